package com.garvotix.myapplication;

/**
 * Answer of an ad server request: the response body, or the reason it failed.
 */
public interface HttpInfterfaceJson {
    void suscess(String json);

    void error(String message);
}
