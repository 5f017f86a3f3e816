package com.ixvovex.goldgoldgold.http.upload;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Volley 上传用的 HTTP 栈
 *
 * A HurlStack for the multipart uploads: responses are never cached, the connection is kept
 * alive between the uploads of one screen, and the charset is declared as UTF-8 like the JSON
 * requests do.
 */
public class MultiPartStack extends HurlStack {

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection = super.createConnection(url);
        // No cached reply may stand in for an upload. These properties go on every connection this
        // stack opens, before the request adds its own headers and body.
        connection.setUseCaches(false);
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Charset", "UTF-8");
        return connection;
    }
}
