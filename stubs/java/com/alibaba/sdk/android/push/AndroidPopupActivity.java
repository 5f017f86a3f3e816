// Stand-in for Aliyun mobile push (com.alibaba.sdk.android.push): the activity that vendor-channel
// notifications open; onCreate hands the notification's title, summary and extras to the subclass.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        Object extraMap = extras != null ? extras.get(MessageReceiver.EXTRA_MAP) : null;
        onSysNoticeOpened(intent.getStringExtra(MessageReceiver.EXTRA_TITLE),
                intent.getStringExtra(MessageReceiver.EXTRA_SUMMARY), MessageReceiver.toMap(extraMap));
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}
