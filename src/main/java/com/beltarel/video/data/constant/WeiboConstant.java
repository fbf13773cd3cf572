/*
 * Annotation type used only to hold Weibo constants, which are implicitly public static final.
 * URL_GET_USER_INFO takes the access token first, then the uid.
 */
package com.beltarel.video.data.constant;

public @interface WeiboConstant {

    /**
     * 注册“新浪微博”开发者账号后创建应用，可获得App Key。
     */
    String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    
    String WEIBO_REDIRECT_URL = "http://www.sina.com";
    
    String SCOPE = null;
    
    String WEIBO_HOST = "https://api.weibo.com/";
    
    String URL_GET_USER_INFO = WEIBO_HOST + "2/users/show.json?access_token=%s&uid=%s";
    
    String URL_SHARE_WEIBO = WEIBO_HOST + "2/statuses/update.json";
    
    String URL_SHARE_WEIBO_IMAGE = WEIBO_HOST + "2/statuses/upload.json";
}
