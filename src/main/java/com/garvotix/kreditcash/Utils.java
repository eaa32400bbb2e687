package com.garvotix.kreditcash;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

public class Utils {

    /**
     * Key in prefs "yk" of the ad server's base address (e.g. "http://host:port/"). Unset, every
     * ad server request fails and the ad switch stays as it is.
     */
    public static final String AD_SERVER = "ad_server";

    public static String adServer() {
        return SharedPreferencesUtil.getData(AD_SERVER, "").toString();
    }

    /**
     * Fetches the ad switch from the ad server and stores it as "ad" in prefs "yk"; callers read it
     * from the next tick or launch on. The answer is JSON like {"ad":"0"}; "1" turns ads off.
     */
    public static void netAd() {
        EasyHttp.get("ad/switch")
                .baseUrl(adServer())
                .params("packname", DataUtils.getPackname())
                .params("channel", DataUtils.getChannle())
                .params("version", DataUtils.getVersion())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.i("adtest", "广告开关获取失败" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String json) {
                        try {
                            String ad = JSON.parseObject(json).getString("ad");
                            if (!TextUtils.isEmpty(ad)) {
                                SharedPreferencesUtil.putData("ad", ad);
                            }
                        } catch (Exception e) {
                            Log.i("adtest", "广告开关解析失败" + json);
                        }
                    }
                });
    }
}
