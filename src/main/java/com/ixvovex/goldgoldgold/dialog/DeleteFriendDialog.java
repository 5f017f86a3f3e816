/*
 * Shows a one-action dialog for a friend entry: tapping the delete text closes the dialog and
 * passes the ContactBean.Friend given at construction to the OnConfirmClick callback.
 */
package com.ixvovex.goldgoldgold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.ContactBean;

public class DeleteFriendDialog extends Dialog {

    TextView delLayout;
    Context context;
    OnConfirmClick onConfirmClick;
    ContactBean.Friend friend;

    public interface OnConfirmClick{
        void onClick(ContactBean.Friend friend);
    }

    public DeleteFriendDialog(Context context, OnConfirmClick onConfirmClick, ContactBean.Friend friend) {
        super(context, R.style.newDialog);
        this.context = context;
        this.friend  = friend;
        this.onConfirmClick = onConfirmClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_frient_layout);
        delLayout = (TextView) findViewById(R.id.delLayout);

        // The dialog is dismissed before the callback runs, and the stored friend reference is
        // passed along, so the callback receives the same object the caller supplied.
        delLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteFriendDialog.this.dismiss();
                onConfirmClick.onClick(friend);
            }
        });
    }
}
