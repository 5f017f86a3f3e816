/*
 * Shows a confirmation dialog with a left button and a cancel image. The JSON object and map given
 * at construction are passed back through CommonInterFace: leftClick for the button and cancel for
 * the image, each followed by dismiss. setTextLayout changes the bottom text but needs the views
 * that onCreate binds.
 */
package com.ixvovex.goldgoldgold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;

import java.util.Map;

import org.json.JSONObject;

public class PayPalDialog extends Dialog implements View.OnClickListener {

    Context context;
    CommonInterFace commonInterFace;
    TextView bottomText;
    Button leftButton;
    ImageView cancelImage;
    Map<Object,Object> map;
    /**
     * Both branches pass the same jsonObject and map unchanged and call the listener before
     * dismissing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelImage:{
                commonInterFace.cancel(jsonObject,map);
                dismiss();
            }
            break;
            case R.id.leftButton:{
                commonInterFace.leftClick(jsonObject,map);
                dismiss();
            }break;
        }
    }

    public interface CommonInterFace {
        void leftClick(JSONObject jsonObject,Map<Object,Object> map);

        void cancel(JSONObject jsonObject,Map<Object,Object> map);
    }

    JSONObject jsonObject;

    public PayPalDialog(Context context, JSONObject obj, Map<Object,Object> map, CommonInterFace commonInterFace) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.commonInterFace = commonInterFace;
        this.jsonObject=obj;
        this.map=map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_pal_dialog);
        bottomText = (TextView) findViewById(R.id.bottomText);
        leftButton = (Button) findViewById(R.id.leftButton);
        cancelImage = (ImageView) findViewById(R.id.cancelImage);
        cancelImage.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    /**
     * bottomText is null until onCreate has run, so this must be called after show().
     */
    public void setTextLayout(String str) {
        bottomText.setText(str);

    }
}
