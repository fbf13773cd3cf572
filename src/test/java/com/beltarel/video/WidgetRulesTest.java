/*
 * Pins down rules of several small pieces of the app. These are the multi-column adapter, the disk
 * cache file name generator, an activity created with a persistable bundle, and the codes returned
 * by the send parser.
 */
package com.beltarel.video;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.PersistableBundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltarel.video.data.parse.SendWeiboParser;
import com.beltarel.video.ui.adapter.AMultiColumnAdapter;
import com.beltarel.video.ui.widget.TestAcitivty;
import com.weibo.image.ext.cache.disc.naming.SimpleFileNameGenerator;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    @Test
    public void multiColumnRowsRoundUpReuseCellsAndReportDataIndex() {
        Context context = RuntimeEnvironment.getApplication();
        int[] count = new int[1];
        // A 4-column adapter whose data count is read from the array, so each case below can
        // change it without a new adapter.
        AMultiColumnAdapter adapter = new AMultiColumnAdapter(context, 4) {
            @Override
            public int getDataCount() {
                return count[0];
            }

            @Override
            protected View getItemView(int position, View convertView, ViewGroup parent) {
                TextView cell = convertView != null ? (TextView) convertView : new TextView(context);
                cell.setText(String.valueOf(position));
                return cell;
            }
        };
        // Pairs of data count and expected row count: rows are the count divided by 4, rounded up,
        // so 0 gives 0, 4 gives 1, 5 gives 2 and 8 gives 2.
        int[][] rows = {{0, 0}, {4, 1}, {5, 2}, {8, 2}};
        for (int[] row : rows) {
            count[0] = row[0];
            assertEquals(row[1], adapter.getCount());
        }

        count[0] = 6;
        int[] clicked = {-1};
        adapter.setOnItemClickListener((parent, view, position, id) -> clicked[0] = position);
        // With 6 items the second row stands for data 4 to 7, so its second cell shows 5 and
        // clicking it reports 5. The fourth cell stands for data 7, past the end, and clicking it
        // leaves the recorded position at 5.
        LinearLayout second = (LinearLayout) adapter.getView(1, null, null);
        assertEquals(4, second.getChildCount());
        assertEquals("5", text(second.getChildAt(1)));
        second.getChildAt(1).performClick();
        assertEquals(5, clicked[0]);
        second.getChildAt(3).performClick();
        assertEquals(5, clicked[0]);

        View cell = second.getChildAt(0);
        // Passing the second row back as convertView reuses both the row and its cells, which are
        // refilled for data 0 to 3.
        LinearLayout first = (LinearLayout) adapter.getView(0, second, null);
        assertSame(second, first);
        assertSame(cell, first.getChildAt(0));
        assertEquals("0", text(first.getChildAt(0)));
        assertEquals("3", text(first.getChildAt(3)));
        assertNull(first.getChildAt(3).getTag());

        // A column count of 0 makes getCount report the data count itself, 6 rows for 6 items.
        adapter.setColumn(0);
        assertEquals(6, adapter.getCount());
    }

    @Test
    public void fileNamesKeepSafeCharactersAndTheLast64AndTellUrlsApart() {
        SimpleFileNameGenerator names = new SimpleFileNameGenerator();
        // Characters outside lower-case letters, digits and hyphens become underscores, and a
        // lower-case alphanumeric suffix follows.
        assertTrue(names.generate("http://www.videoapp.example/img/a-1.png")
                .matches("http_www_videoapp_example_img_a-1_png_[a-z0-9]+"));
        assertTrue(names.generate("ABabCD").matches("_ab__[a-z0-9]+"));
        assertEquals("_", names.generate(""));
        assertEquals("_", names.generate(null));
        // A long URL keeps only its tail, cut so that the name with its suffix is exactly 64
        // characters. The suffix still tells apart URLs whose tails match.
        String tail = "x".repeat(64);
        String name = names.generate("http://h/y" + tail);
        assertTrue(name.matches("x+_[a-z0-9]+") && name.length() == 64);
        assertNotEquals(name, names.generate("http://h/z" + tail));
        assertNotEquals(names.generate("http://h/ABC.png"), names.generate("http://h/XYZ.png"));
        // URLs that reduce to the same safe characters, such as a?b and a&b, still get different
        // names through the suffix.
        assertNotEquals(names.generate("http://h/a?b"), names.generate("http://h/a&b"));
    }

    @Test
    public void testActivityCreatesThroughPersistableOnCreate() {
        TestAcitivty activity = Robolectric.buildActivity(TestAcitivty.class).get();
        // The activity is only built, not set up, so this call is the one onCreate it gets; an
        // action bar shows that it ran.
        InstrumentationRegistry.getInstrumentation().callActivityOnCreate(activity, null, new PersistableBundle());
        assertNotNull(activity.getSupportActionBar());
    }

    @Test
    public void sendWeiboParserCodes() throws Exception {
        assertEquals(21327, new SendWeiboParser().parse("{\"error_code\":21327}"));
        assertEquals(21332, new SendWeiboParser().parse("{\"error_code\":21332}"));
        SendWeiboParser sent = new SendWeiboParser();
        // A response without error_code counts as sent and yields 200, while an error code other
        // than 21327 or 21332 yields 400. Those two come back as they are.
        assertEquals(200, sent.parse("{\"id\":1}"));
        assertEquals(200, sent.getCode());
        SendWeiboParser other = new SendWeiboParser();
        assertEquals(400, other.parse("{\"error_code\":20019,\"error\":\"repeated\"}"));
        assertEquals(400, other.getCode());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
