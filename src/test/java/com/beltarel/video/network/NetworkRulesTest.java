/*
 * Runs the app's parser and request task against a backend server started before each test. After
 * each test the server is stopped and the shared cookie store is cleared, so a session from one
 * test cannot reach the next.
 */
package com.beltarel.video.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beltarel.video.TestSupport;
import com.beltarel.video.data.constant.HostUrlConstant;
import com.beltarel.video.data.manager.CookiesManager;
import com.beltarel.video.data.model.AffixAlbum;
import com.beltarel.video.data.model.Album;
import com.beltarel.video.data.model.UserInfo;
import com.beltarel.video.data.parse.IParser;
import com.beltarel.video.data.parse.SimpleParser;
import com.beltarel.video.server.BackendServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startWithProxy();
    }

    @After
    public void stopServer() {
        server.stop();
        CookiesManager.getStance().cleanCookieStore();
    }

    @Test
    public void simpleParserReadsListObjectDataAndFailure() throws Exception {
        // With list data set, the data array is parsed into an ArrayList of the given class.
        Object list = new SimpleParser(Album.class).setListData(true)
                .parse("{\"code\":200,\"data\":[{\"id\":3,\"name\":\"a\"}]}");
        assertTrue(list instanceof ArrayList);
        assertEquals("a", ((List<Album>) list).get(0).getName());

        // Without list data, the data object is parsed into one instance and the response code is
        // kept for getCode.
        SimpleParser object = new SimpleParser(AffixAlbum.class);
        AffixAlbum page = (AffixAlbum) object.parse("{\"code\":200,\"data\":{\"current\":2,\"next\":3,\"data\":[{\"id\":4}]}}");
        assertEquals(3, page.getNext());
        assertEquals(4, page.getData().get(0).getId());
        assertEquals(200, object.getCode());

        assertEquals("http://x/1.mp4", new SimpleParser(String.class).parse("{\"code\":200,\"data\":\"http://x/1.mp4\"}"));
        // A String class, or no class, returns the data as it is; the second case shows this also
        // holds for code 100.
        assertEquals("http://x/2.mp4", new SimpleParser().parse("{\"code\":100,\"data\":\"http://x/2.mp4\"}"));

        SimpleParser failed = new SimpleParser(UserInfo.class);
        // A code of 400 returns the content message instead of the data, and a response with no
        // code returns an empty string.
        assertEquals("用户名或密码错误", failed.parse("{\"code\":400,\"data\":{\"id\":1},\"content\":\"用户名或密码错误\"}"));
        assertEquals(400, failed.getCode());
        assertEquals("", failed.parse("{\"data\":{\"id\":1}}"));
    }

    @Test
    public void serverPagingEndsWithNextEqualToCurrent() {
        String url = "http://www.courses.example/album/affix/java/%d/3?orderBy=create_time";
        AffixAlbum first = (AffixAlbum) get(new SimpleParser(AffixAlbum.class), String.format(url, 1), false).getContent();
        assertEquals(1, first.getCurrent());
        assertEquals(2, first.getNext());
        AffixAlbum last = (AffixAlbum) get(new SimpleParser(AffixAlbum.class), String.format(url, 2), false).getContent();
        assertEquals(3, last.getData().size());
        assertEquals(2, last.getCurrent());
        assertEquals(2, last.getNext());
    }

    @Test
    public void onlyRequestsWithNeedCookieSendTheSession() {
        RequestTask login = new RequestTask(new SimpleParser(UserInfo.class));
        // Logging in with cookie saving stores the server's session cookie in the shared manager.
        login.setNeedSaveCookieStore(true);
        login.setPostParams(Arrays.<NameValuePair>asList(new BasicNameValuePair("username", "lisi"),
                new BasicNameValuePair("password", "654321")));
        run(login, HostUrlConstant.NORMAL_LOGIN_URL, "POST");
        assertTrue(CookiesManager.getStance().getCookie().startsWith(BackendServer.SESSION_COOKIE + "="));

        String paid = "http://www.videosite.example/video/play/url/1047";
        // The same paid video URL gives code 600 without the cookie and 100 with it, so only tasks
        // asking for the cookie send the session.
        assertEquals(600, get(new SimpleParser(String.class), paid, false).getCode());
        assertEquals(100, get(new SimpleParser(String.class), paid, true).getCode());
    }

    private static TaskResult get(IParser parser, String url, boolean needCookie) {
        RequestTask task = new RequestTask(parser);
        task.setNeedCookie(needCookie);
        return run(task, url, "GET");
    }

    /**
     * Runs a task with url and method params, takes the result from the finish listener and idles
     * the main looper until it arrives. Every call must end with state code 200, whatever code the
     * parser reports.
     */
    private static TaskResult run(RequestTask task, String url, String method) {
        TaskResult[] result = new TaskResult[1];
        task.setTaskFinishListener(r -> result[0] = r);
        TaskParams params = new TaskParams();
        params.put("url", url);
        params.put("httpmethod", method);
        task.execute(params);
        TestSupport.waitFor(() -> result[0] != null);
        assertEquals(200, result[0].getStateCode());
        return result[0];
    }
}
