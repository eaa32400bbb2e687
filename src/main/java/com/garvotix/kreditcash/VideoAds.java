/*
 * Requests and shows two kinds of video ad through the ad SDK. adVide loads a rewarded video and
 * adVides a full-screen video, and each shows its ad as soon as it loads. Each call creates a
 * fresh TTAdNative, asks the SDK for any permissions it needs and builds a vertical AdSlot. Its
 * load callback then casts the context to Activity to show the ad. Load errors and download
 * progress are only printed, nothing is returned to the caller, and no reward callback is handled
 * here.
 */
package com.garvotix.kreditcash;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class VideoAds {

    //激励视频广告
    public static void adVide(Context context){
        // The context must be an Activity, since the load callback casts it to show the ad.
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        //Step2:创建广告请求参数AdSlot,
        TTAdManagerHolder.get().requestPermissionIfNecessary(context);
        // The reward name, an amount of 1, the user ID and the extra string are sent with the
        // request; nothing here reads them back.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_REWARD_VIDEO_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID("231")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(TTAdConstant.VERTICAL) //视频播放方向
                .build();
//Step3:调用loadRewardVideoAd执行广告请求流程，重要信息在TTAdNative回调中获取
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // The error is only printed; the caller is never told that the load failed.
                System.out.println("Toasts.onError"+code+message);
            }

            //视频广告加载成功，调用show展示广告
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The ad is shown as soon as it loads rather than after onRewardVideoCached, and
                // the download listener is attached only after show is called.
                ad.showRewardVideoAd((Activity) context);
                // Only prints each stage of an app download started from the ad; onIdle does
                // nothing.
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        System.out.println("Toasts.onDownloadActive"+fileName+appName);
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        System.out.println("Toasts.onDownloadPaused"+fileName+appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        System.out.println("Toasts.onDownloadFailed"+fileName+appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        System.out.println("Toasts.onDownloadFinished"+fileName+appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        System.out.println("Toasts.onInstalled"+fileName+appName);
                    }
                });
            }

            //视频广告视频素材加载完毕，在此回调后，可以展示视频广告
            @Override
            public void onRewardVideoCached() {
            }

        });
    }
    //全屏视频广告
    public static void adVides(Context context){
        // Same steps as adVide, but without any reward data in the slot.
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context);

        //Step2:创建广告请求参数AdSlot,
        TTAdManagerHolder.get().requestPermissionIfNecessary(context);
        AdSlot adSlot = new AdSlot.Builder()

                .setCodeId("YOUR_FULL_SCREEN_VIDEO_CODE_ID")

                .setSupportDeepLink(true)

                .setImageAcceptedSize(1080, 1920)

                .setOrientation(TTAdConstant.VERTICAL) //视频播放方向

                .build();


//Step3:调用loadFullScreenVideoAd执行广告请求流程，重要信息在TTAdNative回调中获取

        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                System.out.println("Toasts.onError" + code+":::::::"+message);
            }

            //视频广告加载成功，调用show展示广告
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Same Activity cast as in adVide; the ad is shown on load, before the video is
                // cached.
                ad.showFullScreenVideoAd((Activity) context);
            }

            //视频广告视频素材加载完毕，在此回调后，可以展示视频广告
            @Override
            public void onFullScreenVideoCached() {
                //广告视频素材加载完毕
            }
        });

    }
    /**
     * Has an empty body, so calling it has no effect.
     */
    public static void Toastst(Context context){
    }
}
