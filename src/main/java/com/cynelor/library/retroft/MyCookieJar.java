/*
 * Keeps cookies in memory, keyed by the host part of the request URL. Each response replaces the
 * stored list for that host, and later requests to the same host get the list back.
 */
package com.cynelor.library.retroft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class MyCookieJar implements CookieJar {

    // HashMap<String, List<Cookie>> cookieStore保存cookie
    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();


    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // put replaces the whole list, so cookies from an earlier response to the same host are
        // dropped.
        cookieStore.put(urlFormat(url.toString()), cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = cookieStore.get(urlFormat(url.toString()));
        // Returns an empty list, never null, when nothing is stored for the host.
        return cookies != null ? cookies: new ArrayList<Cookie>();
    }

    /*格式化url的字符串*/
    private String urlFormat(String url) {
        String replaceUrl = "";
        if (url != null && !"".equals(url)) {
            int start = 0;
            if (url.startsWith("http://")) {
                start = url.indexOf("http://") + "http://".length();
            } else if (url.startsWith("https://")) {
                start = url.indexOf("https://") + "https://".length();
            } else {
                return "";
            }
            replaceUrl = url.substring(start, url.indexOf('/', start));
        }
        return replaceUrl;
    }
}
