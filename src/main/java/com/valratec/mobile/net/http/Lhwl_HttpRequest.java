/*
 * Collects a URL and form fields; execute then runs the POST on the pool shared through
 * Lhwl_HttpUtils and posts the outcome to the main thread. Each call ends in exactly one callback:
 * a non-200 status gives onFailure with that status, any exception gives onFailure with -1, and a
 * 200 gives onSucceed with the body.
 */
package com.valratec.mobile.net.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** A form POST; its answer or failure goes to the callback on the main thread. */
public class Lhwl_HttpRequest {
    private String url;
    /**
     * Keys are unique, so a later addMapParams call overwrites an earlier value for the same key.
     */
    private final Map<String, String> params = new HashMap<String, String>();

    public Lhwl_HttpRequest url(String url) {
        this.url = url;
        return this;
    }

    public Lhwl_HttpRequest addMapParams(Map<String, String> map) {
        params.putAll(map);
        return this;
    }

    /**
     * Returns the same object, so the call chain is unchanged.
     */
    public Lhwl_HttpRequest build() {
        return this;
    }

    public void execute(final CommomCallBack callBack) {
        // The Handler is bound to the main looper, so callbacks land on the main thread whichever
        // thread calls execute.
        final Handler main = new Handler(Looper.getMainLooper());
        Lhwl_HttpUtils.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        // A null value is sent as an empty field: a null a and a b of "x y" become
                        // a=&b=x+y, in the map's iteration order, since URLEncoder turns spaces
                        // into plus signs.
                        String v = e.getValue() == null ? "" : e.getValue();
                        form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(v, "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Connect and read each time out after 10 seconds; a timeout ends in the catch
                    // and onFailure(-1, ...).
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(form.toString().getBytes("UTF-8"));
                    }
                    // Only 200 counts as success; any other status, 201 or 204 included, goes to
                    // onFailure with the status and its reason phrase.
                    final int code = conn.getResponseCode();
                    if (code != 200) {
                        final String msg = conn.getResponseMessage();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailure(code, msg);
                            }
                        });
                        return;
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            body.write(buf, 0, n);
                        }
                    }
                    // onSucceed gets null as its second argument and this request as its third.
                    final String data = body.toString("UTF-8");
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSucceed(data, null, Lhwl_HttpRequest.this);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(-1, e.toString());
                        }
                    });
                }
            }
        });
    }
}
