/*
 * Application start-up: after the base class setup it initialises analytics with the channel from
 * DataUtils, the HTTP client, the preferences store named "yk" and the ad SDK holder.
 */
package com.garvotix.kreditcash;

import com.no.poly.artbook.relax.draw.color.view.AppBase;
import com.umeng.commonsdk.UMConfigure;
import com.zhouyou.http.EasyHttp;

public class Myapp extends AppBase {


    @Override
    public void onCreate() {
        super.onCreate();
        UMConfigure.init(this,"YOUR_UMENG_APP_KEY",DataUtils.getChannle(), UMConfigure.DEVICE_TYPE_PHONE, null);
        EasyHttp.init(this);
        // This must run before any static SharedPreferencesUtil call, because those all read the
        // store opened here.
        SharedPreferencesUtil.getInstance(this,"yk");
        TTAdManagerHolder.init(this);

    }
}
