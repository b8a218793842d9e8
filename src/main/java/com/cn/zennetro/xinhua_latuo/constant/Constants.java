/*
 * Holds app-wide constant strings: an app key placeholder, the website and share links, and the
 * image shown when sharing.
 */
package com.cn.zennetro.xinhua_latuo.constant;

public class Constants {
    public static final String appKey = "APP_KEY_PLACEHOLDER";
    public static final String websiteUrl = "https://www.dict-app.example/";
    public static final String shareUrl = "https://www.dict-app.example/";
    public static final String shareImageUrl = "https://www.dict-app.example/share-xinhua-chinese-english.png";
}
