/*
 * Wraps a string map that the caller fills before execute and RequestTask reads by key; a missing
 * key gives null, and putting a key again overwrites it.
 */
package com.beltarel.video.network;

import java.util.HashMap;
import java.util.Map;

/**
 * String parameters of one request: "url" and "httpmethod" ("GET" or "POST").
 */
public class TaskParams {
    private final Map<String, String> mParams = new HashMap<String, String>();

    public void put(String key, String value) {
        mParams.put(key, value);
    }

    public String get(String key) {
        return mParams.get(key);
    }
}
