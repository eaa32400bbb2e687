// Stand-in for EasyHttp's PostRequest: the parameters go into a form-encoded body.
package com.zhouyou.http.request;

public class PostRequest extends BaseRequest<PostRequest> {
    public PostRequest(String url) {
        super(url, "POST");
    }
}
