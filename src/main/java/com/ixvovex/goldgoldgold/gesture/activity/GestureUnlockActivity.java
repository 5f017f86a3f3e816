/*
 * Locks the app behind a gesture. The user draws on a PatternView, GestureCodeTransfer turns the
 * drawing into a digit string, and that string is compared with patternString. A match closes the
 * screen. Drawings with fewer than four recognised cells are rejected before the comparison. The
 * back key is swallowed, so a matching drawing is the only way out through this code.
 */
package com.ixvovex.goldgoldgold.gesture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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

public class GestureUnlockActivity extends NewBaseActivity implements HttpRequestListener{

    private PatternView patternView;
    /**
     * The digit string a drawing must produce to unlock. It is compared with GestureCodeTransfer
     * output, so it holds digits 1 to 9 rather than raw pattern text.
     */
    private String patternString = "123654789";
    /**
     * Tag handed to WebHelper.post by checkGestureFromServer so responses can be told apart.
     */
    private static final String CHECK_GESTURE_CODE_TAG = "check_gesture_code_tag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getBundle(savedInstanceState,R.layout.activity_gesture_unlock,0,"",
                "","",0);
        super.onCreate(bundle);
    }

    @Override
    protected void initPageView() {
        patternView = (PatternView) findViewById(R.id.patternView);
        patternView.setOnPatternDetectedListener(new PatternView.OnPatternDetectedListener() {
            @Override
            public void onPatternDetected() {
                if(patternView.getPatternString().toString() == null || "".equals(patternView.getPatternString().toString())){
                    Toast.makeText(GestureUnlockActivity.this,"code is empty",Toast.LENGTH_SHORT).show();
                    patternView.clearPattern();
                    return;
                }
                String tmpString = patternView.getPatternString().toString();
                // Strips '&' and '-' so what is left is a run of 6-character chunks that
                // GestureCodeTransfer can map one by one.
                tmpString = tmpString.replaceAll("&","").replaceAll("-","");
                GestureCodeTransfer transfer = new GestureCodeTransfer();
                String gestureCode = transfer.getGestureCode(tmpString);

                // Unmatched chunks add no digit, so a drawing over three cells gives a 3-digit
                // code and is cleared here without being checked.
                if(gestureCode.length() < 4){
                    Toast.makeText(GestureUnlockActivity.this,"code is less",Toast.LENGTH_SHORT).show();
                    patternView.clearPattern();
                    return;
                }
                // Computed with the same stripping and transfer as gestureCode, so the check is on
                // digits. A drawing whose chunks map in turn to 1,2,3,6,5,4,7,8,9 matches the
                // stored value.
                String checkString = transfer.getGestureCode(patternView.getPatternString()
                        .replaceAll("&","").replaceAll("-",""));

                // On a wrong code the screen stays open and the pattern is cleared for another
                // try. This handler keeps no count of attempts.
                if(patternString.equals(checkString)){
                    Toast.makeText(GestureUnlockActivity.this,"code is right",Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                        Toast.makeText(GestureUnlockActivity.this,"code is wrong",Toast.LENGTH_SHORT).show();
                }
                patternView.clearPattern();
            }
        });
    }

    public void checkGestureFromServer(String gesturecode){
        Map<Object,Object> param = new HashMap<>();
        param.put("code",gesturecode);
        // Posts the code under the key code with CHECK_GESTURE_CODE_TAG, using an address built
        // from the current session token.
        WebHelper.post(null, this, this, param, WebSite.getAddFriend(
                UserBean.getUserBean().getSessionToken()), CHECK_GESTURE_CODE_TAG);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Consumes the back key by returning true without calling super, so back cannot leave
            // this screen. Every other key goes to the base handling.
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void httpRequestSuccess(JSONObject jsonObject, Map<Object, Object> map, String s) {

    }

    @Override
    public void httpRequestFail(VolleyError volleyError, String s) {

    }

}
