/*
 * Shows an ad banner as a full-screen overlay on the current activity and rotates it on timers. On
 * resume it fetches the ad list if none is held, then inflates the overlay for the ad at
 * AdConfig's page. A handler runs two timers: the first reports the shown ad's exposure and
 * advances the page, prefetching a new list after the last item; the second shows the next image,
 * swaps in the prefetched list at page 0 and rearms both timers. A tap reports a click and opens a
 * download, the browser or an in-app web view. Non-gif images pulse through chained scale
 * animations until stopAnim is set, and pause removes the overlay and cancels both timers.
 */
package com.garvotix.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.hlgame.no.poly.R;
import com.garvotix.kreditcash.SharedPreferencesUtil;

import me.panpf.sketch.SketchImageView;

public class AdUtils {
    /**
     * Activity last passed to onResum or onPaus; every view, intent and download call below uses
     * it.
     */
    private static Activity mActivity;

    /**
     * Root of the inflated overlay; remoView detaches it and stopBanner hides it.
     */
    private static View view;
    //广告图片
    private static SketchImageView bannerimag;
    //关闭视图
    private static ImageView close_view;

    /**
     * Message code for the exposure-report timer.
     */
    private static final int vib = 17;

    /**
     * Message code for the next-image timer.
     */
    private static final int vibImg = 18;


