// Stand-in for xUtils 2's HttpRequest, written from this project's calls: only the HttpMethod
// value the project passes to HttpUtils.send.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
