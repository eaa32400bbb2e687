// Stand-in for EasyHttp (com.zhouyou.http, an HTTP client library that no registry serves):
// a small working replacement over HttpURLConnection. Requests run on a background thread and
// answer on the main looper; init needs nothing.
package com.zhouyou.http;

import android.app.Application;

import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

public class EasyHttp {
    public static void init(Application app) {
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
