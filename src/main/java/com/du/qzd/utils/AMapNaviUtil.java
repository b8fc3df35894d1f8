/*
 * Turns one location fix into an AMap driving route, then gathers the fixes seen during navigation
 * into fixed-interval segments for reporting. The two-list startRouteRode asks the location client
 * for a fix; onLocationChanged makes it the start and calls the three-list overload, which
 * rebuilds the AMapNavi object and requests a route. onCalculateRouteSuccess hands the route to
 * the listener and to pathUtils and starts a loop of 152 messages on the main-thread handler.
 * Between reports, onLocationChange feeds processLocation, which sums distance and fills
 * changePool; each 152 message thins that pool to at most six lng,lat pairs and passes them on.
 * startNaviPath instead opens AMap's own route page, and destory sets exit so queued messages are
 * dropped.
 */
package com.du.qzd.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.cynelor.library.utils.DUMath;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviUtil implements AMapLocationListener, AMapNaviListener {
    /**
     * Used only for a single start fix: onLocationChanged and destoryAmapNavi stop it again.
     */
    AMapLocationClient client;
    /**
     * Receives every result and every diagnostic line; most methods use it without a null check,
     * so it must be set.
     */
    INaviPathInfoLisener call;
    Context context;
    AMapNavi aMapNavi;

    /**
     * Last point kept by processLocation; fixes within 2 m of it are skipped. destoryAmapNavi does
     * not reset it, so it survives a new route request.
     */
    LatLng previPoint = null;
    /**
     * Points of the current reporting interval. It stays null until the first
     * onCalculateRouteSuccess, so processLocation expects a route to exist first.
     */
    List<LatLng> changePool = null;
    CountPathUtils countPathUtils;
    /**
     * Metres driven since the last three-list startRouteRode, summed over every fix including
     * skipped ones.
     */
    public double totalDis = 0;
    /**
     * Last fix of any kind, used only to measure distance; unlike previPoint it moves on every
     * fix.
     */
    LatLng disPoint;
    /**
     * Metres driven in the current interval; reset after each report and in destoryAmapNavi.
     */
    double distance;
    float speed;
    float direction;
    boolean exit = false;
    List<NaviLatLng> startPts;
    List<NaviLatLng> midPoints;
    List<NaviLatLng> endPoints;
    int interval = 3000;   //每次上传xnnn毫秒一次
    Handler handler;

    /**
     * interval is the reporting period in ms and replaces the default of 3000; the location client
     * itself is set to a 1000 ms high-accuracy mode.
     */
    public AMapNaviUtil(Context context, int interval, INaviPathInfoLisener call) {
        this.call = call;
        this.context = context;
        this.interval = interval;
        client = new AMapLocationClient(context);
        client.setLocationListener(this);
        countPathUtils = CountPathUtils.getInstance(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(1000); //1000毫秒定位一次
        client.setLocationOption(option);
        exit = false;
        // Bound to the main looper, so every listener call made from handleMessage runs on the
        // main thread.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Once destory has set exit, queued messages are dropped and no new 152 is
                // scheduled, which ends the loop.
                if (exit) return;
                switch (msg.what) {
                    case 151:
                        // Passes the full route held by pathUtils together with the point carried
                        // in msg.obj.
                        call.cutPathFail(pathUtils.paths, (LatLng) msg.obj);
                        break;
                    //返回部分已处理路径
                    case 153:
                        call.onProgressPath((List<LatLng>) msg.obj);
                        break;
                    //定时上报本周期内的线段
                    case 152: {
                        String pts = "";
                        // A report is made only when the interval gathered points; pathUtils is
                        // advanced to the last point before the pool is thinned.
                        if (changePool != null && changePool.size() > 0) {
                            LatLng last = changePool.get(changePool.size() - 1);
                            pathUtils.nextStep(last);
                            pts = progressSegment();
                            // distance is still the interval total here, and progressSegment reads
                            // it too, so it is zeroed only afterwards.
                            call.onSegmentPoints(changePool, pts, distance, speed, direction);
                            distance = 0;
                            Log.e("count_dis2", totalDis + "M = " + totalDis / 1000 + "KM");
                        }
                        call.wraningInfo("Nav:cp=" + (changePool == null ? "f" : "t,cp len=" + changePool.size() + ", pts=" + pts + ", jump=" + jumpPoint + ",totalDis:" + totalDis + "M"));
                        // A new list rather than clear(), so the list already handed to
                        // onSegmentPoints is not emptied later by this class.
                        changePool = new ArrayList<>();
                        // Each 152 message schedules the next one. startRouteRode removes any
                        // pending 152, and a reroute schedules none while one is pending, so that
                        // two loops never run at once.
                        handler.sendEmptyMessageDelayed(152, AMapNaviUtil.this.interval);
                        break;
                    }
                    default:
                        break;
                }
            }
        };
        // pathUtils is a field initializer, so it already exists when the constructor body runs
        // and can post 151 and 153 to this handler.
        pathUtils.setHandlerCall(handler);
    }

    /**
     * 线段处理
     * 6个点
     */
    private String progressSegment() {
        //1、将多个共线的点，剔除，并将离得近的线段合并
        if (changePool.size() > 5) {
            // Merge distance in metres: a fifth of the interval's distance, but never below 5. A
            // 100 m interval gives 20; a 12 m interval gives 5.
            int mergeThreshold = Math.max((int) (distance / 5), 5);
            for (int i = 0; i < changePool.size() - 1; i++) {
                float gap = AMapUtils.calculateLineDistance(changePool.get(i), changePool.get(i + 1));
                float turn = 0;
                //计算角度
                if (i < changePool.size() - 3) {
                    double bearingIn = DUMath.getAngle1(changePool.get(i).latitude, changePool.get(i).longitude, changePool.get(i + 1).latitude, changePool.get(i + 1).longitude);
                    double bearingOut = DUMath.getAngle1(changePool.get(i + 1).latitude, changePool.get(i + 1).longitude, changePool.get(i + 2).latitude, changePool.get(i + 2).longitude);
                    turn = (float) (bearingIn - bearingOut);
                }
                //距离近且方向变化小的中间点去掉
                if (i != changePool.size() - 2 && gap < mergeThreshold && Math.abs(turn) < 30) {
                    changePool.remove(i + 1);
                    i--;
                }
            }
        }
        //2、处理线段的点
        StringBuilder builder = new StringBuilder();
        // Indices are round(i*size/6) for i from 0 to 5, skipping repeats and anything past the
        // end. For 12 points that gives 0,2,4,6,8,10; for 7 it gives 0,1,2,4,5,6; for 4 it gives
        // 0,1,2,3.
        float step = changePool.size() / 6.0f;
        int pre = -1;
        for (int i = 0; i < 6; i++) {
            int index = Math.round(i * step);
            if (index < changePool.size() && index != pre) {
                pre = index;
                LatLng point = changePool.get(index);
                // Index 0 is always taken first when the pool is non-empty, so the string never
                // starts with a comma.
                if (i != 0) builder.append(",");
                builder.append(point.longitude);
                builder.append(",");
                builder.append(point.latitude);
            }
        }
        Log.i(AMapNaviUtil.class.getSimpleName(), builder.toString().length() + "--->" + builder);
        return builder.toString();
    }

    @Override
    public void onInitNaviFailure() {
        call.wraningInfo("onInitNaviFailure:Navi初始化失败!");
    }


    /**
     * 先定位当前位置，再以其为起点发起算路
     */
    public void startRouteRode(List<NaviLatLng> midPoints, List<NaviLatLng> endPts) {
        call.wraningInfo("开始定位导航");
        this.midPoints = midPoints;
        endPoints = endPts;
        client.stopLocation();
        client.startLocation();
    }

    /**
     * Resets the per-interval state and releases the navigation object but leaves totalDis and
     * previPoint alone. The pool is cleared rather than nulled, so processLocation can keep adding
     * to it.
     */
    private void destoryAmapNavi() {
        call.wraningInfo("单位时间内行驶距离distance清零");
        disPoint = null;
        distance = 0;
        if (changePool != null) changePool.clear();
        client.stopLocation();
        if (aMapNavi != null) {
            // The listener is removed before stopNavi and destroy so that this object gets no
            // callbacks from the object being torn down.
            aMapNavi.removeAMapNaviListener(this);
            aMapNavi.stopNavi();
            aMapNavi.destroy();
            aMapNavi = null;
        }
    }

    /**
     * 发起驾车算路
     */
    public void startRouteRode(List<NaviLatLng> startPts, List<NaviLatLng> midPoints, List<NaviLatLng> endPts) {
        this.startPts = startPts;
        this.midPoints = midPoints;
        this.endPoints = endPts;
        destoryAmapNavi();

        // Each explicit route request restarts the total; reroutes raised by AMapNavi go straight
        // to onCalculateRouteSuccess and keep it.
        totalDis = 0;
        call.wraningInfo("startRouteRode:总里程清零totalDis");
        aMapNavi = AMapNavi.getInstance(context);
        aMapNavi.addAMapNaviListener(this);
        handler.removeMessages(152);
        // Passes strategy 0. The boolean only says whether the request was accepted; the route
        // arrives later through onCalculateRouteSuccess or onCalculateRouteFailure.
        boolean accepted = aMapNavi.calculateDriveRoute(this.startPts, endPoints, midPoints, 0);
        if (!accepted) {
            call.wraningInfo("算路失败:back->" + accepted);
            call.searchPathFail(-1);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        call.wraningInfo("onLocationChanged:定位完成。。。");
        // A failed fix (no permission or signal) has no position: the client goes on trying at
        // its 1000 ms interval.
        if (aMapLocation.getErrorCode() != 0) return;
        // Only the first good fix is used. The client is stopped at once, even though the 1000 ms
        // interval is set in the constructor.
        client.stopLocation();
        // The fix becomes the sole start point, replacing any start list given earlier.
        NaviLatLng navi = new NaviLatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        startPts = new ArrayList<>();
        startPts.add(navi);
        startRouteRode(startPts, midPoints, endPoints);
    }

    @Override
    public void onInitNaviSuccess() {
        call.wraningInfo("onInitNaviSuccess:Navi初始化完成!");
    }

    /**
     * Counts fixes skipped in a row for being within 2 m of previPoint; a kept fix resets it, and
     * the 152 report logs it.
     */
    public int jumpPoint = 0;


    /**
     * Callbacks for route results, interval segments and plain-text diagnostics (wraningInfo), all
     * called on the main thread or from the AMap callbacks.
     */
    public interface INaviPathInfoLisener {
        void wraningInfo(String info);

        void searchPathFail(int errorCode);

        void searchPathSuccess(List<LatLng> paths);

        void onExitNavi();

        void onProgressPath(List<LatLng> paths);

        /**
         * dis is metres since the last report; speed and direction come from the last kept fix.
         */
        void onSegmentPoints(List<LatLng> changePool, String pts, double dis, float speed, float direction);

        void cutPathFail(List<LatLng> paths, LatLng transPoint);
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult res) {
        Log.e("distance", "算路成功...");
        call.wraningInfo("算路成功!");
        // aMapNavi is null if destoryAmapNavi ran after the request, and then the result is
        // ignored.
        if (aMapNavi == null) {
            return;
        }
        AMapNaviPath aMapNaviPath = aMapNavi.getNaviPath();
        //获取路径点
        List<LatLng> paths = new ArrayList<>();
        // The route's NaviLatLng list is converted in order into map LatLng points.
        for (int i = 0; i < aMapNaviPath.getCoordList().size(); i++) {
            NaviLatLng coord = aMapNaviPath.getCoordList().get(i);
            paths.add(new LatLng(coord.getLatitude(), coord.getLongitude()));
        }
        // A fresh pool and a newly scheduled 152 start the reporting cycle only once a route
        // exists. A reroute during navigation calls this again while a 152 is pending: that cycle
        // and its pool go on.
        boolean cycling = handler.hasMessages(152);
        if (!cycling) changePool = new ArrayList<>();
        call.searchPathSuccess(paths);
        pathUtils.setupDate(paths);
        if (!cycling) handler.sendEmptyMessageDelayed(152, interval);

    }

    /**
     * Follows and trims the route between reports; destory sets it to null.
     */
    ProcessPathUtils pathUtils = ProcessPathUtils.create();


    /**
     * 处理运动距离数据
     */
    public void processLocation(LatLng transPoint, float speed, float direction) {
        // Distance uses disPoint, the previous fix of any kind. With fixes at 0, 1.5 and 3 m along
        // a line, 3 m is summed though the 1.5 m fix is skipped below.
        float moved = 0;
        if (disPoint != null) {
            moved = AMapUtils.calculateLineDistance(transPoint, disPoint);

            totalDis += moved;
            distance = distance + moved;
            Log.e("count_dis", "tem = " + moved + "M,\t TotalDis: " + totalDis + "M = " + totalDis / 1000 + "KM");
        }
        disPoint = transPoint;
        //与上一点距离过近则跳过
        if (previPoint != null && AMapUtils.calculateLineDistance(previPoint, transPoint) < 2) {
            jumpPoint++;
            call.wraningInfo("$prev:" + previPoint.latitude + "," + previPoint.longitude);
            return;
        }
        jumpPoint = 0;
        Log.i("AMapNavi--", transPoint.longitude + "," + transPoint.latitude + ",");
        call.wraningInfo("processLocation:NaviUtils解析坐标:" + transPoint.longitude + "," + transPoint.latitude + ", \t tem=" + moved + "M, \tTotalDis: " + totalDis + "M");
        // The first kept fix only seeds previPoint; speed and direction wait for the second.
        if (previPoint == null) {
            previPoint = transPoint;
            return;
        }
        this.speed = speed;
        this.direction = direction;
        // A fresh pool starts with previPoint, so each interval's segment begins where the last
        // one ended.
        if (changePool.size() == 0 && previPoint != null) {
            changePool.add(previPoint);
        }
        changePool.add(transPoint);
        previPoint = transPoint;

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        Log.i("count_dis", "onLocationChange(AMapNaviLocation l)");
        LatLng transPoint = new LatLng(aMapNaviLocation.getCoord().getLatitude(), aMapNaviLocation.getCoord().getLongitude());
        // Every navigation fix is written with accuracy, time and speed before the 2 m filter, so
        // this record keeps points that the segments drop.
        countPathUtils.writePoint(new LatLng(aMapNaviLocation.getCoord().getLatitude(), aMapNaviLocation.getCoord().getLongitude()), aMapNaviLocation.getAccuracy(), aMapNaviLocation.getTime(), aMapNaviLocation.getSpeed());
        // The navigation bearing is used as the segment direction.
        processLocation(transPoint, aMapNaviLocation.getSpeed(), aMapNaviLocation.getBearing());
    }

    /**
     * 启动导航
     */
    public void startNavi(int type) {
        call.wraningInfo("startNavi()");
        // Does nothing until a route request has created aMapNavi.
        if (aMapNavi != null) {
            aMapNavi.startNavi(type);
        }
    }

    public void startNavi() {
        // Uses type 1.
        startNavi(1);
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        call.wraningInfo("onCalculateRouteSuccess(int[] ints):" + ints);
    }

    @Override
    public void onCalculateRouteFailure(int i) {
        call.wraningInfo("onCalculateRouteFailure(int i):" + i);
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult res) {
        // Only a non-zero error code reaches searchPathFail; the full result is logged in every
        // case.
        if (res.getErrorCode() != 0) {
            call.searchPathFail(res.getErrorCode());
        }
        Log.i("AMapNaviUtil", res.toString());
        call.wraningInfo("onCalculateRouteFailure(AMapCalcRouteResult res):" + "getCalcRouteType=" + res.getCalcRouteType() + ",getErrorCode=" + res.getErrorCode() + ",getErrorDetail:" + res.getErrorDetail());

    }

    /**
     * From here to onNaviRouteNotify, each navigation callback only forwards a description to
     * wraningInfo and changes no state.
     */
    @Override
    public void onStartNavi(int i) {
        call.wraningInfo("启动导航后的回调:" + i);
    }

    @Override
    public void onTrafficStatusUpdate() {
        call.wraningInfo("onTrafficStatusUpdate()");
    }

    @Override
    public void onGetNavigationText(int i, String s) {
        call.wraningInfo("onGetNavigationText(int i, String s):i=" + i + ",s=" + s);
    }

    @Override
    public void onGetNavigationText(String s) {
        call.wraningInfo("onGetNavigationText(String s):" + s);
    }

    @Override
    public void onEndEmulatorNavi() {
        call.wraningInfo("onEndEmulatorNavi()");
    }

    @Override
    public void onArriveDestination() {
        call.wraningInfo("onArriveDestination()");
    }

    @Override
    public void onReCalculateRouteForYaw() {
        call.wraningInfo("onReCalculateRouteForYaw()");

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
        call.wraningInfo("onReCalculateRouteForTrafficJam()");

    }

    @Override
    public void onArrivedWayPoint(int i) {
        call.wraningInfo("onArrivedWayPoint(int i):" + i);

    }

    @Override
    public void onGpsOpenStatus(boolean b) {
        call.wraningInfo("onGpsOpenStatus(boolean b):" + "GPS" + (b ? "开启" : "关闭"));

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        call.wraningInfo("onNaviInfoUpdate(NaviInfo ninfo):");

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {
        call.wraningInfo("onNaviInfoUpdated(AMapNaviInfo aInfo)");

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {
        call.wraningInfo("updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos)");

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {
        call.wraningInfo("updateIntervalCameraInfo(AMapNaviCameraInfo cinfo, AMapNaviCameraInfo cinfo1, int i)");

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {
        call.wraningInfo("onServiceAreaUpdate(AMapServiceAreaInfo[] a)");

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {
        call.wraningInfo("showCross(AMapNaviCross a):bitmap");

    }

    @Override
    public void hideCross() {
        call.wraningInfo("hideCross()");

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {
        call.wraningInfo("showModeCross(AMapModelCross a)");

    }

    @Override
    public void hideModeCross() {
        call.wraningInfo("hideModeCross()");

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {
        call.wraningInfo("showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1)");

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
        call.wraningInfo("showLaneInfo(AMapLaneInfo aMapLaneInfo):" + aMapLaneInfo.pointLatitude + "," + aMapLaneInfo.pointLongitude);

    }

    @Override
    public void hideLaneInfo() {
        call.wraningInfo("hideLaneInfo()");

    }

    @Override
    public void notifyParallelRoad(int i) {
        call.wraningInfo("notifyParallelRoad(int i):" + i);

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
        call.wraningInfo("OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info):distance=" + aMapNaviTrafficFacilityInfo.distance + ", coor_X=" + aMapNaviTrafficFacilityInfo.getCoorX() + ",coor_Y=" + aMapNaviTrafficFacilityInfo.getCoorY());

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
        call.wraningInfo("OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos):" + aMapNaviTrafficFacilityInfos.length);

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {
        call.wraningInfo("OnUpdateTrafficFacility(TrafficFacilityInfo t):coor_X=" + trafficFacilityInfo.coor_X + ",coor_Y=" + trafficFacilityInfo.coor_Y);

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
        call.wraningInfo("updateAimlessModeStatistics(AimLessModeStat a):" + "distance=" + aimLessModeStat.getAimlessModeDistance() + ",time=" + aimLessModeStat.getAimlessModeTime());
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
        call.wraningInfo("updateAimlessModeCongestionInfo(AimLessModeCongestionInfo a):" + aimLessModeCongestionInfo.getEventLon() + "," + aimLessModeCongestionInfo.getEventLat());

    }

    @Override
    public void onPlayRing(int i) {
        call.wraningInfo("onPlayRing(int i):" + i);

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
        call.wraningInfo("onNaviRouteNotify(AMapNaviRouteNotifyData a):" + aMapNaviRouteNotifyData);
    }


    /**
     * Opens AMap's route page for driving with labelled start and end points; null or empty mids
     * give no waypoints. It does not use aMapNavi, changePool or the 152 loop.
     */
    public void startNaviPath(LatLng start, LatLng end, List<LatLng> mids) {
        call.wraningInfo("startNaviPath(LatLng start, LatLng end, List<LatLng> mids):" + start + "," + end + "," + mids);
        Poi startPoint = new Poi("当前点", start, "");
        Poi endPoint = new Poi("目的地", end, "");
        List<Poi> midPoints = new ArrayList<>();
        if (mids != null && mids.size() > 0) {
            for (int x = 0; x < mids.size(); x++) {
                midPoints.add(new Poi("", mids.get(x), ""));
            }
        }
        AmapNaviPage.getInstance().showRouteActivity(context, new AmapNaviParams(startPoint, midPoints, endPoint, AmapNaviType.DRIVER), naviInfoCallback);

    }


    /**
     * Callbacks of the route page. Both custom views are null, and every method only logs except
     * onExitPage.
     */
    INaviInfoCallback naviInfoCallback = new INaviInfoCallback() {
        @Override
        public View getCustomNaviView() {
            return null;
        }

        @Override
        public View getCustomNaviBottomView() {
            return null;
        }

        @Override
        public void onInitNaviFailure() {
            call.wraningInfo("Page->onInitNaviFailure():");

        }

        @Override
        public void onCalculateRouteSuccess(int[] ints) {
            call.wraningInfo("Page->onCalculateRouteSuccess(int[] ints):" + ((ints == null) ? "" : ints.toString()));
        }

        @Override
        public void onCalculateRouteFailure(int i) {
            call.wraningInfo("Page->onCalculateRouteFailure(int i):" + i);
        }

        @Override
        public void onStopSpeaking() {
            call.wraningInfo("Page->onStopSpeaking()");

        }

        @Override
        public void onReCalculateRoute(int i) {
            call.wraningInfo("Page->onReCalculateRoute(int i):" + i);

        }

        // Only exit code 2 reaches onExitNavi; other codes are only logged.
        @Override
        public void onExitPage(int code) {
            call.wraningInfo("Page->onExitPage(int i):" + code);
            switch (code) {
                case 2:
                    if (call != null) {
                        call.onExitNavi();
                    }
                    break;
            }
        }

        @Override
        public void onStrategyChanged(int i) {
            call.wraningInfo("Page->onStrategyChanged(int i):" + i);
        }

        @Override
        public void onArrivedWayPoint(int i) {
            call.wraningInfo("Page->onArrivedWayPoint(int i):" + i);
        }

        @Override
        public void onGetNavigationText(String s) {
            call.wraningInfo("Page->onGetNavigationText(String s):" + s);
        }

        @Override
        public void onArriveDestination(boolean b) {
            call.wraningInfo("Page->onArriveDestination(boolean b):" + b);

        }

        @Override
        public void onStartNavi(int i) {
            call.wraningInfo("Page->onStartNavi(int i):" + i);

        }

        // Page fixes are only logged and never reach processLocation, so page navigation adds no
        // distance or segments.
        @Override
        public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
            Log.i("count_dis", "View ->onLocationChange(AMapNaviLocation a)");
            call.wraningInfo("Page->onLocationChange(AMapNaviLocation aMapNaviLocation):" + aMapNaviLocation.getCoord());
        }
    };


    /**
     * exit is set before teardown, so messages already queued are dropped. pathUtils is null
     * afterwards, and both onCalculateRouteSuccess and the 152 report use it, so this object is
     * finished once this runs.
     */
    public void destory() {
        call.wraningInfo("destory()");
        exit = true;
        destoryAmapNavi();
        if (pathUtils != null) {
            pathUtils.stop();
            pathUtils = null;
        }
    }
}
