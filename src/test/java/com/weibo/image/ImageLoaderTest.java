/*
 * Robolectric tests for SinaImageLoader, with images served by the backend server. They cover how
 * each display-type flag mix shows an image, the memory and disk caches, an ImageSwitcher or plain
 * View as the target, and the pixels JavaBlurProcess outputs. Before each test the loader is
 * destroyed and set up again on the same cache directory. `bitmapOf` reaches the bitmap inside the
 * rounded, vignette and circle drawables through reflection.
 */
package com.weibo.image;

import static com.weibo.image.SinaImageLoader.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.beltarel.video.TestSupport;
import com.beltarel.video.server.BackendServer;
import com.beltarel.video.util.StorageUtil;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable;
import com.weibo.image.ext.cache.disc.naming.SimpleFileNameGenerator;
import com.weibo.image.ext.core.display.CircleBitmapDisplayer.CircleDrawable;
import com.weibo.image.ext.core.display.RoundedVignetteBitmapDisplayer.RoundedVignetteDrawable;
import com.weibo.image.ext.core.display.blur.JavaBlurProcess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private static final String IMG = "http://www.videoapp.example/img/";
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.startWithProxy();
        context = RuntimeEnvironment.getApplication();
        // Destroying first means each test begins without the configuration or cache left by an
        // earlier one.
        SinaImageLoader.destroy();
        SinaImageLoader.init(context, StorageUtil.getDirByType(23));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachDisplayTypeSetsItsDisplayersImage() throws Exception {
        // Each row holds the flags, then 1 if a fade is expected, then 1 if a blurred copy is
        // expected. `drawables[i]` gives the expected drawable class, so both arrays must keep the
        // same order and length. For example, `DISPLAY_BLUR | DISPLAY_ROUND` expects a
        // RoundedDrawable, no fade and a new bitmap.
        int[][] cases = {{DISPLAY_SIMPLE, 0, 0}, {DISPLAY_FADEIN, 1, 0}, {DISPLAY_FADEIN | DISPLAY_SIMPLE, 1, 0},
                {DISPLAY_ROUND, 0, 0}, {DISPLAY_ROUND | DISPLAY_FADEIN, 1, 0}, {DISPLAY_ROUND_VIGNETTE, 0, 0},
                {DISPLAY_ROUND_VIGNETTE | DISPLAY_FADEIN, 1, 0}, {DISPLAY_CIRCLE, 0, 0}, {DISPLAY_CIRCLE | DISPLAY_FADEIN, 1, 0},
                {DISPLAY_BLUR, 0, 1}, {DISPLAY_BLUR | DISPLAY_FADEIN, 1, 1}, {DISPLAY_BLUR | DISPLAY_ROUND, 0, 1},
                {DISPLAY_BLUR | DISPLAY_ROUND_VIGNETTE, 0, 1}, {DISPLAY_BLUR | DISPLAY_CIRCLE, 0, 1}};
        Class<?>[] drawables = {BitmapDrawable.class, BitmapDrawable.class, BitmapDrawable.class,
                RoundedDrawable.class, RoundedDrawable.class, RoundedVignetteDrawable.class,
                RoundedVignetteDrawable.class, CircleDrawable.class, CircleDrawable.class,
                BitmapDrawable.class, BitmapDrawable.class, RoundedDrawable.class,
                RoundedVignetteDrawable.class, CircleDrawable.class};
        for (int i = 0; i < cases.length; i++) {
            String type = "type " + cases[i][0];
            Animation[] fade = new Animation[1];
            // Records the animation instead of running it, so the test can look at its type and
            // duration.
            ImageView view = new ImageView(context) {
                @Override
                public void startAnimation(Animation animation) {
                    fade[0] = animation;
                }
            };
            Bitmap[] loaded = new Bitmap[1];
            SinaImageLoader.display(IMG + "t" + cases[i][0] + ".png", view, 0, cases[i][0], new DefaultLoadingListener() {
                @Override
                public void onLoadingComplete(String uri, View v, Bitmap bitmap) {
                    loaded[0] = bitmap;
                }
            });
            TestSupport.waitFor(() -> loaded[0] != null);
            Drawable shown = view.getDrawable();
            assertEquals(type, drawables[i], shown.getClass());
            // An expected fade means an AlphaAnimation of 300 ms. Any other animation, or none,
            // counts as no fade.
            assertEquals(type, cases[i][1] == 1, fade[0] instanceof AlphaAnimation && fade[0].getDuration() == 300);
            Bitmap bitmap = bitmapOf(shown);
            // Blur shows a different Bitmap object from the one loaded, while every other type
            // shows the loaded bitmap itself.
            assertEquals(type, cases[i][2] == 1, bitmap != loaded[0]);
            assertEquals(type, 48, bitmap.getWidth());
        }
    }

    @Test
    public void savedImageIsFoundAndAwaresSetImages() {
        String url = IMG + "cached.png";
        ImageView view = new ImageView(context);
        assertNull(SinaImageLoader.getCache(url, view));
        SinaImageLoader.display(url, view);
        TestSupport.waitFor(() -> view.getDrawable() != null);
        assertSame(((BitmapDrawable) view.getDrawable()).getBitmap(), SinaImageLoader.getCache(url, view));
        // The disk file name is the generated name plus `.0`, inside the directory the loader was
        // set up with.
        String name = new SimpleFileNameGenerator().generate(url) + ".0";
        assertEquals(new File(StorageUtil.getDirByType(23), name), SinaImageLoader.getDiskCache().get(url));
        SinaImageLoader.clearMemoryCache();
        // After the memory cache is cleared, the image still comes back at 48 px wide, which shows
        // `getCache` falls back to disk.
        assertEquals(48, SinaImageLoader.getCache(url, view).getWidth());

        ImageSwitcher switcher = new ImageSwitcher(context);
        switcher.setFactory(() -> new ImageView(context));
        SinaImageLoader.display(IMG + "switcher.png", switcher);
        // For an ImageSwitcher the image goes to its current child; for a plain View it becomes
        // the background.
        TestSupport.waitFor(() -> ((ImageView) switcher.getCurrentView()).getDrawable() instanceof BitmapDrawable);
        View plain = new View(context);
        SinaImageLoader.display(IMG + "plain.png", plain);
        TestSupport.waitFor(() -> plain.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void javaBlurAveragesNeighboursIntoANewBitmap() {
        Bitmap original = Bitmap.createBitmap(5, 6, Bitmap.Config.ARGB_8888);
        // A new bitmap is all zeros, so the only non-zero pixel is the opaque white one at (2, 2).
        original.setPixel(2, 2, 0xffffffff);
        Bitmap blurred = new JavaBlurProcess().blur(original, 1);
        assertNotSame(original, blurred);
        assertEquals(5, blurred.getWidth());
        assertEquals(6, blurred.getHeight());
        // With radius 1, every channel of the white pixel spread over a 3 by 3 block gives 255 / 9
        // = 28, which is 0x1c. Diagonal neighbours such as (1, 3) get the same value, and pixels
        // two steps away stay 0.
        assertEquals(0x1c1c1c1c, blurred.getPixel(2, 2));
        assertEquals(0x1c1c1c1c, blurred.getPixel(1, 3));
        assertEquals(0, blurred.getPixel(0, 2));
        assertEquals(0, blurred.getPixel(2, 4));
        assertEquals(0xffffffff, original.getPixel(2, 2));
    }

    private static Bitmap bitmapOf(Drawable drawable) throws Exception {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Class<?> c = drawable.getClass();
        // Climbs to the class directly under Drawable, where `bitmapShader` must be declared, so
        // subclasses that inherit it still work.
        while (c.getSuperclass() != Drawable.class) {
            c = c.getSuperclass();
        }
        Field shader = c.getDeclaredField("bitmapShader");
        shader.setAccessible(true);
        // Reads the bitmap that the shader wraps from its private `mBitmap` field.
        Field bitmap = BitmapShader.class.getDeclaredField("mBitmap");
        bitmap.setAccessible(true);
        return (Bitmap) bitmap.get(shader.get(drawable));
    }
}
