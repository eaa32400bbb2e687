/*
 * Runs a repeating ad cycle that switches between an interstitial express ad and a full-screen
 * video ad, with all state held in static fields. setmContext stores the context and queues the
 * first tick on handler; each tick calls InteractionAd or adVides according to isAd. The ad
 * callbacks flip isAd and call TheTimer, which replaces any queued tick with one after
 * DataUtils.getSkip(). Both ad methods do nothing unless the stored "ad" preference holds
 * something other than "1", and mContext must be set before either runs.
 */
package com.garvotix.kreditcash;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class AdUtils {
    /**
     * Built without a Looper argument, so it runs on the looper of the thread that first
     * initializes this class; it ignores the message code and only reads isAd to pick the ad.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            Log.i("adtest", SharedPreferencesUtil.getData("ad", "nul").toString() + "本地");
            if (isAd) {
                Log.i("adtest", "开始视频广告");
                adVides();
            } else {
                InteractionAd();
                Log.i("adtest", "开始插屏广告");
            }
        }
    };

    /**
     * Last loaded full-screen video, kept so a later tick can show it; null until a load succeeds
     * and again after a load error or a close.
     */
    private static TTFullScreenVideoAd ad;
    /**
     * Picks the next tick's ad: true means video, false means interstitial. It starts false, so
     * the first tick requests an interstitial; a shown or failed interstitial sets it true and a
     * closed or failed video sets it false, so the two kinds alternate.
     */
    private static boolean isAd;
    /**
     * Showing either ad casts this to Activity, so it must hold an Activity by then.
     */
    private static Context mContext;

    //视频广告
    public static void adVides() {
        // A missing preference reads as "1", so videos stay off until another value is stored.
        if (SharedPreferencesUtil.getData("ad", "1").equals("1")){
            Log.i("adtest", "视频广告关闭");
        } else{
            Log.i("adtest", "视频广告开始获得");
            if (ad == null) {
                Log.i("adtest", isAd + "ad为空");
                // isAd is cleared before the nested call, so that call skips this branch and goes
                // straight to requesting a new video, and the interstitial then fills the current
                // tick.
                if (isAd && ad == null) {
                    isAd = false;
                    adVides();
                    InteractionAd();
                    Log.i("adtest", "广告不存在，加载插屏");
                }
            } else {
                Activity context = (Activity) mContext;

                if (isAd) {
                    if (ad != null) {
                        Log.i("adtest", "视频广告展示");
                        ad.showFullScreenVideoAd(context);


                    } else {
                        isAd = false;
                        adVides();
                        InteractionAd();
                        Log.i("adtest", "广告不存在，加载插屏");
                    }

                } else {
                    Log.i("adtest", isAd + "缓存");

                }

            }
            // Every enabled call requests a fresh video, whether or not one was just shown, so the
            // cache is refilled for the next video tick.
            TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
            TTAdManagerHolder.get().requestPermissionIfNecessary(mContext);


            //创建全屏广告请求参数AdSlot
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(DataUtils.getVideoAdid()) //广告位id
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setOrientation(TTAdConstant.VERTICAL)//期望视频的播放方向
                    .build();

            //请求广告
            mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    System.out.println("Toasts.onError" + code + ":::::::" + message);
                    Log.i("adtest", "视频广告错误" + message);
                    // A failed load clears the cache and schedules the next tick with isAd false,
                    // so that tick tries an interstitial.
                    isAd = false;
                    ad = null;
                    TheTimer();

                }

                @Override
                public void onFullScreenVideoCached() {

                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                    Log.i("adtest", "视频广告准备好");
                    ad = ttFullScreenVideoAd;
                    ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {}

                        @Override
                        public void onAdVideoBarClick() {}

                        @Override
                        public void onAdClose() {
                            // After a video closes, the cache is cleared, a new video is requested
                            // and the next tick, with isAd false, goes to an interstitial.
                            isAd = false;
                            ad = null;
                            adVides();
                            TheTimer();
                            Log.i("adtest", "准备下次插屏");

                        }
                        @Override
                        public void onVideoComplete() { }

                        @Override
                        public void onSkippedVideo() { }
                    });
                }
            });
        }

    }


    //插屏广告
    public static void InteractionAd() {
        // Same preference gate as adVides; when enabled, each call requests one interstitial and
        // shows it as soon as it loads.
        if (SharedPreferencesUtil.getData("ad", "1").equals("1")){
            Log.i("adtest", "插屏广告关闭");
        }else {
            TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
            TTAdManagerHolder.get().requestPermissionIfNecessary(mContext);


            //创建插屏广告请求参数AdSlot
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(DataUtils.getInstalAdid()) //广告位id
                    .setSupportDeepLink(true)
                    .setAdCount(1) //请求广告数量为1条
                    .setExpressViewAcceptedSize(px2dip(mContext, 1800), px2dip(mContext, 1500))//期望模板广告view的size,单位dp
                    .setImageAcceptedSize(600, 300)
                    .build();

            //请求广告，对请求回调的广告作渲染处理
            mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {

                    Log.i("adtest", "插屏广告失败" + code + "::" + message);
                    // A failed interstitial hands the next tick to the video.
                    isAd = true;
                    TheTimer();
                    Log.i("adtest", "准备下次视频");

                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // An empty result counts as a failure: the next tick goes to the video.
                    if (ads == null || ads.size() == 0) {
                        isAd = true;
                        TheTimer();
                        return;
                    }
                    Log.i("adtest", "插屏广告成功");

                    TTNativeExpressAd mTTAd = ads.get(0);

                    mTTAd.showInteractionExpressAd((Activity) mContext);

                    mTTAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            Log.i("adtest", "onAdClicked");

                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            // Each displayed interstitial sets the next tick to video and restarts
                            // the skip delay.
                            isAd = true;
                            TheTimer();
                            Log.i("adtest", "准备下次视频");

                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            Log.i("adtest", "onRenderFail");
                            // A render failure is treated like a load failure, so the next tick
                            // goes to the video.
                            isAd = true;
                            TheTimer();

                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            Log.i("adtest", "onRenderSuccess");


                        }

                        @Override
                        public void onAdDismiss() {
                            Log.i("adtest", "onAdDismiss");


                        }

                    });
                    mTTAd.render();
                }
            });
        }
    }

    private static boolean harvest = false;

    //置入上下文并重新开始计时
    public static void setmContext(Context context) {
        mContext = context;


        // Queued ticks are dropped first, so calling this again restarts the countdown instead of
        // adding a second tick; the first tick comes after DataUtils.getHandeltime() milliseconds,
        // 1000 by default.
        if (handler != null) {
            StopTheTimer();
            handler.sendEmptyMessageDelayed(1, DataUtils.getHandeltime());
        }
    }

    //获取上下文
    public static Context getmContext() {
        return mContext;

    }

    //延迟后获取下一次广告
    public static void TheTimer() {
        // Pending ticks are cleared, so only the latest call's tick stays queued.
        StopTheTimer();
        // With the default skip of 180000 ms, the next ad is tried three minutes after the last
        // show, close or failure.
        handler.sendEmptyMessageDelayed(1, DataUtils.getSkip());
    }

    //停计时器
    public static void StopTheTimer() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Converts pixels to density-independent units, rounding to nearest: with density 3.0, 1800 px
     * gives 600.0 + 0.5, truncated to 600, and 1500 px gives 500, the requested express view size.
     */
    private static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Only asks the SDK to request its permissions for the given context; it neither stores the
     * context nor touches the timer.
     */
    public static void creatPer(Context context) {

        TTAdManagerHolder.get().requestPermissionIfNecessary(context);


    }

    public static void setContx(Context context){
        mContext = context;

    }


    /**
     * A message here re-runs setmContext with the current context, dropping queued ticks and
     * scheduling a new first tick after the handle time.
     */
    private static Handler handlers = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            setmContext(mContext);
        }

    };
}
