/*
 * Shows three language check boxes and lets the user pick simplified Chinese, traditional Chinese
 * or English. initPageView calls showCheckBox to tick the box for the code that getData read. A
 * tap in onChooseLanguage ticks the new box and saves its code under "language" in the
 * "languageSelect" preferences. It then calls setLanguageToServer, which finishes the main page,
 * closes activities through CloseActivityHelper, sets a flag in "userDown" and starts
 * MainMActivity again.
 */
package com.ixvovex.goldgoldgold.user.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.activity.MainMActivity;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.help.CloseActivityHelper;
import com.ixvovex.goldgoldgold.start.activity.StartActivity;
import com.ixvovex.goldgoldgold.tools.StatusbarUtils;

public class ChooseLanguageActivity extends NewBaseActivity {

    CheckBox simpleCheck;
    CheckBox traditionCheck;
    CheckBox englishCheck;

    String language;
    SharedPreferences sharedP;
    //首选项Editor对象
    SharedPreferences.Editor editorP;

    private SharedPreferences mySharedPreferencesDown;
    private SharedPreferences.Editor myEditorDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getBundle(savedInstanceState, R.layout.activity_choose_language, 0, "", getString(R.string.choose_language_text), "", 0));
        // When the system recreates this screen from saved state, the app restarts from
        // StartActivity and System.exit ends the process, so restored state is never used here.
        if(savedInstanceState != null){
            finish();
            Intent intent = Intent.makeRestartActivityTask(new Intent(this, StartActivity.class).getComponent());
            startActivity(intent);
            System.exit(0);
        }
        sharedP = getSharedPreferences("languageSelect", MODE_PRIVATE);
        //获取首选项的编辑类实列
        editorP = sharedP.edit();
    }

    @Override
    protected void getData() {
        // Reads the inherited sharedPreferences, not sharedP. A missing key gives "", which
        // matches no code in showCheckBox, so the box then depends on currentLanguage.
        language = sharedPreferences.getString("language","");

    }

    @Override
    public void initPageView() {

        mySharedPreferencesDown = getSharedPreferences("userDown", MODE_PRIVATE);
        myEditorDown = mySharedPreferencesDown.edit();

        simpleCheck = (CheckBox) this.findViewById(R.id.simpleCheck);
        traditionCheck = (CheckBox) this.findViewById(R.id.traditionCheck);
        englishCheck = (CheckBox) this.findViewById(R.id.englishCheck);


        showCheckBox(language);


        StatusbarUtils.enableTranslucentStatusbar1(this);
    }

    //根据语言去勾选语言
    private void showCheckBox(String language) {
        // Clearing all three first leaves exactly one box ticked. The given code wins; if it
        // matches no group, currentLanguage decides, and anything else ticks English. For example,
        // language "" with currentLanguage "MO" ticks traditionCheck, while "" with "fr" ticks
        // englishCheck.
        simpleCheck.setChecked(false);
        traditionCheck.setChecked(false);
        englishCheck.setChecked(false);

        //先按传入的语言勾选
        if ("CN".equals(language) || "zh".equals(language) ) {
            simpleCheck.setChecked(true);
        } else if ("TW".equals(language) || "MO".equals(language) || "HK".equals(language) ) {
            traditionCheck.setChecked(true);
        } else if ("US".equals(language) || "en".equals(language)) {
            englishCheck.setChecked(true);
        }

        //否则按当前语言勾选
        else if ("CN".equals(currentLanguage) || "zh".equals(currentLanguage)) {
            simpleCheck.setChecked(true);
        } else if ("TW".equals(currentLanguage) || "HK".equals(currentLanguage) || "MO".equals(currentLanguage) ) {
            traditionCheck.setChecked(true);
        } else if ("US".equals(currentLanguage) || "en".equals(currentLanguage)) {
            englishCheck.setChecked(true);
        }
        else{
            englishCheck.setChecked(true);
        }

    }

    //切换语言后关闭页面并重新打开主页
    public void setLanguageToServer() {


        //销毁主页的activity
        if(MainMActivity.instance != null){
            MainMActivity.instance.finish();
        }

        CloseActivityHelper.closeActivity(getApplicationContext());

        //存储偏好设置完成的标记
        myEditorDown.putBoolean("isSaveYanz",true);
        // commit writes synchronously, so the flag is stored before MainMActivity is started
        // again.
        myEditorDown.commit();


        //语言切换重新跳转到主页面activity
        Intent intent = new Intent(this,MainMActivity.class).putExtra("noDetails","yes");
        startActivity(intent);


    }

    public void onChooseLanguage(View view) {

        switch (view.getId()) {

            case R.id.simpleCh:
                showCheckBox("CN");
                editorP.putString("language","CN");
                // commit writes synchronously, so the new code is stored before
                // setLanguageToServer restarts the main page.
                editorP.commit();
                break;
            case R.id.traditionCh:
                showCheckBox("TW");
                editorP.putString("language","TW");
                editorP.commit();
                break;
            case R.id.english:
                showCheckBox("US");
                editorP.putString("language","US");
                editorP.commit();
                break;
        }
        // Runs after the switch for any view id, including one that matches no case; in that case
        // nothing new is saved.
        setLanguageToServer();
    }
}
