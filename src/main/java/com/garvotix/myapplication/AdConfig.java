/*
 * Keeps the banner's process-wide state in static fields: the ad list, the index being shown, the
 * index a click should use, the timer delays, a prefetched next list, per-screen flags and pending
 * download flags. AdUtils reads and writes these from the main-thread handler, UI callbacks and
 * HTTP callbacks, so a value set in one path is seen by every other. Nothing resets them when the
 * user leaves a screen; only the callers shown in AdUtils clear them.
 */
package com.garvotix.myapplication;

import java.util.HashMap;

public class AdConfig {


    private static String channel = "xiaomi";

    private static String adid = "10000000";

    private static String packname = "com.hlgame.no.poly";
    //当前第几条
    private static int page = 0;

    //点击时第几条
    private static int onclkepahe = 0;
    //展示上报延时
    private static int time = 3000;
    //广告更新时长
    private static int adtime = 10000;
    //广告列表数据
    private static AdlistBean adlistBean;
    //判断广告界面是否关闭显示
    private static HashMap<String, AdBean> hashMap;

    /**
     * Set when a non-web download ad is clicked, read again when install permission is granted,
     * and cleared once onResum starts the download.
     */
    private static String downloadUrl = "";
    //预取的下一批广告数据
    private static String json = "";

    //不显示广告
    private static boolean isAdStop = false;

    /**
     * When true, the next onResum calls installApk and resets this to false, so installation is
     * offered once.
     */
    private static boolean dowloadYes = false;

    /**
     * Id of the download ad last clicked, stored as a decimal string.
     */
    private static String downloadid = "";

    /**
     * Together with a non-empty download URL and install permission on API 26 or later, makes
     * onResum start the download and then clear both.
     */
    private static boolean downloadstats = false;

    /**
     * Index into the ad list's data of the ad now shown; the exposure timer advances it and wraps
     * it to 0 after the last item.
     */
    public static int getPage() {
        return page;
    }

    public static void setPage(int page) {
        AdConfig.page = page;
    }

    /**
     * Milliseconds after an image is shown before its exposure is reported; 3000 by default.
     */
    public static int getTime() {
        return time;
    }

    public static void setTime(int time) {
        AdConfig.time = time;
    }

    /**
     * Milliseconds between image swaps; with the defaults the exposure report fires 3 s into each
     * 10 s slot.
     */
    public static int getAdtime() {
        return adtime;
    }

    public static void setAdtime(int adtime) {
        AdConfig.adtime = adtime;
    }

    /**
     * Created lazily, so callers never get null; keys are activity class names, so every instance
     * of one activity class shares an entry.
     */
    public static HashMap<String, AdBean> getHashMap() {
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        return hashMap;
    }

    /**
     * A null argument becomes a new empty map, so the field is never set back to null here.
     */
    public static void setHashMap(HashMap<String, AdBean> hashMap) {
        if (hashMap == null) {
            AdConfig.hashMap = new HashMap<>();
        } else {
            AdConfig.hashMap = hashMap;
        }
    }

    public static String getAdid() {
        return adid;
    }

    public static void setAdid(String adid) {
        AdConfig.adid = adid;
    }

    public static String getPackname() {
        return packname;
    }

    public static void setPackname(String packname) {
        AdConfig.packname = packname;
    }

    public static AdlistBean getAdlistBean() {
        return adlistBean;
    }

    public static void setAdlistBean(AdlistBean adlistBean) {
        AdConfig.adlistBean = adlistBean;
    }

    /**
     * Prefetched JSON of the next ad list; empty means nothing is pending, and it is swapped in
     * only when the page returns to 0.
     */
    public static String getJson() {
        return json;
    }

    public static void setJson(String json) {
        AdConfig.json = json;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setChannel(String channel) {
        AdConfig.channel = channel;
    }

    public static String getDownloadid() {
        return downloadid;
    }

    public static void setDownloadid(String downloadid) {
        AdConfig.downloadid = downloadid;
    }

    public static boolean isDownloadstats() {
        return downloadstats;
    }

    public static void setDownloadstats(boolean downloadstats) {
        AdConfig.downloadstats = downloadstats;
    }

    public static String getDownloadUrl() {
        return downloadUrl;
    }

    public static void setDownloadUrl(String downloadUrl) {
        AdConfig.downloadUrl = downloadUrl;
    }

    public static boolean isDowloadYes() {
        return dowloadYes;
    }

    public static void setDowloadYes(boolean dowloadYes) {
        AdConfig.dowloadYes = dowloadYes;
    }

    /**
     * Becomes true when a refetch returns a code other than 1; from then on onResum hides the
     * banner instead of showing it.
     */
    public static boolean isIsAdStop() {
        return isAdStop;
    }

    public static void setIsAdStop(boolean isAdStop) {
        AdConfig.isAdStop = isAdStop;
    }

    /**
     * Index captured when an image is shown, so a click opens the ad on screen even after the
     * exposure timer has already moved page ahead.
     */
    public static int getOnclkepahe() {
        return onclkepahe;
    }

    public static void setOnclkepahe(int onclkepahe) {
        AdConfig.onclkepahe = onclkepahe;
    }
}
