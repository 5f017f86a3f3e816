/*
 * Shows a configurable message dialog with an optional title, image, text lines and buttons. Each
 * button tap goes to a CommonInterFace callback together with the JSONObject and map given to the
 * constructor. onCreate inflates the layout, finds every view field and registers this class as
 * the click listener for the close image, the left button and the confirm button. The setters work
 * on those view fields, so they can be called only after onCreate has run, for example after
 * show(). Each tap calls the matching callback first and then dismisses the dialog.
 */
package com.ixvovex.goldgoldgold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;

import java.util.Map;

import org.json.JSONObject;

public class CommonDialog extends Dialog implements View.OnClickListener {

    RelativeLayout titleLayout;
    TextView titleText;
    ImageView showImage;
    LinearLayout textLayout;
    TextView topIntro;
    private TextView centerInfo;
    TextView topText;
    TextView bottomText;
    TextView bottomIntro;
    LinearLayout twoButtonLayout;
    Button leftButton;
    Button confirm;
    ImageView cancelImage;
    Context context;
    CommonInterFace commonInterFace;
    /**
     * Not read here; handed back as is to whichever callback onClick invokes, along with map.
     */
    JSONObject jsonObject;
    RelativeLayout whiteLayout;
    Map<Object,Object> map;

    public CommonDialog(Context context, JSONObject jsonObject, Map<Object,Object> map, CommonInterFace commonInterFace) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.commonInterFace = commonInterFace;
        this.jsonObject = jsonObject;
        this.map = map;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        titleText = (TextView) findViewById(R.id.titleText);
        showImage = (ImageView) findViewById(R.id.showImage);
        textLayout = (LinearLayout) findViewById(R.id.textLayout);
        topIntro = (TextView) findViewById(R.id.topIntro);
        centerInfo = (TextView) findViewById(R.id.centerInfo);
        topText = (TextView) findViewById(R.id.topText);
        bottomText = (TextView) findViewById(R.id.bottomText);
        bottomIntro = (TextView) findViewById(R.id.bottomIntro);
        twoButtonLayout = (LinearLayout) findViewById(R.id.twoButtonLayout);
        leftButton = (Button) findViewById(R.id.leftButton);
        whiteLayout = findViewById(R.id.whiteLayout);
        confirm = findViewById(R.id.confirm);
        cancelImage = (ImageView) findViewById(R.id.cancelImage);

        cancelImage.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case runs its callback before dismiss(), so the callback runs while the dialog is
        // still showing.
        switch (v.getId()) {
            case R.id.cancelImage:
                commonInterFace.cancel(jsonObject,map);
                CommonDialog.this.dismiss();
                break;
            case R.id.leftButton:
                commonInterFace.leftClick(jsonObject,map);
                CommonDialog.this.dismiss();
                break;
            case R.id.confirm:
                commonInterFace.confirm(jsonObject,map);
                CommonDialog.this.dismiss();
                break;
        }
    }


    public interface CommonInterFace {
        void leftClick(JSONObject jsonObject, Map<Object,Object> map);

        void cancel(JSONObject jsonObject,Map<Object,Object> map);

        void confirm(JSONObject jsonObject,Map<Object,Object> map);
    }

    /**
     * Null or empty hides the whole title row; any other text makes it visible again and sets the
     * title.
     */
    public void setTitleLayout(String titleContent) {
        if (titleContent == null || "".equals(titleContent)) {
            titleLayout.setVisibility(View.GONE);
            return;
        }
        titleLayout.setVisibility(View.VISIBLE);
        titleText.setText(titleContent);
    }

    /**
     * 0 is treated as no resource and hides the image view.
     */
    public void setShowImage(int drawable) {
        if (drawable == 0) {
            showImage.setVisibility(View.GONE);
            return;
        }
        showImage.setVisibility(View.VISIBLE);
        showImage.setImageResource(drawable);
    }

    /**
     * Only the top intro and centre info are hidden when their text is empty; empty values for the
     * other three keep whatever text the layout already holds. A view hidden here stays hidden
     * even if a later call passes text for it.
     */
    public void setTextLayout(String topIntroContent, String centerInfoContent,String bottomIntroContent, String topTextContent, String bottomTextContent) {
        if (!isEmpty(topIntroContent)) {
            topIntro.setText(topIntroContent);
        } else {
            topIntro.setVisibility(View.GONE);
        }
        if (!isEmpty(centerInfoContent)){
            centerInfo.setText(centerInfoContent);
        }else {
            centerInfo.setVisibility(View.GONE);
        }
        if (!isEmpty(bottomIntroContent)) {
            bottomIntro.setText(bottomIntroContent);
        }
        if (!isEmpty(topTextContent)) {
            topText.setText(topTextContent);
        } 
        if (!isEmpty(bottomTextContent)){
            bottomText.setText(bottomTextContent);
        }
    }

    /**
     * The null check makes this do nothing before onCreate has found topIntro; the int size goes
     * to setTextSize(float), which treats it as scaled pixels.
     */
    public void setTopIntro(int color, int size){
        if (topIntro != null) {
            topIntro.setTextColor(color);
            topIntro.setTextSize(size);
        }
    }

    public boolean isEmpty(String str){
        return str == null || "".equals(str);
    }

    /**
     * An empty label hides the whole row that holds the left button, not just the button.
     */
    public void setButtonLayout(String leftContent) {
        if (isEmpty(leftContent)) {
            twoButtonLayout.setVisibility(View.GONE);
            return;
        }
        twoButtonLayout.setVisibility(View.VISIBLE);
        leftButton.setText(leftContent);
    }

    public void setConfirmButton(String rightContent) {
        if (isEmpty(rightContent)) {
            confirm.setVisibility(View.GONE);
            return;
        }
        confirm.setVisibility(View.VISIBLE);
        confirm.setText(rightContent);
    }

    /**
     * Only hides; passing true leaves the current visibility unchanged.
     */
    public void setWhiteLayout(boolean isShow){
        if (!isShow) {
            whiteLayout.setVisibility(View.GONE);
        }
    }
}
