/*
 * Runs one HTTP call with HttpURLConnection in doInBackground and turns the response body into an
 * object with the given IParser. A caller builds the task and sets its type, headers, cookie
 * flags, post params and listener before calling execute, because the background thread reads
 * these settings. execute takes one TaskParams that holds url and httpmethod. The session cookie
 * passes through CookiesManager: sending a request reads it, and saving replaces it. On every path
 * a TaskResult carrying the parser's code is returned, and onPostExecute hands it to the listener.
 */
package com.beltarel.video.network;

import android.os.AsyncTask;

import com.beltarel.video.data.manager.CookiesManager;
import com.beltarel.video.data.parse.IParser;
import com.beltarel.video.util.LogUtil;

import org.apache.http.NameValuePair;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One HTTP request run off the main thread. The body is read as UTF-8 and decoded by the parser;
 * the listener gets a TaskResult on the main thread unless the task was cancelled.
 */
public class RequestTask extends AsyncTask<TaskParams, Void, TaskResult> implements ICancelable {
    private static final String TAG = "RequestTask";
    /**
     * 15 000 ms, used as both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 15 * 1000;

    private IParser mParser;
    private String mType;
    /**
     * A LinkedHashMap keeps headers in the order they were added; adding the same name twice keeps
     * the last value.
     */
    private Map<String, String> mHeaders = new LinkedHashMap<String, String>();
    private boolean mNeedCookie = false;
    private boolean mNeedSaveCookieStore = false;
    private List<NameValuePair> mPostParams;
    private ITaskFinishListener mTaskFinishListener;

    public RequestTask(IParser parser) {
        mParser = parser;
    }

    /**
     * A tag the listener reads back to tell its requests apart.
     */
    public void setType(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    /**
     * Sends the saved session cookie with this request.
     */
    public void setNeedCookie(boolean needCookie) {
        mNeedCookie = needCookie;
    }

    /**
     * Keeps the response's Set-Cookie as the session cookie.
     */
    public void setNeedSaveCookieStore(boolean needSaveCookieStore) {
        mNeedSaveCookieStore = needSaveCookieStore;
    }

    /**
     * Sent as an application/x-www-form-urlencoded body.
     */
    public void setPostParams(List<NameValuePair> postParams) {
        mPostParams = postParams;
    }

    public void setTaskFinishListener(ITaskFinishListener listener) {
        mTaskFinishListener = listener;
    }

    @Override
    protected TaskResult doInBackground(TaskParams... params) {
        // Created first, so a failed connection still returns a result, and that result keeps the
        // default state code.
        TaskResult result = new TaskResult(this);
        // Only params[0] is read.
        String url = params[0].get("url");
        String method = params[0].get("httpmethod");
        LogUtil.d(TAG, method + " " + url);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method);
            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            // The Cookie header is sent only when asked for and when a cookie is held; a null
            // cookie sends no header.
            if (mNeedCookie && CookiesManager.getStance().getCookie() != null) {
                conn.setRequestProperty("Cookie", CookiesManager.getStance().getCookie());
            }
            // Only a POST with params writes a body; a GET ignores mPostParams.
            if ("POST".equals(method) && mPostParams != null) {
                byte[] body = encodeParams(mPostParams).getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The length is counted in bytes, not chars, because UTF-8 uses several bytes for
                // some chars; for example, two Chinese chars encode to 6 bytes. A fixed length
                // lets the body stream out unbuffered.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }

            // getResponseCode sends the request and waits for the status, so the response headers
            // can be read after this.
            int stateCode = conn.getResponseCode();
            // Cookies are saved for every status, before the body is read.
            if (mNeedSaveCookieStore) {
                saveCookie(conn.getHeaderFields());
            }
            // For a status of 400 or above, the body comes from the error stream; that stream can
            // be null, which gives an empty body.
            InputStream in = stateCode < 400 ? conn.getInputStream() : conn.getErrorStream();
            String body = in != null ? readString(in) : "";
            result.setStateCode(stateCode);
            // Only a 200 is parsed. Any other status leaves the content null, and so does a parse
            // that throws.
            if (stateCode == HttpURLConnection.HTTP_OK) {
                result.setContent(mParser.parse(body));
            }
        } catch (IOException e) {
            // Connection, timeout and read failures end here; the result keeps whatever was set
            // before the failure.
            LogUtil.e(e);
        } catch (JSONException e) {
            LogUtil.e(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Read on every path. When parse never ran, this is whatever code the parser already held.
        result.setCode(mParser.getCode());
        return result;
    }

    @Override
    protected void onPostExecute(TaskResult result) {
        // A cancelled task reports nothing to its listener.
        if (!isCancelled() && mTaskFinishListener != null) {
            mTaskFinishListener.onTaskFinished(result);
        }
    }

    /**
     * Keeps the name=value part of each Set-Cookie header; no header leaves the saved cookie as it is.
     */
    private void saveCookie(Map<String, List<String>> headers) {
        // Example: the headers "a=1; Path=/" and "b=2" give "a=1; b=2".
        StringBuilder cookie = new StringBuilder();
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            // The name is compared ignoring case. The status line's null key counts as not equal,
            // because equalsIgnoreCase returns false for null.
            if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
                continue;
            }
            for (String setCookie : header.getValue()) {
                if (cookie.length() > 0) {
                    cookie.append("; ");
                }
                int end = setCookie.indexOf(';');
                cookie.append(end >= 0 ? setCookie.substring(0, end) : setCookie);
            }
        }
        // Only a non-empty result is saved, and it replaces the stored cookie wholly, so a cookie
        // the server does not send again is dropped.
        if (cookie.length() > 0) {
            CookiesManager.getStance().saveCookie(cookie.toString());
        }
    }

    /**
     * Example: the pairs (q, "a b") and (p, null) give "q=a+b&p=". URLEncoder turns a space into
     * +, and a null value becomes empty.
     */
    private static String encodeParams(List<NameValuePair> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Collects all the bytes before decoding, so a UTF-8 char split across two 4096-byte reads is
     * not broken. The stream is closed even when a read fails.
     */
    private static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        try {
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        return out.toString("UTF-8");
    }
}
