/*
 * Runs the splash-ad flow for the splash activity. showAd stores the container and context in
 * static fields, arms a 3000 ms fallback message and starts the load. The first of these leads to
 * goToMainActivity, which opens MainActivity and finishes the splash: the fallback, a load error,
 * a timeout, a skip, or the end of a shown ad. mHasLoaded stops the fallback once any load result
 * is in. mForceGoMain, set by onStopAd, makes the next onResumeAd cancel the timer and leave. All
 * state is static, so a second showAd replaces the first one's container and context.
 */
package com.garvotix.kreditcash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.no.poly.artbook.relax.draw.color.aty.MainActivity;

public class SplAdUtils {

    private static final String TAG = "SplashActivity";
    /**
     * In milliseconds, used both as the fallback delay and as the SDK's own load timeout.
     */
    private static final int AD_TIME_OUT = 3000;
    private static final int MSG_GO_MAIN = 1;
    //开屏广告是否已经加载
    private static boolean mHasLoaded;
    //穿山甲广告加载对象
    private static TTAdNative mTTAdNative;
    private static RelativeLayout mSplashContainer;
    private static Context context;

    //用来判断是否强制进入下一个页面
    private static boolean mForceGoMain;

    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, which
     * is the main thread when showAd is first called from onCreate.
     */
    private static Handler handler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_GO_MAIN) {
                // The fallback only acts if no load result has arrived; otherwise the load
                // callbacks decide when to leave.
                if (!mHasLoaded) {
                    mHasLoaded = true;
                    goToMainActivity();
                }
            }
        }
    };

    /**
     * 加载开屏广告
     */
    private static void loadSplashAd() {
        //广告开关为"1"时跳过广告直接进入主页面
        if(SharedPreferencesUtil.getData("ad","1").equals("1")){
            // Because the default is "1", ads are skipped until another value is stored under
            // "ad". The pending fallback then finds mHasLoaded set and does nothing.
            mHasLoaded = true;
            goToMainActivity();
            return;
        }
        //加载开屏广告参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(DataUtils.getSplAdId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        //请求开屏广告
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                Log.d(TAG,message);
                // Setting the flag first stops the pending fallback from leading out a second
                // time.
                mHasLoaded = true;
                goToMainActivity();
            }

            @MainThread
            @Override
            public void onTimeout() {
                mHasLoaded = true;
                goToMainActivity();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "开屏广告请求成功");
                // An ad that comes after the fallback timer went on is dropped. Set first so the
                // fallback timer stands down once any load result arrives.
                if (mHasLoaded) {
                    return;
                }
                mHasLoaded = true;
                if(ad == null){
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                if (view != null) {
                    if (mSplashContainer==null){
                        System.out.println("SplAdUtils.onSplashAdLoad父布局为null");
                        return;
                    }
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.removeAllViews();
                    mSplashContainer.addView(view);
                } else {
                    // With no splash view there is nothing to show, so the main screen opens
                    // straight away.
                    goToMainActivity();
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        // A skip and the end of the countdown both lead out. A second call returns
                        // early because the splash is already finishing.
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        goToMainActivity();
                    }
                });
            }
        }, AD_TIME_OUT);
    }

    /**
     * 跳转到主页面
     */
    private static void goToMainActivity() {
        // context must be the splash Activity, because it is cast to Activity to finish it. The
        // fallback, the load callbacks and onResumeAd can each get here: only the first goes on.
        if (((Activity) context).isFinishing()) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }

        ((Activity)context).finish();
    }

    public static void onResumeAd(){
        if (mForceGoMain) {
            // Drops the pending fallback message, so it cannot fire after this exit.
            handler.removeCallbacksAndMessages(null);
            goToMainActivity();
        }
    }

    public static void onStopAd(){
        // Called from SplActivity.onStop. Once the splash has been stopped, the next onResumeAd
        // goes straight to the main screen instead of waiting for the ad.
        mForceGoMain = true;
    }
   // 加载广告
    public static void showAd(RelativeLayout mSplashContainer,Context context) {
        //创建TTAdNative对象
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        // The timer starts before loading, so a load that never calls back still ends on the main
        // screen after 3000 ms. The static flags start afresh for each splash screen.
        mHasLoaded = false;
        mForceGoMain = false;
        handler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);
        // These are stored before loading starts because the load callbacks and goToMainActivity
        // read them.
        SplAdUtils.mSplashContainer=mSplashContainer;
        SplAdUtils.context=context;
        loadSplashAd();
    }
}