    /**
     * Created without a looper argument, so it binds to the looper of the thread that first loads
     * this class.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // With three ads and page 2, ad 2 is reported, page wraps to 0 and a new list is
                // prefetched; with page 0 it is reported and page becomes 1.
                case vib:
                    //上报当前条的展示
                    int page = AdConfig.getPage();
                    Log.e("gcers", "开始上报展示" + page);
                    adCount(AdConfig.getAdlistBean().getData().get(page).getId() + "", 0);
                    if (page == AdConfig.getAdlistBean().getData().size() - 1) {
                        AdConfig.setPage(0);
                        getNextAdData();
                    } else {
                        ++page;
                        AdConfig.setPage(page);
                    }
                    break;
                // Storing the page first ties clicks during this slot to the ad about to be drawn.
                case vibImg:
                    //展示下一张
                    AdConfig.setOnclkepahe(AdConfig.getPage());
                    // The prefetched list replaces the current one only at index 0, so it starts
                    // from its first item; clearing json makes it be used once.
                    if (AdConfig.getPage() == 0 && !TextUtils.isEmpty(AdConfig.getJson())) {
                        AdlistBean listBean = JSON.parseObject(AdConfig.getJson(), AdlistBean.class);
                        AdConfig.setJson("");
                        AdConfig.setAdlistBean(listBean);
                    }
                    String source = AdConfig.getAdlistBean().getData().get(AdConfig.getPage()).getSource();
                    // Sources containing "gif" go through the gif loader, others through the
                    // static loader.
                    if (source.contains("gif")) {
                        Utils.gifImg(source, bannerimag, mActivity);
                    } else {
                        Utils.staticImg(source, bannerimag, mActivity);
                    }
                    isAnim(AdConfig.getAdlistBean().getData().get(AdConfig.getPage()));
                    // Dropping pending messages before rescheduling keeps at most one of each
                    // timer queued; with defaults exposure fires at +3000 ms and the next swap at
                    // +10000 ms.
                    if (handler != null) {
                        handler.removeMessages(vibImg);
                        handler.removeMessages(vib);
                    }
                    handler.sendEmptyMessageDelayed(vib, AdConfig.getTime());
                    handler.sendEmptyMessageDelayed(vibImg, AdConfig.getAdtime());
                    break;
            }
        }
    };

    /**
     * Posted to the UI thread; the old overlay is detached first so repeated resumes do not stack
     * views on the content.
     */
    private static void adView() {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                remoView();

                view = LayoutInflater.from(mActivity).inflate(R.layout.ad_suspension_layout, null, false);

                mActivity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // A click right after inflation targets the ad drawn for this page.
                AdConfig.setOnclkepahe(AdConfig.getPage());

                bannerimag = view.findViewById(R.id.banner);

                close_view = view.findViewById(R.id.close);

                close_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        stopBanner();
                    }
                });

                /**
                 * 是否是静态图
                 */
                String source = AdConfig.getAdlistBean().getData().get(AdConfig.getPage()).getSource();
                if (source.contains("gif")) {
                    Utils.gifImg(source, bannerimag, mActivity);
                } else {
                    Utils.staticImg(source, bannerimag, mActivity);
                }
                // Restarts both timers from zero so a fresh overlay always gets a full slot.
                if (handler != null) {
                    handler.removeMessages(vibImg);
                    handler.removeMessages(vib);
                }
                handler.sendEmptyMessageDelayed(vibImg, AdConfig.getAdtime());
                //延时上报数据
                handler.sendEmptyMessageDelayed(vib, AdConfig.getTime());
                isAnim(AdConfig.getAdlistBean().getData().get(AdConfig.getPage()));
                // Reads onclkepahe at tap time rather than page, because page has usually moved on
                // 3 s into a slot.
                bannerimag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isStart(AdConfig.getAdlistBean().getData().get(AdConfig.getOnclkepahe()));
                    }
                });
            }
        });

    }


    /**
     * 重新回到界面
     *
     * @param activity
     */
    public static void onResum(Activity activity) {
        // Stored before any branch, since isBanner, stopBanner and the download calls all use it.
        mActivity = activity;
        // The "ad" preference defaults to "1", meaning ads are off unless a different value has
        // been stored.
        if (SharedPreferencesUtil.getData("ad", "1").equals("1")) {
            Log.i("adtest", "视频广告关闭");
        } else {
            AdConfig.setPackname(Utils.getPackname(mActivity));
            // Once a refetch has disabled ads, every later resume hides the banner.
            if (AdConfig.isIsAdStop()) {
                stopBanner();
            } else {
                // Only a response with code 1 is kept; on error or another code nothing is stored,
                // so the next resume fetches again.
                if (AdConfig.getAdlistBean() == null) {
                    HttpUtils.getAdList(new HttpInfterfaceJson() {
                        @Override
                        public void suscess(String json) {
                            AdlistBean listBean = JSON.parseObject(json, AdlistBean.class);
                            if (1 == listBean.getCode()) {
                                AdConfig.setAdlistBean(listBean);
                                AdConfig.setAdlistBean(listBean);
                                isBanner();
                            }
                        }

                        @Override
                        public void error(String message) {

                        }
                    });
                } else {
                    isBanner();
                }
                Log.e("gcers", "开始展示" + AdConfig.getPage());
                // Runs on the same resume as the banner branch, whether or not the list fetch has
                // finished.
                if (AdConfig.isDowloadYes()) {
                    DownloadUtils.downInit(mActivity).installApk();
                    AdConfig.setDowloadYes(false);
                } else if (AdConfig.isDownloadstats() && !TextUtils.isEmpty(AdConfig.getDownloadUrl())
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        && mActivity.getPackageManager().canRequestPackageInstalls()) {
                    Log.e("gces", "");
                    DownloadUtils.downInit(mActivity).downloadApk(AdConfig.getDownloadUrl(), "开始下载");
                    AdConfig.setDownloadstats(false);
                    AdConfig.setDownloadUrl("");
                }
            }
        }
    }


    /**
     * A class seen for the first time gets an entry and shows the banner; later visits show it
     * unless the user closed it on that class.
     */
    public static void isBanner() {
        if (AdConfig.getHashMap().get(mActivity.getClass().getName()) == null) {
            Utils.loge(mActivity.getClass().getName() + ":::" + mActivity.getClass().getCanonicalName());
            AdConfig.getHashMap().put(mActivity.getClass().getName(), new AdBean(false));
            adView();
        } else {
            if (true == AdConfig.getHashMap().get(mActivity.getClass().getName()).isStopAd()) {
                Utils.loge("界面关闭广告");
            } else {
                Utils.loge("界面显示广告");
                adView();
            }
        }
    }

    /**
     * Removing the overlay and both timers stops exposure reports and image swaps while the
     * activity is hidden.
     */
    public static void onPaus(Activity activity) {
        Log.e("gcers", "结束展示");
        remoView();
        mActivity = activity;
        handler.removeMessages(vib);
        handler.removeMessages(vibImg);
    }

    /**
     * 开启webviewActivity界面
     *
     * @param url
     */
    public static void startWebView(String url) {
        Intent intent = new Intent(mActivity, WebActivity.class);
        intent.putExtra("url", url);
        mActivity.startActivity(intent);
    }

    /**
     * 跳转默认网页
     *
     * @param url
     */
    public static void startSettWeb(String url) {
        // Opens the URL with ACTION_VIEW, leaving the choice of app to the system.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        mActivity.startActivity(intent);
    }

    /**
     * 上报服务广告数量
     *
     * @param adid
     * @param kind
     */
    public static void adCount(String adid, int kind) {
        // A kind other than 0, 1 or 2 sends an empty type string.
        String typ = "";
        switch (kind) {
            case 0:
                typ = "exposure";
                break;
            case 1:
                typ = "click";
                break;
            case 2:
                typ = "download";
                break;
        }
        HttpUtils.servingAdCount(typ, adid);
    }

    /**
     * 关闭广告
     */
    public static void stopBanner() {
        // Does nothing until adView has inflated the banner.
        if (bannerimag != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            });
            // Cancelling both timers and setting stopAnim ends rotation and lets the running pulse
            // stop at its next step.
            handler.removeMessages(vibImg);
            stopAnim = true;
            bannerimag.clearAnimation();
            handler.removeMessages(vib);
            // If the activity has no map entry the null dereference is caught and ignored.
            try {
                AdConfig.getHashMap().get(mActivity.getClass().getName()).setStopAd(true);
            } catch (Exception e) {

            }
            Utils.loge("关闭广告");
        }
    }


    private static void getNextAdData() {
        // Skips the request while a prefetched list is still waiting to be swapped in.
        if (!TextUtils.isEmpty(AdConfig.getJson())) {
            return;
        }
        HttpUtils.getAdList(new HttpInfterfaceJson() {
            @Override
            public void suscess(String json) {
                Utils.loge(json);
                AdlistBean listBean = JSON.parseObject(json, AdlistBean.class);
                // Any code other than 1 disables ads for the rest of the process and hides the
                // banner.
                if (1 != listBean.getCode()) {
                    AdConfig.setIsAdStop(true);
                    stopBanner();
                    return;
                }
                AdConfig.setJson(json);
            }

            @Override
            public void error(String message) {
                // Leaves json empty, so the next wrap to page 0 requests again.
                AdConfig.setJson("");
            }
        });
    }


    /**
     * Reports a click, then routes: download ads opened by "web" go to the browser, other download
     * ads store their id and URL and request a download, other "web" ads go to the browser, and
     * the rest open WebActivity.
     */
    public static void isStart(AdlistBean.DataBean dataBean) {

        Utils.loge(dataBean.getOpen_by() + "::" + dataBean.getServing_product().getShow_type() + "::" + AdConfig.getPage() + ":::" + AdConfig.getOnclkepahe());

        adCount(dataBean.getId() + "", 1);
        if (dataBean.getServing_product().getShow_type().equals("download")) {
            if (dataBean.getOpen_by().equals("web")) {
                startSettWeb(dataBean.getServing_product().getUrl());
            } else {
                AdConfig.setDownloadid(dataBean.getId() + "");
                AdConfig.setDownloadUrl(dataBean.getServing_product().getUrl());
                downLoadApp(dataBean.getServing_product().getUrl());
            }

        } else if (dataBean.getOpen_by().equals("web")) {
            startSettWeb(dataBean.getServing_product().getUrl());
        } else {
            startWebView(dataBean.getServing_product().getUrl());
        }
    }

    public static void downLoadApp(String url) {
        DownloadUtils.downInit(mActivity).persissions(url, "开始下载");
    }


    /**
     * 移除视图
     */
    public static void remoView() {
        // Detaching a view with no parent throws inside the try and is ignored, so repeated calls
        // are harmless.
        if (view != null) {
            try {
                ((ViewGroup) view.getParent()).removeView(view);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Checked at the end of every scale step; true ends the chain, false starts the next step.
     */
    private static boolean stopAnim = false;

    /**
     * This check uses ".gif" while image loading uses "gif"; only ".gif" sources stop pulsing.
     */
    public static void isAnim(AdlistBean.DataBean dataBean) {
        if (dataBean.getSource().contains(".gif")) {
            Utils.loge("是gif");
            stopAnim = true;
            bannerimag.clearAnimation();
        } else {
            Utils.loge("不是gif");
            stopAnim = false;
            animNarrow();
        }
    }

    /**
     * Duration in ms of the first shrink only; later steps use 1000 ms.
     */
    private static long animtime = 500;


    /**
     * Only marks an existing entry, so a class that never showed the banner is left out of the
     * map.
     */
    public static void onDestroy(Activity activity) {
        Utils.loge("界面销毁");
        if (AdConfig.getHashMap().get(activity.getClass().getName()) == null) {

        } else {
            AdBean bean = AdConfig.getHashMap().get(activity.getClass().getName());
            bean.setActivityVib(true);
            AdConfig.getHashMap().put(activity.getClass().getName(), bean);
        }
    }

    /**
     * Shrinks from 1.0 to 0.9 about the center, with fillAfter holding the end scale; it then
     * alternates 0.9 to 1.1 and 1.1 to 0.9, each 1000 ms, so one pulse takes 2 s.
     */
    public static void animNarrow() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(animtime);
        scaleAnimation.setFillAfter(true);
        bannerimag.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (stopAnim) {
                    animation.cancel();
                } else {
                    animAmplification();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 放大
     */
    public static void animAmplification() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.1f, 0.89f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        bannerimag.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (stopAnim) {
                    animation.cancel();
                } else {
                    animeRstore();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 缩小
     */
    public static void animeRstore() {
        // Scales from 1.1 back to 0.9 and hands back to animAmplification, which keeps the loop
        // going until stopAnim is set.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.1f, 0.9f, 1.1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        bannerimag.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (stopAnim) {
                    animation.cancel();
                } else {
                    animAmplification();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
