/*
 * Wraps the Universal Image Loader singleton behind static helpers. init configures a thread pool,
 * an LRU disk cache and an LRU memory cache sized as a share of the heap, and every other method
 * assumes init has already run. Callers either display a URL into a View, with the ImageAware
 * wrapper picked from the view's type, or load it with no view and receive it through a listener.
 * The display overloads fill in defaults and end in Builder, whose build turns placeholder
 * resources and a bitmask of DISPLAY_ flags into DisplayImageOptions with a matching displayer.
 * The cache helpers rebuild the library's memory and disk keys so a caller can read a cached
 * bitmap directly, and disk hits are copied into memory.
 */
package com.weibo.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.weibo.image.ext.cache.disc.naming.SimpleFileNameGenerator;
import com.weibo.image.ext.core.display.BlurBitmapDisplayer;
import com.weibo.image.ext.core.display.BlurFadeInBitmapDisplayer;
import com.weibo.image.ext.core.display.CircleAndFadeInBitmapDisplayer;
import com.weibo.image.ext.core.display.CircleBitmapDisplayer;
import com.weibo.image.ext.core.display.CircleBlurBitmapDisplayer;
import com.weibo.image.ext.core.display.RoundedBitmapDisplayer;
import com.weibo.image.ext.core.display.RoundedBlurBitmapDisplayer;
import com.weibo.image.ext.core.display.RoundedFadeInBitmapDisplayer;
import com.weibo.image.ext.core.display.RoundedVignetteBitmapDisplayer;
import com.weibo.image.ext.core.display.RoundedVignetteBlurBitmapDisplayer;
import com.weibo.image.ext.core.display.RoundedVignetteFadeInBitmapDisplayer;
import com.weibo.image.ext.core.imageaware.ImageSwitcherAware;
import com.weibo.image.ext.core.imageaware.SimpleViewAware;

import java.io.File;
import java.util.Collection;

public class SinaImageLoader {

    /**
     * Bit flags, combined with | and passed as displayType; build() in Builder maps each supported
     * combination to one displayer.
     */
    public static final int DISPLAY_BLUR = 0x20;//模糊
    public static final int DISPLAY_CIRCLE = 0x10;//圆形
    public static final int DISPLAY_FADEIN = 0x02;//渐现
    public static final int DISPLAY_ROUND = 0x04;//圆角
    public static final int DISPLAY_ROUND_VIGNETTE = 0x08;//圆角阴影
    public static final int DISPLAY_SIMPLE = 0x01;//普通

    /**
     * Set by init and read by getMaxImageSize for the screen metrics; each init call replaces it.
     */
    private static Context mContext;
    /**
     * The library singleton, assigned by init; every other static method dereferences it, so
     * calling any of them before init throws a NullPointerException.
     */
    private static ImageLoader mImageLoader;

