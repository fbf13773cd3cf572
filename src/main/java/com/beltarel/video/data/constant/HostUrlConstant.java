/*
 * Lists server endpoints, most built by appending a path to HOST_URL when the class loads, so
 * changing HOST_URL moves them all. Entries containing %s are templates to fill with
 * String.format.
 */
package com.beltarel.video.data.constant;

public class HostUrlConstant {
    public static final String HOST_URL = "http://www.video-host.example/";
    public static final String RELEASE_HOST_URL = "http://www.video-host.example/";
    public static final String TEST_HOST_URL = "http://192.168.1.103/";
    
    /**
     * An absolute https address, not derived from HOST_URL.
     */
    public static final String NORMAL_LOGIN_URL = "https://www.video-host.example/account/login";
    public static final String QQ_LOGIN_URL = HOST_URL + "qq/login";
    public static final String SINA_LOGIN_URL = HOST_URL + "sina/login";
    
    public static final String REQ_ALBUM_LIST_TOP = HOST_URL + "album/news";
    public static final String REQ_ALBUM_LIST_URL = HOST_URL + "album/list";
    /**
     * Takes two format values.
     */
    public static final String REQ_ALBUM_RELATED_LIST = HOST_URL + "album/related/%s/%s"; // 相关剧集
    public static final String REQ_ALBUM_VIDEO_LIST = HOST_URL + "album/video/list/";

    public static final String REQ_REGISTER = HOST_URL + "register/";
    
    public static final String REQ_PAY = HOST_URL + "pay/";
    
    public static final String REQ_RECOMMEND_ALBUM = HOST_URL + "album/recommend/";
    
    /**
     * Takes four format values, the last being the orderBy query value.
     */
    public static final String REQ_ALBUM_AFFIX_URL = HOST_URL + "album/affix/%s/%s/%s?orderBy=%s";

    /**
     * Takes one format value.
     */
    public static final String REQ_VIDEO_PLAY_URL = HOST_URL + "video/play/url/%s";
}
