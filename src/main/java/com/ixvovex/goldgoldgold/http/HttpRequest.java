/*
 * Sends JSON POST requests through the application-wide Volley queue and reports each outcome to
 * one HttpRequestListener, keyed by a caller-chosen tag string. When the application's encryption
 * flag is on, the parameters are serialized to JSON, encrypted and sent as a single "content"
 * field, and the reply's "content" field is decrypted back into JSON before delivery; a few tags
 * skip this in both directions. httpRequest is the interactive path: it checks connectivity, shows
 * a loading dialog, shows toasts on failure and filters replies through the server error-code
 * check. receiveHttpRequest does the same exchange with no dialog, toast or error-code filter.
 */
package com.ixvovex.goldgoldgold.http;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.application.GoldgoldgoldApplication;
import com.ixvovex.goldgoldgold.dialog.LoadDialog;
import com.ixvovex.goldgoldgold.help.AESCipher;
import com.ixvovex.goldgoldgold.help.NetWorkHelper;
import com.ixvovex.goldgoldgold.help.ServerResponseErrorCode;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {
 public  Context context;
    /**
     * Receives every success and failure report from both methods; it is called without a null
     * check, so set it before issuing requests.
     */
    HttpRequestListener httpRequestListener;

    public void setHttpRequestListener(HttpRequestListener httpRequestListener) {
        this.httpRequestListener = httpRequestListener;
    }

    /**
     * The tag decides the UI behaviour: some tags skip the connectivity check and dialog, some
     * check connectivity but show no dialog, and check_version_tag suppresses toasts. Params are
     * the caller's plain map and are handed back unchanged in the success callback. Any exception
     * while building or queueing the request is caught at the end, and the request is then never
     * queued.
     */
    public void httpRequest(final Activity activity, final Map<Object, Object> params, final String webAddress, final String tag) {
        try {
            // Created on every call but shown only for tags that need it; the response and error
            // listeners close it later.
            final LoadDialog loadDialog = new LoadDialog(activity);
            // These tags take the empty branch: no connectivity check and no loading dialog, so
            // they go straight to encoding and queueing.
            if ("h5_login_tag".equals(tag)
                    || "bind_gold_pay_tag".equals(tag)
                    || "get_gold_amount_tag".equals(tag)
                    || "get_red_dot_tag".equals(tag)
                    || "get_user_config_tag".equals(tag)
                    || "change_bind_gold_pay_tag".equals(tag)) {
            } else {
                // When offline, failure is reported at once with a null VolleyError, so listeners
                // must accept a null error; nothing is queued.
                if (!NetWorkHelper.isNetworkConnected
                        (activity.getBaseContext())) {
                    if (!"check_version_tag".equals(tag)) {
                        Toast.makeText(activity, activity.getBaseContext().getString(R.string.retry_text), Toast.LENGTH_SHORT).show();
                    }
                    httpRequestListener.httpRequestFail(null, tag);
                    return;
                }
                // These tags passed the connectivity check but run without a loading dialog; all
                // other tags show it until a reply or error arrives.
                if ("user_config_tag8".equals(tag)
                        || "init_transaction_preview_tag_tag1".equals(tag)
                        || "get_transfer1_detail_tag".equals(tag)
                        || "get_save_favorites_tag".equals(tag)
                        || "search_friend_tag".equals(tag)
                        || "get_msg_total_amount_balance".equals(tag)
                        || "get_msg_total_amount_balance1".equals(tag)
                        || "get_transfer_detail_tag1".equals(tag)
                        || "login1_tag".equals(tag)
                        || "get_egp2grCalculation_tag1".equals(tag)
                        || "get_exchangeGP2AssetPackageInit1_tag".equals(tag)
                        || "get_configParam_tag".equals(tag)) {
                } else {
                    loadDialog.show();
                }
            }
            Map<Object, Object> requestParams;
            // Encrypted mode wraps the whole parameter map: for example {"a":1} is serialized to
            // that JSON text, encrypted, and sent as {"content": <ciphertext>}.
            if (GoldgoldgoldApplication.encryption) {
                // These three tags are sent as plain JSON even in encrypted mode; the response
                // listener checks the same three tags, so both directions agree.
                if ("get_notice_tag".equals(tag)
                        || "check_version_tag".equals(tag)
                        || "contact_us_tag2".equals(tag)) {
                    requestParams = params;
                } else {
                    requestParams = new HashMap<>();
                    requestParams.put("content", AESCipher.encryptAES(
                            new JSONObject(params).toString(), "AES_KEY_PLACEHOLDER"));
                }
            } else {
                requestParams = params;
            }

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    webAddress, new JSONObject(requestParams), new Response.Listener<JSONObject>() {


                @Override
                public void onResponse(JSONObject response) {
                    // The isShowing guard makes this do nothing for tags that never showed the
                    // dialog; any exception from dismissing is ignored, so the reply is still
                    // processed.
                    if (!"bind_gold_pay_tag".equals(tag)) {
                        try {
                            if (loadDialog.isShowing()) {
                                loadDialog.dismiss();
                            }
                        } catch (Exception e) {
                        }
                    }
                    JSONObject jsonObject = new JSONObject();
                    if (GoldgoldgoldApplication.encryption) {
                        if ("get_notice_tag".equals(tag)
                                || "check_version_tag".equals(tag)
                                || "contact_us_tag2".equals(tag)) {
                            jsonObject = response;
                        } else {
                            // A missing or empty content field cannot be decrypted, so the user
                            // sees a retry toast and the listener gets no callback at all, neither
                            // success nor failure.
                            if (response.optString("content") == null
                                    || "".equals(response.optString("content"))) {
                                Toast.makeText(activity,
                                        activity.getBaseContext().getString(R.string.error_net_try_again), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Reset to null so that any decryption or JSON parse failure caught
                            // below leaves it null and is caught by the null check after the
                            // catches.
                            jsonObject = null;
                            try {
                                String r = AESCipher.decryptAES(response.optString("content")
                                        , "AES_KEY_PLACEHOLDER");
                                jsonObject = new JSONObject(r);
                            } catch (InvalidKeyException e) {
                                e.printStackTrace();
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            } catch (NoSuchPaddingException e) {
                                e.printStackTrace();
                            } catch (InvalidAlgorithmParameterException e) {
                                e.printStackTrace();
                            } catch (IllegalBlockSizeException e) {
                                e.printStackTrace();
                            } catch (BadPaddingException e) {
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject == null) {
                                Toast.makeText(activity,
                                        activity.getBaseContext().getString(R.string.error_net_try_again), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    } else {
                        jsonObject = response;
                    }
                    // A false result from the error-code check means the reply is delivered as a
                    // success; the params passed back are the original unencrypted map.
                    if (!ServerResponseErrorCode.errorServerCode(activity, activity, (String)
                            jsonObject.optString("retCode"), webAddress, jsonObject)) {
                        httpRequestListener.httpRequestSuccess(jsonObject, params, tag);
                    } else {
                        // Otherwise only get_notice_tag with no retCode in the raw response is
                        // still delivered; every other rejected reply ends here with no listener
                        // call.
                        if (response.optString("retCode").equals("") && "get_notice_tag".equals(tag)) {
                            httpRequestListener.httpRequestSuccess(jsonObject, params, tag);
                        }
                    }
                }
            }, new Response.ErrorListener() {


                @Override
                public void onErrorResponse(VolleyError error) {
                    // No tag can equal all three names in the first group at once, so that group
                    // is always true and the dialog is dismissed unless the tag is one of the
                    // later listed names.
                    if ((!"bind_gold_pay_tag".equals(tag) || !"get_transfer1_detail_tag".equals(tag)
                            || !"get_save_favorites_tag".equals(tag))
                            && !"search_friend_tag".equals(tag)
                            && !"init_transaction_preview_tag_tag1".equals(tag)
                            && !"get_msg_total_amount_balance1".equals(tag)
                            && !"get_transfer_detail_tag1".equals(tag)
                            && !"login1_tag".equals(tag)
                            && !"get_egp2grCalculation_tag1".equals(tag)
                            && !"get_exchangeGP2AssetPackageInit1_tag".equals(tag)
                            && !"get_configParam_tag".equals(tag)) {
                        loadDialog.dismiss();
                    }
                    // Every network or server error reports failure with Volley's error object,
                    // after a toast for all tags except check_version_tag.
                    if (!"check_version_tag".equals(tag)) {
                        Toast.makeText(activity
                                , activity.getBaseContext().getString(R.string.server_error_string)
                                , Toast.LENGTH_SHORT).show();
                    }
                    httpRequestListener.httpRequestFail(error, tag);
                }
            }) {


                /**
                 * Passing some request headers
                 */

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The headers are identical in both methods; the JSON body itself comes from
                    // the JSONObject given to the JsonObjectRequest constructor.
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-type", "application/json; charset=utf-8");
                    headers.put("Charset", "utf-8");
                    headers.put("accept", "*/*");
                    headers.put("connection", "Keep-Alive");
                    headers.put("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");

                    return headers;
                }

            };
            // The timeout is 30,000 ms; with a negative retry count Volley's DefaultRetryPolicy
            // has no attempt left after the first timeout, so the request is not retried.
            request.setRetryPolicy(new DefaultRetryPolicy(30000,
                    -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The tag lets the shared queue's cancelAll(tag) find this request.
            request.setTag(tag);

            // Adding the request to the application-wide queue is what starts it; nothing is sent
            // before this point.
            GoldgoldgoldApplication.getHttpQueues().add(request);
        } catch (Exception e) {

        }
    }

    /**
     * This variant returns without any callback when offline, and only get_notice_tag is exempt
     * from encryption here. Replies skip the server error-code check, so the listener receives
     * every successfully decoded reply whatever its retCode.
     */
    public void receiveHttpRequest(final Context context, final Map<Object, Object> params, final String webAddress, final String tag) {

        try {
            if (NetWorkHelper.isNetworkConnected(context)) {
                Map<Object, Object> requestParams;
                if (GoldgoldgoldApplication.encryption) {
                    if ("get_notice_tag".equals(tag)) {
                        requestParams = params;
                    } else {
                        requestParams = new HashMap<>();
                        requestParams.put("content", AESCipher.encryptAES(
                                new JSONObject(params).toString(), "AES_KEY_PLACEHOLDER"));
                    }
                } else {
                    requestParams = params;
                }
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                        webAddress, new JSONObject(requestParams), new Response.Listener<JSONObject>() {


                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject jsonObject = new JSONObject();
                        if (GoldgoldgoldApplication.encryption) {
                            if ("get_notice_tag".equals(tag)) {
                                jsonObject = response;
                            } else {
                                // An empty content field, or a failed decryption below, drops the
                                // reply with no callback and no toast.
                                if (response.optString("content") == null
                                        || "".equals(response.optString("content"))) {
                                    return;
                                }
                                jsonObject = null;
                                try {
                                    String r = AESCipher.decryptAES(response.optString("content")
                                            , "AES_KEY_PLACEHOLDER");
                                    jsonObject = new JSONObject(r);
                                } catch (InvalidKeyException e) {
                                    e.printStackTrace();
                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                } catch (NoSuchPaddingException e) {
                                    e.printStackTrace();
                                } catch (InvalidAlgorithmParameterException e) {
                                    e.printStackTrace();
                                } catch (IllegalBlockSizeException e) {
                                    e.printStackTrace();
                                } catch (BadPaddingException e) {
                                    e.printStackTrace();
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (jsonObject == null) {
                                    return;
                                }
                            }
                        } else {
                            jsonObject = response;
                        }
                        httpRequestListener.httpRequestSuccess(jsonObject, params, tag);
                    }
                }, new Response.ErrorListener() {


                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Failures are reported with no dialog or toast.
                        httpRequestListener.httpRequestFail(error, tag);
                    }
                }) {


                    /**
                     * Passing some request headers
                     */

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("Content-type", "application/json; charset=utf-8");
                        headers.put("Charset", "utf-8");
                        headers.put("accept", "*/*");
                        headers.put("connection", "Keep-Alive");
                        headers.put("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");

                        return headers;
                    }

                };
                // Same 30-second timeout and no-retry policy as httpRequest.
                request.setRetryPolicy(new DefaultRetryPolicy(30000,
                        -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                request.setTag(tag);

                GoldgoldgoldApplication.getHttpQueues()
                        .add(request);
            }
        } catch (Exception e) {

        }
    }
}
