/*
 * Holds app-wide settings: click and loading intervals, map zoom values, site addresses, the
 * download file name, storage paths, and the Service enum of servers. ServerIP and the URLs built
 * from it are computed once, when this class is first loaded, from App.getService(). A later
 * change of service therefore leaves them unchanged.
 */
package com.du.qzd.utils;

import android.os.Environment;

import com.du.qzd.App;

import java.io.File;
import java.util.Date;

public class Contact {

    public static final boolean isRelease=true;
    /**
     * 点击间隔时间，单位毫秒
     **/
    public static int ClickInterval = 500;

    /**
     * 加载页面间隔时间，单位毫秒
     */
    public static int LoadingInterval = 300;
    /**
     * 地图缩放范围
     */
    public static int MapStartLevel = 15;
    public static int MapQueryLevel = 17;
    public static int MapQueryArea = 50;// 圆半径

    public static final String MainWebSite = "http://www.sample.example";

   public static final String ServerIP = App.getService().getUrl();
   /**
    * Built on ServerIP, so the three URLs below all point at whichever server was chosen when this
    * class loaded.
    */
   public static final String BaseURL = Contact.ServerIP + "/api/";
   public static final String AuthenticationUrl = Contact.ServerIP + "/idcard";
   public static final String AuthenticationAllUrl = Contact.ServerIP + "/answer";
   public static final String DriverRewardUrl = Contact.MainWebSite + "/popup/details" + "";

   /**
    * The timestamp is taken once at class load, so every use during a process run sends the same
    * query value.
    */
   public static final String ClientUseRuleSite = "http://app.sample.example/serviceagreement?time=" + new Date().getTime();

   public static final String WX_APPID = "YOUR_WX_APPID";

    public static String downloadName="qzd_fastdriver.apk";
    /**
     * Evaluated once at class load. CountPathUtils writes its track files straight into this
     * directory when external storage is mounted.
     */
    public static String basePath= Environment.getExternalStorageDirectory().getPath();
    public static String crashPath=basePath + File.separator +"crash" + File.separator;

    /**
     * Each constant pairs an index with a server base URL and a short label.
     */
    public enum Service{
        Relase(0,"http://app.sample.example","发"),
        Relase1(1,"http://pre.sample.example","预"),
        Debug(2,"http://dev.sample.example","D");

        private final String url;
        private final String desc;
        private final int index;

        Service(int index,String url,String desc){
            this.url=url;
            this.desc=desc;
            this.index=index;
        }

        public int getIndex() {
            return index;
        }

        public String getUrl() {
            return url;
        }

        public String getDesc() {
            return desc;
        }
    }
}