    /**
     * Synchronized so that concurrent init calls cannot interleave the isInited check with the
     * configuration step.
     */
    public static synchronized void init(Context context, String diskCacheFolderPath) {
        mContext = context;
        mImageLoader = ImageLoader.getInstance();
        // The configuration is applied only on the first call, or on the first call after
        // destroy(). Later calls still replace mContext, but their diskCacheFolderPath is ignored.
        if (!mImageLoader.isInited()) {
            // Priority 4 is one below Thread.NORM_PRIORITY. The pool has one thread more than the
            // core count, so 8 cores give 9 threads. LIFO runs the most recently queued request
            // first. The disk cache limit is 128 * 1024 * 1024 = 134217728 bytes, and the memory
            // cache gets 25 percent of the max heap.
            ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(mContext)
                    .threadPriority(4)
                    .threadPoolSize(Runtime.getRuntime().availableProcessors() + 1)
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .diskCache(createDiskCache(context, diskCacheFolderPath, new SimpleFileNameGenerator(), 128 * 1024 * 1024))//128M
                    .memoryCache(createMemoryCache(25))//25%
                    .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build())
                    .build();

            mImageLoader.init(imageLoaderConfiguration);
        }
    }

    /**
     * Sizes the LRU from the VM's heap limit: with a 256 MB limit and percent 25, 268435456 * 0.25
     * = 67108864 bytes.
     */
    private static MemoryCache createMemoryCache(int percent) {
        long maxMemory = Runtime.getRuntime().maxMemory();
        // percent / 100f is float division; integer division would give 0 for any percent below
        // 100 and so a zero-size cache.
        int cacheSize = (int) (maxMemory * (percent / 100f));
        return new LruMemoryCache(cacheSize);
    }

    private static DiskCache createDiskCache(Context context, String folderPath,
                                             FileNameGenerator diskCacheFileNameGenerator, long diskCacheSize) {
        // The app's own cache directory, used both as the default location and as the reserve
        // directory.
        File reserveCacheDir = StorageUtils.getIndividualCacheDirectory(context);
        File cacheDir;
        // A null or empty folderPath falls back to the app cache directory.
        if (!TextUtils.isEmpty(folderPath)) {
            cacheDir = new File(folderPath);
        } else {
            cacheDir = reserveCacheDir;
        }

        // diskCacheSize is the byte limit, and the final 0 is the library's file-count argument.
        LruDiscCache diskCache = new LruDiscCache(cacheDir, diskCacheFileNameGenerator, diskCacheSize, 0);
        diskCache.setReserveCacheDir(reserveCacheDir);

        return diskCache;
    }

    /** 开启加载线程 */
    public static void resume() {
        mImageLoader.resume();
    }

    /** 暂停加载线程 */
    public static void pause() {
        // Tasks queued while paused wait until resume() is called.
        mImageLoader.pause();
    }

    /** 停止加载线程 */
    public static void stop() {
        mImageLoader.stop();
    }

    /** 释放内存 */
    public static void destroy() {
        mImageLoader.destroy();
    }

    public static DiskCache getDiskCache() {
        return mImageLoader.getDiskCache();
    }

    public static MemoryCache getMemoryCache() {
        return mImageLoader.getMemoryCache();
    }

    /**
     * Sums, in bytes, the lengths of the regular files directly inside the cache directory.
     * Subdirectories and their contents are not counted, and a missing directory gives 0.
     */
    public static long getUsedDiskCacheSize() {
        long size = 0;
        DiskCache diskCache = mImageLoader.getDiskCache();
        File cacheDir = diskCache.getDirectory();
        if (cacheDir.exists() && cacheDir.isDirectory()) {
            File[] files = cacheDir.listFiles();
            for (File file : files) {
                if (file.isFile()) {
                    size += file.length();
                }
            }
        }
        return size;
    }

    /**
     * Estimates the bytes held by summing height times row bytes for each live bitmap. For
     * example, a 100x200 RGB_565 bitmap has 200 row bytes and counts 200 * 200 = 40000. Recycled
     * bitmaps add nothing.
     */
    public static long getUsedMemoryCacheSize() {
        long size = 0;
        MemoryCache memoryCache = mImageLoader.getMemoryCache();
        Collection<String> keys = memoryCache.keys();
        Bitmap bitmap;
        for (String key : keys) {
            // A key read from keys() may no longer map to a bitmap once get runs, so null is
            // skipped.
            bitmap = memoryCache.get(key);
            if (bitmap != null && !bitmap.isRecycled()) {
                size += bitmap.getHeight() * bitmap.getRowBytes();
            }
        }
        return size;
    }

    public static void clearDiskCache() {
        mImageLoader.clearDiskCache();
    }

    public static void clearMemoryCache() {
        mImageLoader.clearMemoryCache();
    }

    /**
     * Screen size in pixels, for example 1080x1920. It serves as the target when there is no view,
     * and as the fallback for any dimension a view does not report.
     */
    private static ImageSize getMaxImageSize() {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        return new ImageSize(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    private static String getMemoryCacheKey(String imageUrl, ImageAware imageAware) {
        ImageSize targetSize = null;
        if (imageAware == null) {
            // With no view, the target is a screen-sized crop area.
            imageAware = new NonViewAware(imageUrl, getMaxImageSize(), ViewScaleType.CROP);
        }
        // Each dimension comes from the view, or from the screen size when the view reports none.
        // The key combines the URL with that width and height, so one URL shown at two sizes has
        // two memory entries.
        targetSize = ImageSizeUtils.defineTargetSizeForView(imageAware, getMaxImageSize());
        return MemoryCacheUtils.generateKey(imageUrl, targetSize);
    }

    /**
     * Disk entries are keyed by the raw URL; the SimpleFileNameGenerator configured in init turns
     * that URL into a file name.
     */
    private static String getDiskCacheKey(final String imageUrl) {
        return imageUrl;
    }

    /**
     * Reads only the memory cache, with no decoding or downloading, and a null url gives null. The
     * wrapper is chosen from the view type so that the computed target size, and therefore the
     * key, reflects the view's dimensions.
     */
    public static Bitmap getMemoryCache(String url, View location) {
        Bitmap bitmap = null;
        if (url != null) {
            MemoryCache memoryCache = mImageLoader.getMemoryCache();
            String mkey = null;
            if (location == null) {
                mkey = getMemoryCacheKey(url, new NonViewAware(getMaxImageSize(),
                        ViewScaleType.CROP));
            } else {
                if (location instanceof ImageView) {
                    mkey = getMemoryCacheKey(url, new ImageViewAware((ImageView) location));
                } else {
                    mkey = getMemoryCacheKey(url, new SimpleViewAware(location));
                }
            }
            bitmap = memoryCache.get(mkey);
        }
        return bitmap;
    }

    /**
     * Decodes a disk-cached file synchronously on the calling thread, sized for the view, then
     * stores the bitmap in memory under the key getMemoryCache computes. The next lookup for the
     * same URL and view is then a memory hit. Returns null when url is null, the file is absent or
     * decoding fails.
     */
    public static Bitmap getDiskCache(String url, View location) {
        Bitmap bitmap = null;
        if (url != null) {
            DiskCache diskCache = mImageLoader.getDiskCache();
            String dkey = getDiskCacheKey(url);
            File imageFile = diskCache.get(dkey);
            if (imageFile != null && imageFile.exists()) {
                ImageSize targetSize;
                // With no view the file is decoded at up to screen size; otherwise it is decoded
                // at the view's size, falling back per dimension to the screen size.
                if (location == null) {
                    targetSize = getMaxImageSize();
                } else if (location instanceof ImageView) {
                    targetSize = ImageSizeUtils.defineTargetSizeForView(
                            new ImageViewAware((ImageView) location), getMaxImageSize());
                } else {
                    targetSize = ImageSizeUtils.defineTargetSizeForView(
                            new SimpleViewAware(location), getMaxImageSize());
                }

                bitmap = mImageLoader.loadImageSync(ImageDownloader.Scheme.FILE.wrap(imageFile.getAbsolutePath()),
                        targetSize);
                if (bitmap != null && !bitmap.isRecycled()) {
                    String mkey = null;
                    if (location == null) {
                        mkey = getMemoryCacheKey(url, new NonViewAware(getMaxImageSize(),
                                ViewScaleType.CROP));
                    } else {
                        if (location instanceof ImageView) {
                            mkey = getMemoryCacheKey(url, new ImageViewAware((ImageView) location));
                        } else {
                            mkey = getMemoryCacheKey(url, new SimpleViewAware(location));
                        }
                    }
                    // Keyed by the original URL rather than the file URI, so it matches what
                    // getMemoryCache looks up.
                    mImageLoader.getMemoryCache().put(mkey, bitmap);
                }
            }
        }
        return bitmap;
    }


    /**
     * Tries memory first, then disk, and a recycled memory hit counts as a miss. Neither path
     * downloads, so a URL that is not cached gives null.
     */
    public static Bitmap getCache(String url, View location) {
        Bitmap bitmap = null;
        if (url != null) {
            bitmap = getMemoryCache(url, location);
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = getDiskCache(url, location);
            }
        }
        return bitmap;
    }

    /**
     * The overloads chain down to the eight-argument form, filling in defaultRes 0,
     * DISPLAY_SIMPLE, no listeners, and failRes and emptyRes equal to defaultRes.
     */
    public static void display(String url, View location) {
        display(url, location, 0);
    }

    public static void display(String url, View location, int defaultRes) {
        display(url, location, defaultRes, DISPLAY_SIMPLE);
    }

    public static void display(String url, View location, int defaultRes, int displayType) {
        display(url, location, defaultRes, displayType, null);
    }

    public static void display(String url, View location, int defaultRes, int displayType,
                               ImageLoadingListener imageLoadingListener) {
        display(url, location, defaultRes, displayType, imageLoadingListener, null);
    }

    public static void display(String url, View location, int defaultRes, int displayType,
                               ImageLoadingListener imageLoadingListener, ImageLoadingProgressListener imageLoadingProgressListener) {
        display(url, location, defaultRes, defaultRes, displayType, imageLoadingListener,
                imageLoadingProgressListener);
    }

    public static void display(String url, View location, int defaultRes, int failRes,
                               int displayType, ImageLoadingListener imageLoadingListener,
                               ImageLoadingProgressListener imageLoadingProgressListener) {
        display(url, location, defaultRes, failRes, defaultRes, displayType, imageLoadingListener,
                imageLoadingProgressListener);
    }

    /**
     * Goes through Builder, so a failRes or emptyRes of 0 or less falls back to defaultRes again
     * inside build().
     */
    public static void display(String url, View location, int defaultRes,
                               int failRes, int emptyRes, int displayType, ImageLoadingListener imageLoadingListener,
                               ImageLoadingProgressListener imageLoadingProgressListener) {
        SinaImageLoader.create(url)
                .setDefaultRes(defaultRes)
                .setFailRes(failRes)
                .setEmptyRes(emptyRes)
                .setDisplayType(displayType)
                .setImageLoadingListener(imageLoadingListener)
                .setImageLoadingProgressListener(imageLoadingProgressListener)
                .into(location);
    }

    /**
     * These overloads skip Builder; null options make the library use the default options set in
     * init.
     */
    public static void display(String url, View location, DisplayImageOptions displayImageOptions) {
        display(url, location, displayImageOptions, null, null);
    }

    public static void display(String url, View location, ImageLoadingListener imageLoadingListener) {
        display(url, location, null, imageLoadingListener, null);
    }

    public static void display(String url, View location, DisplayImageOptions displayImageOptions,
                               ImageLoadingListener imageLoadingListener) {
        display(url, location, displayImageOptions, imageLoadingListener, null);
    }

    public static void display(String url, View location, DisplayImageOptions displayImageOptions,
                               ImageLoadingListener imageLoadingListener, ImageLoadingProgressListener imageLoadingProgressListener) {
        // ImageView is checked before ImageSwitcher, and any other View is wrapped in
        // SimpleViewAware.
        if (location instanceof ImageView) {
            mImageLoader.displayImage(url, new ImageViewAware((ImageView) location),
                    displayImageOptions, imageLoadingListener, imageLoadingProgressListener);
        } else if (location instanceof ImageSwitcher) {
            mImageLoader.displayImage(url, new ImageSwitcherAware(location), displayImageOptions,
                    imageLoadingListener, imageLoadingProgressListener);
        } else {
            mImageLoader.displayImage(url, new SimpleViewAware(location), displayImageOptions,
                    imageLoadingListener, imageLoadingProgressListener);
        }
    }

    /**
     * Loads with no target view; the bitmap reaches the listener asynchronously. A null size or
     * null options are passed through to the library.
     */
    public static void load(String url, ImageLoadingListener imageLoadingListener) {
        load(url, null, null, imageLoadingListener, null);
    }

    public static void load(String url, ImageSize targetImageSize,
                            ImageLoadingListener imageLoadingListener) {
        load(url, targetImageSize, null, imageLoadingListener, null);
    }

    public static void load(String url, DisplayImageOptions displayImageOptions,
                            ImageLoadingListener imageLoadingListener) {
        load(url, null, displayImageOptions, imageLoadingListener, null);
    }

    public static void load(String url, ImageSize targetImageSize,
                            DisplayImageOptions displayImageOptions, ImageLoadingListener imageLoadingListener) {
        load(url, targetImageSize, displayImageOptions, imageLoadingListener, null);
    }

    public static void load(String url, ImageSize targetImageSize,
                            DisplayImageOptions displayImageOptions, ImageLoadingListener imageLoadingListener,
                            ImageLoadingProgressListener imageLoadingProgressListener) {
        mImageLoader.loadImage(url, targetImageSize, displayImageOptions,
                imageLoadingListener, imageLoadingProgressListener);
    }

    /**
     * Gives all four callbacks empty bodies, so a subclass overrides only the events it needs.
     */
    public static abstract class DefaultLoadingListener implements ImageLoadingListener {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    }

    /**
     * Entry point for the fluent form: call the setters on the Builder, then finish with
     * into(view) or load().
     */
    public static Builder create(String url) {
        return new Builder(url);
    }

    public static class Builder {

        /**
         * Drawable placeholders; build() copies the default drawable into a missing fail or empty
         * drawable.
         */
        private Drawable mDefaultDrawable;
        private Drawable mFailDrawable;
        private Drawable mEmptyDrawable;

        /**
         * Resource ids, where 0 or a negative value means unset; build() replaces an unset fail or
         * empty id with mDefaultRes.
         */
        private int mDefaultRes;
        private int mFailRes;
        private int mEmptyRes;

        /**
         * Bitmask of DISPLAY_ flags; only the exact combinations listed in build() select a
         * special displayer.
         */
        private int mDisplayType = DISPLAY_SIMPLE;

        /**
         * Corner radius passed to the rounded displayers.
         */
        private int mRoundRadius = 5;
        /**
         * Depth passed to the blur displayers.
         */
        private int mBlurDepth = 10;
        /**
         * Fade duration, passed to the fade-in displayers.
         */
        private int mFadeInTime = 300;

        /**
         * NONE leaves the decoded image unscaled.
         */
        private ImageScaleType mImageScaleType = ImageScaleType.NONE;

        private ImageLoadingListener mImageLoadingListener;
        private ImageLoadingProgressListener mImageLoadingProgressListener;

        /**
         * Only load() passes this on; into() sizes the image from the view.
         */
        private ImageSize mImageSize;

        private String mUrl;


        Builder(String url) {
            mUrl = url;
        }

        public Builder setImageScaleType(ImageScaleType _imageScaleType) {
            mImageScaleType = _imageScaleType;
            return this;
        }

        public Builder setDefaultDrawable(Drawable _defaultDrawable) {
            mDefaultDrawable = _defaultDrawable;
            return this;
        }

        public Builder setFailDrawable(Drawable _failDrawable) {
            mFailDrawable = _failDrawable;
            return this;
        }

        public Builder setEmptyDrawable(Drawable _emptyDrawable) {
            mEmptyDrawable = _emptyDrawable;
            return this;
        }

        public Builder setDefaultRes(int _defaultRes) {
            mDefaultRes = _defaultRes;
            return this;
        }

        public Builder setFailRes(int _failRes) {
            mFailRes = _failRes;
            return this;
        }

        public Builder setEmptyRes(int _emptyRes) {
            mEmptyRes = _emptyRes;
            return this;
        }

        public Builder setDisplayType(int _displayType) {
            mDisplayType = _displayType;
            return this;
        }

        public Builder setRoundRadius(int _roundRadius) {
            mRoundRadius = _roundRadius;
            return this;
        }

        public Builder setBlurDepth(int blurDepth) {
            mBlurDepth = blurDepth;
            return this;
        }

        public Builder setFadeInTime(int _fadeInTime) {
            mFadeInTime = _fadeInTime;
            return this;
        }

        public Builder setImageLoadingListener(ImageLoadingListener _imageLoadingListener) {
            mImageLoadingListener = _imageLoadingListener;
            return this;
        }

        public Builder setImageLoadingProgressListener(ImageLoadingProgressListener _imageLoadingProgressListener) {
            mImageLoadingProgressListener = _imageLoadingProgressListener;
            return this;
        }

        public Builder setImageSize(ImageSize _imageSize) {
            mImageSize = _imageSize;
            return this;
        }

        /**
         * Turns the collected settings into DisplayImageOptions; it is called afresh by each
         * into() or load().
         */
        private DisplayImageOptions build() {
            // For example, defaultRes R with failRes 0 makes failRes R. The fields themselves are
            // overwritten, so a later build on the same Builder sees the filled-in values.
            if (mFailRes <= 0) {
                mFailRes = mDefaultRes;
            }
            if (mEmptyRes <= 0) {
                mEmptyRes = mDefaultRes;
            }
            if (mFailDrawable == null) {
                mFailDrawable = mDefaultDrawable;
            }
            if (mEmptyDrawable == null) {
                mEmptyDrawable = mDefaultDrawable;
            }
            // Both the drawable and the resource form of each placeholder are set, and
            // DisplayImageOptions keeps them in separate fields. In-memory caching, on-disk
            // caching and RGB_565 match the defaults given in init.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                    .showImageOnFail(mFailDrawable)
                    .showImageForEmptyUri(mEmptyDrawable)
                    .showImageOnLoading(mDefaultDrawable)
                    .showImageOnFail(mFailRes)
                    .showImageForEmptyUri(mEmptyRes)
                    .showImageOnLoading(mDefaultRes)
                    .imageScaleType(mImageScaleType)
                    .cacheInMemory(true)
                    .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565);
            DisplayImageOptions displayImageOptions;
            // mDisplayType must equal a listed combination exactly. DISPLAY_CIRCLE |
            // DISPLAY_FADEIN is 0x12 and selects the circle fade-in displayer. DISPLAY_ROUND |
            // DISPLAY_SIMPLE is 0x05, which is not listed, so it falls through to the simple
            // displayer.
            switch (mDisplayType) {
                case DISPLAY_ROUND_VIGNETTE:
                    displayImageOptions = builder.displayer(new RoundedVignetteBitmapDisplayer(mRoundRadius)).build();
                    break;
                case DISPLAY_ROUND_VIGNETTE | DISPLAY_FADEIN:
                    displayImageOptions = builder.displayer(new RoundedVignetteFadeInBitmapDisplayer(mRoundRadius, mFadeInTime)).build();
                    break;
                case DISPLAY_ROUND:
                    displayImageOptions = builder.displayer(new RoundedBitmapDisplayer(mRoundRadius)).build();
                    break;
                case DISPLAY_ROUND | DISPLAY_FADEIN:
                    displayImageOptions = builder.displayer(new RoundedFadeInBitmapDisplayer(mRoundRadius, mFadeInTime)).build();
                    break;
                // DISPLAY_FADEIN alone (0x02) and combined with DISPLAY_SIMPLE (0x03) both select
                // a plain fade-in.
                case DISPLAY_FADEIN:
                case DISPLAY_FADEIN | DISPLAY_SIMPLE:
                    displayImageOptions = builder.displayer(new FadeInBitmapDisplayer(mFadeInTime)).build();
                    break;
                case DISPLAY_CIRCLE:
                    displayImageOptions = builder.displayer(new CircleBitmapDisplayer()).build();
                    break;
                case DISPLAY_CIRCLE | DISPLAY_FADEIN:
                    displayImageOptions = builder.displayer(new CircleAndFadeInBitmapDisplayer(mFadeInTime)).build();
                    break;
                case DISPLAY_BLUR:
                    displayImageOptions = builder.displayer(new BlurBitmapDisplayer(mBlurDepth)).build();
                    break;
                case DISPLAY_BLUR | DISPLAY_FADEIN:
                    displayImageOptions = builder.displayer(new BlurFadeInBitmapDisplayer(mBlurDepth, mFadeInTime)).build();
                    break;
                case DISPLAY_BLUR | DISPLAY_ROUND:
                    displayImageOptions = builder.displayer(new RoundedBlurBitmapDisplayer(mRoundRadius, mBlurDepth)).build();
                    break;
                case DISPLAY_BLUR | DISPLAY_ROUND_VIGNETTE:
                    displayImageOptions = builder.displayer(new RoundedVignetteBlurBitmapDisplayer(mRoundRadius, mBlurDepth)).build();
                    break;
                case DISPLAY_BLUR | DISPLAY_CIRCLE:
                    displayImageOptions = builder.displayer(new CircleBlurBitmapDisplayer(mBlurDepth)).build();
                    break;
                // Also handles 0 and every combination not listed above, such as three flags
                // together.
                case DISPLAY_SIMPLE:
                default:
                    displayImageOptions = builder.displayer(new SimpleBitmapDisplayer()).build();
                    break;
            }
            return displayImageOptions;
        }

        /**
         * Options are built at call time, so setters called afterwards affect only later calls.
         */
        public void load() {
            SinaImageLoader.load(mUrl, mImageSize, build(), mImageLoadingListener, mImageLoadingProgressListener);
        }

        /**
         * mImageSize is not passed here; the target size comes from the view wrapper chosen in
         * display.
         */
        public void into(View location) {
            SinaImageLoader.display(mUrl, location, build(), mImageLoadingListener, mImageLoadingProgressListener);
        }
    }
}
