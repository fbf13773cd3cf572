/*
 * Keeps one process-wide session cookie in memory and copies it into a private SharedPreferences
 * file. getStance creates the single instance on its first call. initCookie loads the stored
 * value, saveCookie and cleanCookieStore change the memory copy and the file together, and
 * getCookie reads only the memory copy.
 */
package com.beltarel.video.data.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltarel.video.VideoApplication;

/**
 * Holds the session cookie that a login response sets (RequestTask.setNeedSaveCookieStore) and that
 * requests with setNeedCookie send. It is kept in SharedPreferences so a login survives a restart.
 */
public class CookiesManager {
    private static final String PREFER_COOKIE = "cookie_prefer";
    private static final String KEY_COOKIE = "session_cookie";

    private static CookiesManager stance;
    /**
     * The "name=value" pairs for the Cookie header; null when there is no session.
     */
    private String mCookie;

    private CookiesManager() {
    }

    public static CookiesManager getStance() {
        if (stance == null) {
            stance = new CookiesManager();
        }
        return stance;
    }

    /**
     * Reads the cookie saved by an earlier run.
     */
    public void initCookie() {
        // getCookie returns null until this or saveCookie runs, even when a cookie was stored.
        mCookie = getPreferences().getString(KEY_COOKIE, null);
    }

    public String getCookie() {
        return mCookie;
    }

    public void saveCookie(String cookie) {
        mCookie = cookie;
        // commit writes the file before it returns.
        getPreferences().edit().putString(KEY_COOKIE, cookie).commit();
    }

    /**
     * Forgets the session (logout).
     */
    public void cleanCookieStore() {
        mCookie = null;
        // clear() empties the whole "cookie_prefer" file, which is safe here because KEY_COOKIE is
        // the only key written to it.
        getPreferences().edit().clear().commit();
    }

    private SharedPreferences getPreferences() {
        // VideoApplication.gContext must be set before any cookie is loaded, saved or cleared.
        return VideoApplication.gContext.getSharedPreferences(PREFER_COOKIE, Context.MODE_PRIVATE);
    }
}
