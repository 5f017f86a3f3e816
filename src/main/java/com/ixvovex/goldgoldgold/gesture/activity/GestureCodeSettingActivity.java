/*
 * Lets the user set a gesture code by drawing a pattern twice on a PatternView. Each drawing has
 * '&' and '-' removed and is turned into a digit string by GestureCodeTransfer. Drawings that give
 * fewer than four digits are cleared and ignored. The first accepted drawing is kept in
 * patternString, and the second must give the same raw pattern string before the digit code is
 * posted to the server and the screen closes.
 */
package com.ixvovex.goldgoldgold.gesture.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.eftimoff.patternview.PatternView;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.base.NewBaseActivity;
import com.ixvovex.goldgoldgold.bean.UserBean;
import com.ixvovex.goldgoldgold.gesture.util.GestureCodeTransfer;
import com.ixvovex.goldgoldgold.help.WebHelper;
import com.ixvovex.goldgoldgold.http.HttpRequestListener;
import com.ixvovex.goldgoldgold.http.WebSite;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GestureCodeSettingActivity extends NewBaseActivity implements HttpRequestListener{

    private PatternView patternView;
    /**
     * Holds the raw pattern string of the first accepted drawing. Empty means the next drawing is
     * treated as the first one, and it is reset to empty after a successful match.
     */
    private String patternString = "";
    /**
     * Tag handed to WebHelper.post with the request, so response callbacks can tell which request
     * answered.
     */
    private static final String SET_GESTURE_CODE_TAG = "check_gesture_code_tag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and title text are packed into the bundle given to the base onCreate.
        Bundle bundle = getBundle(savedInstanceState,R.layout.activity_gesture_code_setting,0,"",
                "Set Gesture COde","",0);
        super.onCreate(bundle);
    }

    @Override
    protected void initPageView() {
        patternView = (PatternView) findViewById(R.id.patternView);

        patternView.setOnPatternDetectedListener(new PatternView.OnPatternDetectedListener() {

            @Override
            public void onPatternDetected() {
                if(patternView.getPatternString().toString() == null || "".equals(patternView.getPatternString().toString())){
                    Toast.makeText(GestureCodeSettingActivity.this,"code is empty",Toast.LENGTH_SHORT).show();
                    patternView.clearPattern();
                    return;
                }
                String tmpString = patternView.getPatternString().toString();
                // After stripping, the string is read in 6-character chunks. For example,
                // '000000001001' becomes '1' then '5', giving '15'.
                tmpString = tmpString.replaceAll("&","").replaceAll("-","");
                GestureCodeTransfer transfer = new GestureCodeTransfer();
                String gestureCode = transfer.getGestureCode(tmpString);

                // Chunks that match no case add no digit, so the length counts recognised cells. A
                // drawing over three cells gives a 3-digit code and is rejected here.
                if(gestureCode.length() < 4){
                    Toast.makeText(GestureCodeSettingActivity.this,"code is less",Toast.LENGTH_SHORT).show();
                    patternView.clearPattern();
                    return;
                }

                // First drawing is stored, second drawing must match it
                if(patternString.equals("")){
                    patternString = patternView.getPatternString();
                    patternView.clearPattern();
                }else{

                    // The confirmation compares the raw pattern strings, not the digit codes. On a
                    // mismatch patternString keeps the first drawing, so only the confirmation has
                    // to be redrawn.
                    if(patternString.equals(patternView.getPatternString())){
                        // The digit code is what gets sent, not the raw pattern. The toast and
                        // finish() run right after the request is queued, not in
                        // httpRequestSuccess.
                        setGestureCodeToServer(gestureCode);
                        Toast.makeText(GestureCodeSettingActivity.this,"set is success",Toast.LENGTH_SHORT).show();
                        patternString = "";
                        finish();
                    }else{
                        Toast.makeText(GestureCodeSettingActivity.this,"two code is not same",Toast.LENGTH_SHORT).show();
                    }
                    // The pattern is cleared on both match and mismatch, so the view is empty for
                    // the next attempt.
                    patternView.clearPattern();
                }
            }
        });
    }

    public void setGestureCodeToServer(String gesturecode){
        Map<Object,Object> param = new HashMap<>();
        param.put("userGesture",gesturecode);
        // Sends the code under the key userGesture to the address built from the current session
        // token, tagged with SET_GESTURE_CODE_TAG, with null as the first argument.
        WebHelper.post(null, this, this, param, WebSite.SetUserGesture(
                UserBean.getUserBean().getSessionToken()), SET_GESTURE_CODE_TAG);
    }

    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> httpParam, String tag) {

    }

    @Override
    public void httpRequestFail(VolleyError volleyError, String errorTag) {

    }


}
