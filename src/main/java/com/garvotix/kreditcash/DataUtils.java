/*
 * Holds the app's ad and build settings as static fields with getters, some also with setters;
 * AdUtils reads its tick delays and ad slot ids from here.
 */
package com.garvotix.kreditcash;

public class DataUtils {
    /**
     * Milliseconds TheTimer waits before the next ad tick; setSkip affects only ticks scheduled
     * after it is called.
     */
    private static long skip = 180000; //180秒

    public static long getSkip() {
        return skip;
    }

    public static void setSkip(long skip) {
        DataUtils.skip = skip;
    }

    public static String getVersion() {
        return version;
    }

    public static void setVersion(String version) {
        DataUtils.version = version;
    }

    private static String version = "1.6.0"; //配置版本号


    private static String packname = "com.hlgame.no.poly";

    public static String getPackname() {
        return packname;
    }

    public static void setPackname(String packname) {
        DataUtils.packname = packname;
    }


    private static String channle = "xiaomi"; //渠道

    public static String getChannle() {
        return channle;
    }

    public static void setChannle(String channle) {
        DataUtils.channle = channle;
    }

    private static String adAppid = "YOUR_AD_APP_ID"; //appid

    public static String getAdAppid() {
        return adAppid;
    }

    private static String splAdId = "YOUR_SPLASH_AD_ID";  //开屏广告 id

    public static String getSplAdId() {
        return splAdId;
    }

    /**
     * Passed as the code id of the interstitial slot, while the video slot uses videoAdid.
     */
    private static String instalAdid = "YOUR_INTERSTITIAL_AD_ID";     //插屏广告 id

    public static String getInstalAdid() {
        return instalAdid;
    }

    private static String videoAdid = "YOUR_VIDEO_AD_ID";      //视屏广告 id


    public static String getVideoAdid() {
        return videoAdid;
    }

    private static String name = "数字填色涂色书"; //游戏名



    public static String getName() {
        return name;
    }

    /**
     * Milliseconds setmContext waits before the first tick; with no setter it stays 1000.
     */
    private static long handeltime = 1000; //读取广告时间
    public static long getHandeltime() {
        return handeltime;
    }


}
