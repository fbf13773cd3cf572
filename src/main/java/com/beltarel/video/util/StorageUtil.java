/*
 * Resolves folders through the app context in VideoApplication.gContext. It checks for external
 * storage on every call, falls back to internal storage when there is none, and creates folders on
 * demand.
 */
package com.beltarel.video.util;

import com.beltarel.video.VideoApplication;

import java.io.File;
import java.io.IOException;

/**
 * Folders under the app's media folder (its external files dir, or its internal files dir when
 * there is no external storage).
 */
public class StorageUtil {
    /** The image loader's disk cache. */
    private static final int DIR_TYPE_IMAGE_CACHE = 23;

    private StorageUtil() {

    }

    private static File getMediaDir() {
        File dir = VideoApplication.gContext.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is not available, which is what
        // the internal fallback covers.
        if (dir == null) {
            dir = VideoApplication.gContext.getFilesDir();
        }
        return dir;
    }

    /**
     * Returns the path of the folder for that type, made if missing. A type without a folder of
     * its own gets the media folder itself.
     */
    public static String getDirByType(int type) {
        File dir;
        switch (type) {
            case DIR_TYPE_IMAGE_CACHE:
                dir = new File(getMediaDir(), "image_cache");
                break;
            default:
                dir = getMediaDir();
                break;
        }
        // mkdirs does nothing for a folder that already exists, so every call can repeat it.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Puts a .nomedia file into the media folder, so the gallery does not list the cached images.
     */
    public static void hideMediaFile() {
        File dir = getMediaDir();
        dir.mkdirs();
        try {
            // createNewFile leaves an existing file untouched, so repeated calls still leave a
            // single marker file.
            new File(dir, ".nomedia").createNewFile();
        } catch (IOException e) {
            LogUtil.e(e);
        }
    }
}
