/*
 * Exposes a toast call to page JavaScript, shown with the Context given at construction.
 */
package com.ixvovex.goldgoldgold.jshelp;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

//js和Android互调接口
public class JavaScriptinterface {
    private Context mContext;

    public JavaScriptinterface(Context context){
        this.mContext = context;
    }


    /**
     * The annotation makes this method callable from script once the object is added to a WebView.
     */
    @JavascriptInterface
    public void showToast(String msg){

        Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
    }
}
