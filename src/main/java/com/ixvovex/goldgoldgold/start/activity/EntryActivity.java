package com.ixvovex.goldgoldgold.start.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.OffLineActivity;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.home.activity.ContactActivity;

/**
 * 登录注册入口
 *
 * The screen every logout, expiry and no-token path returns to. It leads to the password login
 * (LoginActivity), to the registration (Register2Activity) and to the guest contact form.
 *
 * Extras: "content"/"content1" and "typeYuyu" (a pay request from another app, handed on to
 * LoginActivity so the payment opens after login); "type" "1" (account unavailable) or "2"
 * (account deleted) with "time" from a push, shown on OffLineActivity; "type"
 * "GestureLoginActivity" when the user left the gesture login for another account.
 */
public class EntryActivity extends NewBaseActivity {

    private String type;
    private String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_entry, 0, "", "", "", 0));
    }

    @Override
    protected void getData() {
        // The type defaults to "", so the equals checks never see null. "time" may stay null and
        // is passed on as it is.
        type = getIntent().getStringExtra("type") == null ? "" : getIntent().getStringExtra("type");
        time = getIntent().getStringExtra("time");
    }

    @Override
    protected void initPageView() {
        // A push said the account is unavailable ("1") or deleted ("2"): the offline screen
        // tells the user so (frozen / deleted texts) and offers the customer service.
        if ("1".equals(type) || "2".equals(type)) {
            Intent intent = new Intent(this, OffLineActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("time", time);
            startActivity(intent);
        }
    }

    /**
     * 登录: the password login, with the pay request extras when there are any.
     */
    public void onLogin(View view) {
        Intent intent = new Intent(this, LoginActivity.class);
        // "content" wins over "content1", and only one pair goes on with its "typeYuyu".
        if (getIntent().hasExtra("content")) {
            intent.putExtra("content", getIntent().getStringExtra("content"));
            intent.putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu"));
        } else if (getIntent().hasExtra("content1")) {
            intent.putExtra("content1", getIntent().getStringExtra("content1"));
            intent.putExtra("typeYuyu", getIntent().getStringExtra("typeYuyu"));
        }
        startActivity(intent);
    }

    /**
     * 注册: the registration by phone or e-mail, personal or company.
     */
    public void onRegister(View view) {
        startActivity(new Intent(this, Register2Activity.class));
    }

    /**
     * 联系我们: ContactActivity in guest mode (the account number is typed in).
     */
    public void onContactUs(View view) {
        // Request code 2 is the one onActivityResult checks for.
        startActivityForResult(new Intent(this, ContactActivity.class).putExtra("Type", "EntryActivity"), 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 3 from ContactActivity: the message was sent.
        if (requestCode == 2 && resultCode == 3) {
            Toast.makeText(this, getString(R.string.contact_success_string), Toast.LENGTH_SHORT).show();
        }
    }
}
