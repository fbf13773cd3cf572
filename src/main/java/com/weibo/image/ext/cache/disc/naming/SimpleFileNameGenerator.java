package com.weibo.image.ext.cache.disc.naming;

import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class SimpleFileNameGenerator implements FileNameGenerator {

    private static final int MAX_URL_LENGTH = 64;

    private static final Md5FileNameGenerator MD5 = new Md5FileNameGenerator();

    @Override
    public String generate(String imageUri) {
        // The URL's MD5 ends the name, inside the 64 characters kept, so no two URLs share a name.
        return replaceInvalidChar(TextUtils.isEmpty(imageUri) ? imageUri : imageUri + "_" + MD5.generate(imageUri));
    }

    // Replaces runs of characters outside [a-z0-9_-] with "_" and keeps only the trailing MAX_URL_LENGTH characters
    private String replaceInvalidChar(String url) {
        // Null or empty URIs map to "_". The class is lowercase-only, so uppercase letters are
        // replaced too.
        String s =
                TextUtils.isEmpty(url) ? "_" : url.replaceAll("[^a-z0-9_-]{1,}", "_");
        // Keeps only the last 64 characters, so a 100-character result becomes its final 64
        // (substring from index 36).
        s = s.substring(Math.max(0, s.length() - MAX_URL_LENGTH));
        return s;

    }
}
