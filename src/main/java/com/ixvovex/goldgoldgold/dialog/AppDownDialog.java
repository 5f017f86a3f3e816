/*
 * Shows a promotional image, loaded by Glide from img, in a MyDialog2-styled dialog. Tapping the
 * image opens url in SingleH5Activity and dismisses. The close icon only dismisses. Either tap
 * writes downShowIsClick = true into the "userDown" preferences, so later code can tell the prompt
 * was acted on.
 */
package com.ixvovex.goldgoldgold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.home.activity.SingleH5Activity;

public class AppDownDialog extends Dialog {
    private Context context;
    private ImageView iv_bg, iv_close;
    private String  url, img;
    private SharedPreferences mySharedPreferences, mySharedPreferencesDown;
    private SharedPreferences.Editor myEditor, myEditorDown;
    private boolean isLogin;

    public AppDownDialog(Context context, String url, String img) {
        super(context, R.style.MyDialog2);
        this.context = context;
        this.url = url;
        this.img = img;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_down_dialog);
        mySharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        myEditor = mySharedPreferences.edit();
        isLogin = mySharedPreferences.getBoolean("isLogin", false);
        mySharedPreferencesDown = context.getSharedPreferences("userDown", Context.MODE_PRIVATE);
        myEditorDown = mySharedPreferencesDown.edit();
        iv_bg = findViewById(R.id.iv_bg);
        iv_close = findViewById(R.id.iv_close);

        // Placeholder and error are both transparent, so nothing is drawn while the image loads or
        // if it fails.
        Glide.with(context)
                .load(img)
                .apply(new RequestOptions()
                        .placeholder(R.color.transparent)
                        .error(R.color.transparent))
                .into(iv_bg);

        iv_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myEditorDown.putBoolean("downShowIsClick", true);
                // commit writes synchronously, so the flag is stored before the page opens.
                myEditorDown.commit();
                Intent intent = new Intent(context, SingleH5Activity.class);
                intent.putExtra("webAddress", url);
                context.startActivity(intent);
                // Dismissed after startActivity, so the dialog closes while the new page comes up.
                dismiss();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myEditorDown.putBoolean("downShowIsClick", true);
                myEditorDown.commit();
                dismiss();
            }
        });

    }

}
