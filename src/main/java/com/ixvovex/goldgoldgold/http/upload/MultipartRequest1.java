/*
 * Builds a multipart/form-data POST in memory for Volley: one part for each text field of params,
 * then one part for each readable file, then the closing boundary. The same boundary string
 * appears in getBodyContentType and in every part, so the server can split the body. The JSON
 * reply goes to the success listener, and a body that cannot be read as JSON goes to the error
 * listener as a ParseError. Requests are never cached and are sent once with a 60-second timeout.
 */
package com.ixvovex.goldgoldgold.http.upload;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表单上传（multipart/form-data）
 *
 * A POST whose body holds the text fields of params and the files, each file as a part named
 * filePartName. The reply is read as a JSONObject.
 */
public class MultipartRequest1 extends Request<JSONObject> {

    private static final String LINE_END = "\r\n";

    private static final String TWO_HYPHENS = "--";

    private static final int TIMEOUT_MS = 60000;

    private final Response.Listener<JSONObject> mListener;

    private final String mFilePartName;

    private final List<File> mFiles;

    private final Map<String, String> mParams;

    /**
     * Made once per request from the clock; getBodyContentType and getBody must both use this same
     * value.
     */
    private final String mBoundary = "----GoldUpload" + System.currentTimeMillis();

    /**
     * Several files under one part name.
     */
    public MultipartRequest1(String url, Response.ErrorListener errorListener, Response.Listener<JSONObject> listener,
                             String filePartName, List<File> files, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mFilePartName = filePartName;
        // A null file list or map becomes empty, so getBody can loop without null checks and sends
        // only the closing boundary when both are empty.
        mFiles = files == null ? new ArrayList<File>() : files;
        mParams = params == null ? new HashMap<String, String>() : params;
        setShouldCache(false);
        // Zero retries mean a timed-out upload is not sent a second time; the timeout is 60,000
        // ms.
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * One file.
     */
    public MultipartRequest1(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                             String filePartName, File file, Map<String, String> params) {
        // This constructor takes the success listener before the error listener. A null file sends
        // no file part.
        this(url, errorListener, listener, filePartName,
                file == null ? new ArrayList<File>() : Collections.singletonList(file), params);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                // Each text part is the boundary line, its headers, a blank line, then the value
                // and CRLF; a null value is sent as empty text.
                writePartHeader(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
                        + "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
                writeBytes(bos, (entry.getValue() == null ? "" : entry.getValue()) + LINE_END);
            }
            for (File file : mFiles) {
                // Null entries and paths that are not regular files, such as missing files or
                // directories, get no part at all.
                if (file == null || !file.isFile()) {
                    continue;
                }
                writePartHeader(bos, "Content-Disposition: form-data; name=\"" + mFilePartName + "\"; filename=\""
                        + file.getName() + "\"" + LINE_END
                        + "Content-Type: " + contentType(file.getName()) + LINE_END + LINE_END);
                copy(file, bos);
                writeBytes(bos, LINE_END);
            }
            // The final boundary carries "--" on both sides, which ends the multipart body.
            writeBytes(bos, TWO_HYPHENS + mBoundary + TWO_HYPHENS + LINE_END);
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so a file read error is wrapped in it with
            // the cause kept.
            throw new AuthFailureError("cannot build the upload body", e);
        }
        return bos.toByteArray();
    }

    /**
     * Writes the boundary line and then the part headers.
     */
    private void writePartHeader(ByteArrayOutputStream bos, String headers) throws UnsupportedEncodingException {
        writeBytes(bos, TWO_HYPHENS + mBoundary + LINE_END);
        writeBytes(bos, headers);
    }

    private static void writeBytes(ByteArrayOutputStream bos, String text) throws UnsupportedEncodingException {
        // Headers, field values and boundaries are encoded as UTF-8, matching the charset declared
        // on the text parts.
        byte[] data = text.getBytes("UTF-8");
        bos.write(data, 0, data.length);
    }

    private static void copy(File file, ByteArrayOutputStream bos) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bos.write(buffer, 0, read);
            }
        } finally {
            // The file stream is closed even when a read fails partway through.
            in.close();
        }
    }

    private static String contentType(String name) {
        // Matching ignores case, so "Scan.JPG" is sent as image/jpeg. Names with other extensions
        // are sent as application/octet-stream.
        String lower = name.toLowerCase();
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".gif")) {
            return "image/gif";
        } else if (lower.endsWith(".webp")) {
            return "image/webp";
        } else if (lower.endsWith(".pdf")) {
            return "application/pdf";
        }
        return "application/octet-stream";
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response headers and defaults to UTF-8.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // With a null listener the parsed reply is dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
