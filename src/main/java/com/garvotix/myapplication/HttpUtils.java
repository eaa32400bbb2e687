package com.garvotix.myapplication;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

/**
 * Requests to the self-promotion ad server, whose base address is the "ad_server" setting (see
 * com.garvotix.kreditcash.Utils.adServer). Answers arrive on the main thread.
 */
public class HttpUtils {

    /**
     * Fetches the ad list (AdlistBean JSON) for this app, channel and ad id.
     */
    public static void getAdList(final HttpInfterfaceJson callback) {
        EasyHttp.get("ad/list")
                .baseUrl(com.garvotix.kreditcash.Utils.adServer())
                .params("packname", AdConfig.getPackname())
                .params("channel", AdConfig.getChannel())
                .params("adid", AdConfig.getAdid())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Utils.loge("广告列表获取失败" + e.getMessage());
                        callback.error(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        callback.suscess(s);
                    }
                });
    }

    /**
     * Reports one "exposure", "click" or "download" of the ad with the given id.
     */
    public static void servingAdCount(String type, String adid) {
        EasyHttp.post("ad/count")
                .baseUrl(com.garvotix.kreditcash.Utils.adServer())
                .params("packname", AdConfig.getPackname())
                .params("channel", AdConfig.getChannel())
                .params("type", type)
                .params("id", adid)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Utils.loge("上报失败" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        Utils.loge("上报成功" + s);
                    }
                });
    }
}
