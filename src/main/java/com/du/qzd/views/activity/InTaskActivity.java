package com.du.qzd.views.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.amap.api.navi.model.NaviLatLng;
import com.bumptech.glide.Glide;
import com.du.qzd.R;
import com.du.qzd.model.bean.ChangeOrderStatusBean;
import com.du.qzd.model.bean.DriverRefreshBean;
import com.du.qzd.presenter.contact.InTaskContact;
import com.du.qzd.presenter.presenter.InTaskPresenter;
import com.du.qzd.utils.AMapNaviUtil;
import com.du.qzd.utils.Contact;
import com.du.qzd.utils.CountPathUtils;
import com.du.qzd.utils.Field;
import com.du.qzd.utils.GeoUtil;
import com.du.qzd.utils.GpsLocalUtils;
import com.du.qzd.utils.TelNumMatch;
import com.du.qzd.utils.ToastUtil;
import com.du.qzd.utils.ValueFormat;
import com.du.qzd.utils.XZip;
import com.du.qzd.views.activity.base.BaseAccountActivity;
import com.du.qzd.views.dialog.DialogWaitAgreeDispatchFee;
import com.du.qzd.views.dialog.PassengerIncarDialog;
import com.du.qzd.views.dialog.TextAskDialog;
import com.du.qzd.views.dialog.base.BaseDialogFragment;
import com.du.qzd.views.interfaces.OnAccountAction;
import com.cynelor.library.animation.WrapperView;
import com.cynelor.library.glide.GlideCircleTransform;
import com.cynelor.library.utils.ActivityManager;
import com.cynelor.library.utils.ScreenUtils;
import com.cynelor.library.widget.RatingBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One instance serves as presenter view, camera listener, camera-animation callback, navigation
 * path listener and car-animation listener, so every callback below runs on this object and reads
 * and writes the same fields.
 */
public class InTaskActivity extends BaseAccountActivity<InTaskContact.presenter>
        implements OnAccountAction, InTaskContact.view, AMap.OnCameraChangeListener, AMap.CancelableCallback,
        AMapNaviUtil.INaviPathInfoLisener, MovingPointOverlay.MoveListener {

    private static final String TAG = "InTaskActivity";

    /**
     * Delay in milliseconds before message 1 is re-sent after a reply, and the update interval
     * handed to the navigation helper when it is created in onCreate.
     */
    public static int updateInterval = 3000;
    /**
     * Holds the slide animation of the next-step button; openNext replaces it on each call that
     * changes state.
     */
    ValueAnimator animator;
    @BindView(R.id.iv_msg)
    TextView ivMsg;
    @BindView(R.id.v_map)
    MapView map;
    @BindView(R.id.iv_navgator)
    ImageView ivNavgator;
    @BindView(R.id.tv_distance)
    TextView tvDistance;

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_canel)
    TextView tvCanel;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.pull_next_step)
    Button pullNextStep;
    @BindView(R.id.tv_dis_price_tip)
    TextView tvDisPriceTip;
    @BindView(R.id.rl_end_title)
    RelativeLayout rlEndTitle;
    @BindView(R.id.ll_no_incar)
    LinearLayout llNoIncar;
    @BindView(R.id.ll_assess)
    LinearLayout llAssess;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_last_price)
    TextView tvLastPrice;
    @BindView(R.id.tv_call)
    LinearLayout tvCall;
    @BindView(R.id.room_ratingbar)
    RatingBar roomRatingbar;
    /**
     * Cancel-tip dialog; once set it stays non-null, so a second passenger cancellation skips the
     * dialog and returns straight to MainActivity.
     */
    TextAskDialog textAskDialog;
    /**
     * Order number copied from the intent data in onCreate and sent with the driver's rating.
     */
    String orderNum;
    /**
     * Append stream for the per-order log; it is null when external storage was not mounted, when
     * opening failed, or after destoryLog, and writeLog then writes nothing.
     */
    FileOutputStream output;
    CountPathUtils countPathUtils;
    PassengerIncarDialog passengerIncarDialog;
    Handler handler;
    AMap aMap;
    Polyline line;
    MovingPointOverlay localMarker;
    AMapNaviUtil aMapNaviUtil;
    /**
     * Pending upload state, written by the navigation callbacks (searchPathSuccess,
     * onSegmentPoints) and read by the message 1 upload and by changeOrderStatus.
     */
    RefreshDriverInfo driverInfo;
    WrapperView wrapperView;
    DialogWaitAgreeDispatchFee dispatchFee;
    /**
     * serviceArea is replaced on each onQueryArea; currentElec is only ever removed here, never
     * drawn.
     */
    Polygon serviceArea = null, currentElec = null;
    /**
     * Time in milliseconds when the last regular upload started; message 1 uploads only after 3000
     * ms have passed since it.
     */
    long upLoadTime = 0;
    /**
     * Latest driver and order state: it starts as the intent's "data" JSON and is replaced by each
     * successful upload reply, which takes the previous order and passenger when its own are
     * missing.
     */
    DriverRefreshBean refreshBean;
    /**
     * lastPoint is the newest known car position; it starts at the intent's start point and moves
     * to the last point of each reported segment.
     */
    LatLng startPoint, lastPoint;
    Marker targetMarker, endTargetMarker;
    /**
     * Queue of positions for the car animation; after each smooth move it is cut back to its final
     * point, so the next animation begins where the last one ended.
     */
    List<LatLng> movePoints;
    /**
     * Whether the slide confirmation is open; it changes only when an openNext animation reaches
     * its end.
     */
    boolean nextOpen = false;
    float currentPrice;
    /**
     * Trip distance in metres reported to the server (divided by 1000 when sent); it grows only
     * while the passenger is in the car.
     */
    double driverDistance = 0;
    /**
     * Order status for which a route search was last started; -1 makes the next updateStatus start
     * a fresh search for the current status.
     */
    int currentOrderStatus = -1;
    /**
     * Chooses the flag passed to MainActivity once the driver stops after rating: 1 when true, 0
     * when false.
     */
    boolean revOrderAgin = false;
    //相机移动后，暂缓自动调整地图视野的剩余次数
    int cameraInterval = 0;
    /**
     * Set when message 4 arrives; from then on message 1 does nothing and the next successful
     * reply moves the order to unpaid.
     */
    private boolean lastUpdate = false;
    /**
     * Distance carried by message 4, in the same unit as driverDistance; startLastRefresh uses it
     * when it is larger.
     */
    private double lastDisntance = 0.0;
    /**
     * Point string carried by message 4; it replaces the pending points in the final upload when
     * that distance wins and the string is not blank.
     */
    private String lastPoints = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the driver cannot leave the running order by pressing back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_task);
        ButterKnife.bind(this);
        setHead(R.id.rl_head);
        wrapperView = new WrapperView(pullNextStep);
        wrapperView.setWidth(ScreenUtils.getScreenWidth());
        map.onCreate(savedInstanceState);
        // Uses the status bar height as top padding so the end title bar sits below the status
        // bar.
        rlEndTitle.setPadding(rlEndTitle.getLeft(), ScreenUtils.getStatusBarHeight(),
                rlEndTitle.getRight(), rlEndTitle.getBottom());
        countPathUtils = CountPathUtils.getInstance(this);
        aMapNaviUtil = new AMapNaviUtil(this, updateInterval, this);
        // The intent must carry "data" with an order, because the order number, the markers and
        // the log file name all read it straight away.
        startPoint = GeoUtil.decode(getIntent().getStringExtra("START_POINT"));
        refreshBean = JSON.parseObject(getIntent().getStringExtra("data"), DriverRefreshBean.class);
        orderNum = refreshBean.getOrder().getOrderunm();
        tvDistance.setText(String.format(getString(R.string.unit_km), "0"));
        if (!app.isChLanguage())
            ivNavgator.setImageResource(R.mipmap.navigation_bo);
        // The start point seeds both lastPoint and the point history, so the first reported
        // segment has a known origin.
        lastPoint = startPoint;
        driverInfo = new RefreshDriverInfo();
        driverInfo.oldPts.add(startPoint);
        initMap();
        app.registAction(this);
        // Message 1 is the upload tick, 3 the car-animation tick and 4 the switch into the final
        // upload.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages still queued after the activity is destroyed are dropped here,
                // including any message 4 that onDestroy does not remove.
                if (isDestroyed()) return;
                switch (msg.what) {
                    // The payload must be an Object array of a Double distance and a String of
                    // points, in that order; the casts fail on anything else.
                    case 4:
                        lastUpdate = true;
                        Object[] objs = (Object[]) msg.obj;
                        lastDisntance = (Double) objs[0];
                        lastPoints = (String) objs[1];
                        startLastRefresh();
                        break;
                    // When there is no point queue, or only one point, the car jumps there and the
                    // tick re-polls in 3 s; with two or more it animates, and move() sends the
                    // next tick once the car stops.
                    case 3:
                        if (movePoints != null) {
                            if (movePoints.size() == 1) {
                                localMarker.setPosition(movePoints.get(0));
                            } else {
                                // A three-second animation, matching the minimum spacing between
                                // uploads, so the car keeps moving while the next batch of points
                                // arrives.
                                localMarker.setTotalDuration(3);
                                localMarker.setPoints(movePoints);
                                localMarker.startSmoothMove();
                                // The last animated point becomes the sole entry of a fresh queue;
                                // returning here skips the 3 s re-poll because move() takes over.
                                LatLng nextStartPoint = movePoints.get(movePoints.size() - 1);
                                movePoints = new ArrayList<>();
                                movePoints.add(nextStartPoint);
                                return;
                            }
                        }
                        handler.sendEmptyMessageDelayed(3, 3000);
                        break;
                    case 1:
                        // After the final-upload switch the regular loop stops, so it cannot
                        // overwrite the final distance.
                        if (lastUpdate) return;
                        //距离上次更新位置超过了3秒并且，有信息要更新
                        boolean upload = (System.currentTimeMillis() - upLoadTime) >= 3000
                                && driverInfo != null && driverInfo.updatePts != null
                                && !driverInfo.updatePts.trim().equals("");
                        // Example: a tick 2.5 s after the last upload fails the time check and
                        // re-polls at 3.5 s, when it uploads; removeMessages keeps only one
                        // pending tick alive.
                        if (upload) {
                            upLoadTime = System.currentTimeMillis();
                            // No tick is scheduled after an upload; the loop continues from the
                            // reply through onDriverRefresh, updateStatus or onErrorCode.
                            startRefreshState();
                        } else {
                            handler.removeMessages(1);
                            handler.sendEmptyMessageDelayed(1, 1000);
                        }
                        break;
                }
            }
        };
        // A single location fix supplies the district code for the service-area query; a failed
        // fix just leaves the area undrawn.
        app.getGpsLocalUtils().getLocation(this, new GpsLocalUtils.OnLocationComplete() {
            @Override
            public void onLocationSuccess(AMapLocation aMapLocation) {
                presenter.queryArea(aMapLocation.getAdCode());
            }

            @Override
            public void onLocationFailt() {
            }
        });
        initLog();
        writeLog("InTaskActivity Oncreate()");
        // Starts the car-animation loop, which re-polls every 3 s until points are queued.
        handler.sendEmptyMessage(3);
        // The loading indicator stays up until updateStatus or a route search callback hides it.
        ToastUtil.showLoading(this);
        // With currentOrderStatus at -1, a pickup or in-car order starts its route search here.
        updateStatus();
    }

    private void initMap() {
        aMap = map.getMap();
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        // The map view's second child is hidden when it is an image or zoom control, in addition
        // to the UI settings turned off above.
        View view = map.getChildAt(1);
        if (view != null && (view instanceof ImageView || view instanceof ZoomControls)) {
            view.setVisibility(View.INVISIBLE);
        }
        aMap.setOnCameraChangeListener(this);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.car);
        // The car icon is anchored at its center and wrapped in a MovingPointOverlay whose move
        // events come back to move().
        Marker siteMarker = aMap.addMarker(new MarkerOptions().icon(bitmapDescriptor).anchor(0.5f, 0.5f));
        localMarker = new MovingPointOverlay(aMap, siteMarker);
        localMarker.setMoveListener(this);
        localMarker.setTotalDuration(3);
        BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.mipmap.start_point);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(startIcon);
        // Pickup and drop-off markers start hidden; updateStatus shows whichever belongs to the
        // current phase.
        targetMarker = aMap.addMarker(markerOptions);
        targetMarker.setPosition(GeoUtil.decode(refreshBean.getOrder().getStartcoordinate()));
        targetMarker.setVisible(false);
        BitmapDescriptor endIcon = BitmapDescriptorFactory.fromResource(R.mipmap.end_point);
        MarkerOptions endMarkerOptions = new MarkerOptions();
        endMarkerOptions.icon(endIcon);
        endTargetMarker = aMap.addMarker(endMarkerOptions);
        endTargetMarker.setVisible(false);
        endTargetMarker.setPosition(GeoUtil.decode(refreshBean.getOrder().getEndcoordinate()));
        // The first camera view fits the driver's reported coordinate and the pickup point, with
        // 50 dp padding on every side.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(GeoUtil.decode(refreshBean.getCoordinate()));
        builder.include(GeoUtil.decode(refreshBean.getOrder().getStartcoordinate()));
        LatLngBounds latLngBounds = builder.build();
        int padding = ScreenUtils.getDimssionById(R.dimen.dim50dp);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, padding, padding, padding, padding);
        aMap.animateCamera(cameraUpdate);
    }

    public void startRefreshState() {
        // Type 1 is sent while driver status is "4", otherwise 0; getStatus must hold an integer
        // string or parseInt throws.
        int type = 0;
        if (Integer.parseInt(refreshBean.getStatus()) == 4)
            type = 1;
        if (Integer.parseInt(refreshBean.getStatus()) == 2) {
            final int orderStatus = refreshBean.getOrder().getStatus();
            if (orderStatus == Field.OrderShuttle || orderStatus == Field.OrderInCar) {
                // Seeds the running total from the server's mileage in kilometres, e.g. 1.5 gives
                // 1500 m; on pickup orders the next step resets it to 0 at once.
                if (driverDistance == 0f) {
                    driverDistance = refreshBean.getMileage() * 1000f;
                }
                if (orderStatus == Field.OrderShuttle) {
                    driverDistance = 0f;
                } else {
                    // Folds the pending segment distance into the total and clears it, e.g. 1500 m
                    // plus 230 m gives 1730 m, shown as "1.73" km.
                    driverDistance += driverInfo.distance;
                    driverInfo.distance = 0f;
                    String km = ValueFormat.toRoundFix(driverDistance / 1000.0, 2);
                    String distanceText = String.format(getString(R.string.unit_km), km);
                    tvDistance.setText(distanceText);
                    Log.i("count_dis1", "上传距离:" + distanceText);
                }
            } else {
                // For other order statuses with driver status 2, movement is discarded so it never
                // reaches the trip distance.
                driverInfo.distance = 0f;
            }
        }
        // With more than one point since the last upload, they are queued for the car animation; a
        // single point is only the previous end and adds no movement.
        if (driverInfo.oldPts.size() > 1) {
            if (movePoints == null)
                movePoints = new ArrayList<>();
            movePoints.addAll(driverInfo.oldPts);
        }
        writeLog("上传信息：行驶距离：" + driverDistance + "M \t当前订单状态：" +
                refreshBean.getOrder().getStatus() + "\t司机状态:" + refreshBean.getStatus());
        presenter.driverRefresh(driverInfo.updatePts, driverInfo.speed, driverInfo.direction,
                ((float) (driverDistance / 1000)), type);
        // Records what is still pending when the upload starts; a successful reply sets it back to
        // 0.
        driverInfo.upDateDis = driverInfo.distance;
    }

    /**
     * One-off upload of lastPoint rather than the pending point string, sent when the driver
     * chooses to continue after a passenger cancellation; driver status "4" forces type 1 whatever
     * is passed.
     */
    public void startRefreshState(int type) {
        String point = GeoUtil.toCode(lastPoint);
        if (Integer.parseInt(refreshBean.getStatus()) == 4) {
            type = 1;
        }
        presenter.driverRefresh(point, driverInfo.speed, driverInfo.direction, (float) (driverDistance / 1000), type);
        Log.i(TAG, "刷新司机信息");
    }

    /**
     * Final upload after message 4: it sends the larger of the message distance and the running
     * distance, e.g. 5200 against 5100 sends 5.2 km along with the message's points, and always
     * uses type 0.
     */
    public void startLastRefresh() {
        String lastUploadPoint = driverInfo.updatePts;
        if (lastDisntance > driverDistance) {
            driverDistance = lastDisntance;
            if (lastPoints != null && !lastPoints.trim().equals(""))
                lastUploadPoint = lastPoints;
        }
        presenter.driverRefresh(lastUploadPoint, driverInfo.speed, driverInfo.direction,
                (float) (driverDistance / 1000), 0);
    }

    @Override
    @OnClick({R.id.iv_navgator, R.id.iv_msg, R.id.tv_canel, R.id.tv_sure, R.id.tv_end_rev_order,
            R.id.tv_rev_order_agin, R.id.tv_cancel_order, R.id.pull_next_step, R.id.tv_call})
    public void onClick(View view) {
        switch (view.getId()) {
            // The details screen receives the current state as JSON; only the cancel entry below
            // opens it for a result.
            case R.id.iv_msg:
                Intent intent = new Intent(InTaskActivity.this, OrderDetailActivity.class);
                intent.putExtra("data", JSONObject.toJSONString(refreshBean));
                startActivity(intent);
                break;
            // Request code 153 pairs with the "exit_tip" result that onDriverRefresh sets on this
            // screen when the passenger cancels while it is on top.
            case R.id.tv_cancel_order:
                intent = new Intent(InTaskActivity.this, OrderDetailActivity.class);
                intent.putExtra("data", JSONObject.toJSONString(refreshBean));
                startActivityForResult(intent, 153);
                break;
            // Both rating buttons send the star count rounded to a whole number, then stop;
            // revOrderAgin picks the MainActivity flag in onStopFastDrivers.
            case R.id.tv_end_rev_order:
                revOrderAgin = false;
                presenter.appraises_d("", Math.round(roomRatingbar.getStarStep()), orderNum, 1, 1);
                presenter.stopFastDrivers();
                break;
            case R.id.tv_rev_order_agin:
                revOrderAgin = true;
                presenter.appraises_d("", Math.round(roomRatingbar.getStarStep()), orderNum, 1, 1);
                presenter.stopFastDrivers();
                break;
            case R.id.iv_navgator:
                if (refreshBean == null || refreshBean.getOrder() == null) {
                    return;
                }
                // Navigates from the driver's reported coordinate to the pickup while heading
                // there, otherwise to the drop-off.
                if (refreshBean.getOrder().getStatus() == Field.OrderShuttle) {
                    aMapNaviUtil.startNaviPath(GeoUtil.decode(refreshBean.getCoordinate()), GeoUtil.decode(refreshBean.getOrder().getStartcoordinate()), null);
                } else {
                    aMapNaviUtil.startNaviPath(GeoUtil.decode(refreshBean.getCoordinate()), GeoUtil.decode(refreshBean.getOrder().getEndcoordinate()), null);
                }
                break;
            // The cancel text only closes the slide panel, leaving the order unchanged.
            case R.id.tv_canel:
                openNext(false);
                break;
            case R.id.tv_sure:
            case R.id.pull_next_step:
                actionNextStep();
                break;
            case R.id.tv_call:
                // Shows the passenger's phone number in a confirm dialog and dials it only on OK.
                TextAskDialog dialog = new TextAskDialog();
                dialog.showTitleImg(false).setMessage(refreshBean.getPassenger().getPhone())
                        .setSureColor(ScreenUtils.getColorById(R.color.ORANGE))
                        .setSureText(getString(R.string.unit_call)).setTitlePos(Gravity.CENTER)
                        .setLisener(new BaseDialogFragment.ChoseLisener() {
                            @Override
                            public void onSelectOk() {
                                TelNumMatch.call(InTaskActivity.this, refreshBean.getPassenger().getPhone());
                            }

                            @Override
                            public void onSelectCanel() {

                            }
                        });
                dialog.show(getSupportFragmentManager(), "TextAskDialog");
                break;
        }
    }

    /**
     * Asks for confirmation for the current order status and, on OK, requests the next status; the
     * unpaid and paid statuses only re-render.
     */
    private void actionNextStep() {
        switch (refreshBean.getOrder().getStatus()) {
            case Field.OrderShuttle:
                TextAskDialog dialog = new TextAskDialog();
                dialog.setMessage(getString(R.string.arrv_target))
                        .setSureColor(ScreenUtils.getColorById(R.color.ORANGE))
                        .setLisener(new BaseDialogFragment.ChoseLisener() {
                            @Override
                            public void onSelectOk() {
                                changeOrderStatus(Field.OrderDiverArrive);
                            }

                            @Override
                            public void onSelectCanel() {

                            }
                        }).show(getSupportFragmentManager(), "TextAskDialog");
                break;
            case Field.OrderDiverArrive:
                dialog = new TextAskDialog();
                dialog.setMessage(getString(R.string.passenger_incar1))
                        .setSureColor(ScreenUtils.getColorById(R.color.ORANGE))
                        .setLisener(new BaseDialogFragment.ChoseLisener() {
                            @Override
                            public void onSelectOk() {
                                // Clears pending movement when the passenger boards, so driving
                                // done while waiting is not added to the trip distance.
                                driverInfo.distance = 0f;
                                changeOrderStatus(Field.OrderInCar);
                            }

                            @Override
                            public void onSelectCanel() {

                            }
                        }).show(getSupportFragmentManager(), "TextAskDialog");
                break;
            case Field.OrderInCar:
                dialog = new TextAskDialog();
                dialog.setMessage(getString(R.string.passenger_arrive_target1))
                        .setSureColor(ScreenUtils.getColorById(R.color.ORANGE))
                        .setLisener(new BaseDialogFragment.ChoseLisener() {
                            @Override
                            public void onSelectOk() {
                                // Takes one last fix and writes it into the recorded path before
                                // the path is closed; on a failed fix the path is closed without
                                // it.
                                app.getGpsLocalUtils().getLocation(InTaskActivity.this,
                                        new GpsLocalUtils.OnLocationComplete() {
                                            @Override
                                            public void onLocationSuccess(AMapLocation aMapLocation) {
                                                countPathUtils.writePoint(new LatLng(aMapLocation.getLatitude(),
                                                                aMapLocation.getLongitude()),
                                                        aMapLocation.getAccuracy(), aMapLocation.getTime(),
                                                        aMapLocation.getSpeed());
                                                aMapNaviUtil.destory();
                                                countPathUtils.shutWritePoint();
                                                ToastUtil.showLoading(InTaskActivity.this);
                                                // The handler is passed along so the computed path
                                                // distance can come back to this screen as a
                                                // message.
                                                countPathUtils.countPathDistance(handler, refreshBean.getOrder().getOrderunm());
                                            }

                                            @Override
                                            public void onLocationFailt() {
                                                aMapNaviUtil.destory();
                                                countPathUtils.shutWritePoint();
                                                ToastUtil.showLoading(InTaskActivity.this);
                                                countPathUtils.countPathDistance(handler, refreshBean.getOrder().getOrderunm());
                                            }
                                        });
                            }

                            @Override
                            public void onSelectCanel() {

                            }
                        }).show(getSupportFragmentManager(), "TextAskDialog");
                break;
            case Field.OrderNoPay:
            case Field.OrderPayComplete:
                updateStatus();
                break;
        }
        // Runs right after the dialog is shown, not after its answer, so the slide panel always
        // closes.
        openNext(false);
    }

    private void changeOrderStatus(int status) {
        changeOrderStatus(status, "");
    }

    /**
     * Reports the position as the first two comma-separated fields of the pending point string,
     * e.g. "116.1,39.9,…" gives "116.1,39.9"; with no usable string it asks for a fresh fix and
     * sends "0,0" when that fails.
     */
    private void changeOrderStatus(int status, String type) {
        String point = "0,0";
        if (driverInfo.updatePts != null) {
            String[] pts = driverInfo.updatePts.split(",");
            if (pts.length >= 2)
                point = pts[0] + "," + pts[1];
        }
        if (point.equals("0,0")) {
            app.getGpsLocalUtils().getLocation(this, new GpsLocalUtils.OnLocationComplete() {
                @Override
                public void onLocationSuccess(AMapLocation aMapLocation) {
                    ToastUtil.showLoading(InTaskActivity.this);
                    presenter.fastDriverChangeStatus(refreshBean.getOrder().getOrderunm(), status,
                            aMapLocation.getLongitude() + "," + aMapLocation.getLatitude(), type);
                }

                @Override
                public void onLocationFailt() {
                    ToastUtil.showLoading(InTaskActivity.this);
                    presenter.fastDriverChangeStatus(refreshBean.getOrder().getOrderunm(), status, "0,0", type);
                }
            });
        } else {
            ToastUtil.showLoading(this);
            presenter.fastDriverChangeStatus(refreshBean.getOrder().getOrderunm(), status, point, type);
        }
    }

    /**
     * Renders the bottom panel and map for the order status; a route search starts only when the
     * status differs from currentOrderStatus, otherwise polling continues by scheduling message 1.
     */
    private void updateStatus() {
        if (refreshBean.getOrder() == null) {
            ToastUtil.hideLoading();
            return;
        }
        int status = refreshBean.getOrder().getStatus();
        switch (status) {
            // A released order only hides the loading indicator and does not restart polling.
            case Field.OrderRelase:
                ToastUtil.hideLoading();
                break;
            case Field.OrderShuttle:
                llAssess.setVisibility(View.INVISIBLE);
                if (currentOrderStatus != status) {
                    writeLog("司机接入订单：currentOrderStatus=" + currentOrderStatus + ",status=" + status);
                    tvDisPriceTip.setText(R.string.maybe_drvier_cost);
                    llNoIncar.setVisibility(View.VISIBLE);
                    ToastUtil.showLoading(this);
                    currentOrderStatus = status;
                    tvDistance.setText(String.format(getString(R.string.unit_km), "0.00"));
                    if (app != null && app.getSpellManagerUtils() != null)
                        app.getSpellManagerUtils().speak("DRIVER_NEW_ORDERTIP");
                    // The first pass into the pickup phase shows the pickup marker and searches a
                    // route to it; searchPathSuccess later restarts the upload loop.
                    targetMarker.setVisible(true);
                    endTargetMarker.setVisible(false);
                    LatLng target = GeoUtil.decode(refreshBean.getOrder().getStartcoordinate());
                    NaviLatLng naviLatLng = new NaviLatLng(target.latitude, target.longitude);
                    List<NaviLatLng> points = new ArrayList<>();
                    points.add(naviLatLng);
                    aMapNaviUtil.startRouteRode(null, points);
                } else {
                    ToastUtil.hideLoading();
                    handler.sendEmptyMessageDelayed(1, updateInterval);
                }
                break;
            case Field.OrderDiverArrive:
                tvDisPriceTip.setText(R.string.maybe_drvier_cost);
                llNoIncar.setVisibility(View.VISIBLE);
                llAssess.setVisibility(View.INVISIBLE);
                targetMarker.setVisible(true);
                // On arrival the car snaps to the last known position, falling back to the newest
                // history point, and the route line is removed because no route is followed until
                // the passenger boards.
                if (lastPoint != null)
                    localMarker.setPosition(lastPoint);
                else if (driverInfo != null && driverInfo.oldPts != null && driverInfo.oldPts.size() > 0) {
                    lastPoint = driverInfo.oldPts.get(driverInfo.oldPts.size() - 1);
                    localMarker.setPosition(lastPoint);
                }
                if (line != null) {
                    line.remove();
                    line = null;
                }
                pullNextStep.setText(R.string.passenger_incar);
                ToastUtil.hideLoading();
                tvDistance.setText(String.format(getString(R.string.unit_km), "0.00"));
                handler.sendEmptyMessageDelayed(1, updateInterval);
                break;
            case Field.OrderInCar:
                // Called on every render while the passenger is in the car, not only when the
                // status changes.
                countPathUtils.createCountPath(refreshBean.getOrder().getOrderunm());
                targetMarker.setVisible(false);
                endTargetMarker.setVisible(true);
                llAssess.setVisibility(View.INVISIBLE);
                llNoIncar.setVisibility(View.INVISIBLE);
                // The first pass into the in-car phase switches the markers and searches a route
                // to the drop-off; later passes only keep polling.
                if (currentOrderStatus != status) {
                    writeLog("乘客上车：currentOrderStatus=" + currentOrderStatus + ",status=" + status);
                    currentOrderStatus = status;
                    targetMarker.setVisible(false);
                    endTargetMarker.setVisible(true);
                    tvDisPriceTip.setText(R.string.current_momey);
                    LatLng target = GeoUtil.decode(refreshBean.getOrder().getEndcoordinate());
                    NaviLatLng naviLatLng = new NaviLatLng(target.latitude, target.longitude);
                    List<NaviLatLng> points = new ArrayList<>();
                    points.add(naviLatLng);
                    pullNextStep.setText(R.string.passenger_arrive_target);
                    aMapNaviUtil.startRouteRode(null, points);
                } else {
                    handler.sendEmptyMessageDelayed(1, updateInterval);
                }
                break;
            // Unpaid orders show the final price, close the log and upload it; with no break, they
            // also run the paid-order branch below.
            case Field.OrderNoPay:
                if (refreshBean.getPrice() != null)
                    tvLastPrice.setText(refreshBean.getPrice());
                destoryLog();
                uploadLog();
            // Both end states show the rating panel with the passenger's round avatar and the last
            // four digits of their phone; neither one schedules message 1, so polling stops here.
            case Field.OrderPayComplete:
                llNoIncar.setVisibility(View.INVISIBLE);
                llAssess.setVisibility(View.VISIBLE);
                Glide.with(this).load(refreshBean.getPassenger().getHead())
                        .placeholder(R.mipmap.touxiang)
                        .transform(new GlideCircleTransform(this)).into(ivHead);
                tvName.setText(String.format(getString(R.string.last_num1),
                        TelNumMatch.lastNum(refreshBean.getPassenger().getPhone(), 4)));
                break;
        }
        // The time is shown in minutes as getTime() divided by 60, e.g. 600 gives 10.
        String time = String.format(getString(R.string.unit_minute), refreshBean.getTime() / 60);
        tvTime.setText(time);
        // The price string must parse as a float; it is shown rounded to two decimals.
        if (refreshBean.getPrice() != null) {
            String price = String.format(getString(R.string.unit_rmb1), ValueFormat.toRoundFix(
                    Float.parseFloat(refreshBean.getPrice()), 2));
            tvPrice.setText(price);
        }
    }

    /**
     * Slides the next-step button horizontally between closed and open; nothing happens when the
     * panel is already in the requested state.
     */
    private void openNext(final boolean open) {
        if (nextOpen == open) return;
        int startX, stopX;
        if (open) {
            stopX = 0;
            // Example: with two 200 px buttons, opening runs from -400 to 0 and closing from 0 to
            // -400.
            startX = -(tvCanel.getWidth() + tvSure.getWidth());
        } else {
            stopX = -(tvCanel.getWidth() + tvSure.getWidth());
            startX = 0;
        }
        animator = ValueAnimator.ofInt(0, 100);
        final int finalStartX = startX;
        final int finalStopX = stopX;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // The animated value runs 0 to 100, so halfway (50) on an opening from -400 puts
                // the button at -200.
                int newX = finalStartX + (finalStopX - finalStartX) * value / 100;
                pullNextStep.setTranslationX(newX);
                // Clicks come back and nextOpen is updated only at the last frame, so input is
                // blocked for the whole 500 ms.
                if (value == 100) {
                    tvSure.setClickable(true);
                    tvCanel.setClickable(true);
                    pullNextStep.setClickable(true);
                    nextOpen = open;
                }
            }
        });
        animator.setDuration(500);
        tvSure.setClickable(false);
        tvCanel.setClickable(false);
        pullNextStep.setClickable(false);
        animator.start();
    }

    @Override
    public InTaskContact.presenter initPresenter() {
        return new InTaskPresenter(this);
    }

    @Override
    public void onFastDriverChangeStatus(ChangeOrderStatusBean bean) {
        ToastUtil.hideLoading();
        // The server's status becomes the local order status before the reaction and re-render
        // below.
        refreshBean.getOrder().setStatus(bean.getStatus());
        switch (refreshBean.getOrder().getStatus()) {
            case Field.OrderDiverArrive:
                // An arrival reply of type "1" shows the penalty and day values; OK re-sends
                // arrival with type "1", and the early return skips updateStatus until a later
                // reply.
                if (bean.getType() != null && "1".equals(bean.getType().trim())) {
                    driverInfo.distance = 0f;
                    passengerIncarDialog = new PassengerIncarDialog()
                            .setInfo(bean.getDriverPenaly(), bean.getDriverDay())
                            .setChoseLisener(new BaseDialogFragment.ChoseLisener() {
                                @Override
                                public void onSelectOk() {
                                    changeOrderStatus(Field.OrderDiverArrive, "1");
                                }

                                @Override
                                public void onSelectCanel() {

                                }
                            });
                    passengerIncarDialog.showDialog(this);
                    return;
                } else {
                    if (app != null && app.getSpellManagerUtils() != null)
                        app.getSpellManagerUtils().speak("PASSENGER_ARRIVE_INCAR");
                }
                break;
            case Field.OrderInCar:
                // Boarding closes any arrival dialog still shown from the branch above.
                if (passengerIncarDialog != null) {
                    passengerIncarDialog.dismissAllowingStateLoss();
                    passengerIncarDialog = null;
                }
                if (app != null && app.getSpellManagerUtils() != null)
                    app.getSpellManagerUtils().speak("PASSENGER_INCAR");
                break;
            case Field.OrderNoPay:
                if (app != null && app.getSpellManagerUtils() != null)
                    app.getSpellManagerUtils().speak("PASSENGER_SERVCE");
                break;
            case Field.OrderClientCancle:
                if (app != null && app.getSpellManagerUtils() != null)
                    app.getSpellManagerUtils().speak("PASSENGER_CANCEL");
                break;
        }
        updateStatus();
    }

    @Override
    public void onDriverRefresh(DriverRefreshBean refreshBean) {
        writeLog("上传坐标后返回数据:" + JSON.toJSONString(refreshBean));
        // A response without a driver status is treated as a failed poll and retried after one
        // interval. The final upload is retried through message 4, since message 1 stops once it began.
        if (refreshBean == null || refreshBean.getStatus() == null) {
            if (lastUpdate) {
                handler.sendMessageDelayed(handler.obtainMessage(4, new Object[]{lastDisntance, lastPoints}), updateInterval);
                return;
            }
            handler.sendEmptyMessageDelayed(1, updateInterval);
            return;
        }
        // A successful reply clears the pending upload distance and trims the point history to its
        // newest point, which becomes the start of the next batch.
        driverInfo.upDateDis = 0f;
        if (driverInfo != null) {
            while (driverInfo.oldPts.size() > 1) {
                driverInfo.oldPts.remove(0);
            }
        }
        // Replies without an order or passenger take them from the previous state, so later calls
        // on getOrder and getPassenger keep working.
        if (refreshBean.getOrder() == null)
            refreshBean.setOrder(this.refreshBean.getOrder());
        if (refreshBean.getPassenger() == null)
            refreshBean.setPassenger(this.refreshBean.getPassenger());
        this.refreshBean = refreshBean;
        // In final-upload mode the reply moves the order to unpaid and skips the normal status
        // handling.
        if (lastUpdate) {
            changeOrderStatus(Field.OrderNoPay);
            return;
        }
        switch (this.refreshBean.getStatus()) {
            // Statuses "1" and "3" both return to MainActivity, with flag 1 and 0 respectively;
            // updateStatus still runs afterwards.
            case "1":
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("data", 1);
                startActivity(intent);
                finish();
                break;
            case "2":
                this.refreshBean = refreshBean;
                if (this.refreshBean.getOrder() == null) return;
                // While the dispatch fee is unpaid, a single waiting dialog is shown and polling
                // continues without re-rendering; it is dismissed once the fee is paid.
                if (this.refreshBean.getOrder().getIs_pay_dispatch() == 0) {
                    if (dispatchFee == null) {
                        dispatchFee = new DialogWaitAgreeDispatchFee();
                        dispatchFee.setPayMoney(this.refreshBean.getOrder().getDispatch_fee())
                                .showDialog(this);
                    }
                    handler.sendEmptyMessageDelayed(1, updateInterval);
                    return;
                } else {
                    if (dispatchFee != null) {
                        dispatchFee.dismiss();
                        dispatchFee = null;
                    }
                }
                break;
            case "3":
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("data", 0);
                startActivity(intent);
                finish();
                break;
            case "4":
                // When another screen is on top, it is finished with result 153 and "exit_tip"; if
                // this screen opened it for a result, onActivityResult shows the tip here.
                Activity activity = ActivityManager.getAppInstance().currentActivity();
                if (!(activity instanceof InTaskActivity)) {
                    intent = new Intent();
                    intent.putExtra("data", "exit_tip");
                    activity.setResult(153, intent);
                    activity.finish();
                } else {
                    showPassengerCancelTip();
                }
                break;
        }
        //底部状态及样式刷新
        updateStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an "exit_tip" result matters; returning without data or with another value does
        // nothing.
        if (data == null) return;
        String res = data.getStringExtra("data");
        if ("exit_tip".equals(res)) {
            showPassengerCancelTip();
        }
    }

    /**
     * Stops navigation, closes any dispatch-fee dialog and plays the cancel cue before asking the
     * driver what to do next.
     */
    private void showPassengerCancelTip() {
        aMapNaviUtil.destory();
        if (dispatchFee != null) {
            dispatchFee.dismissAllowingStateLoss();
            dispatchFee = null;
        }
        if (app != null && app.getSpellManagerUtils() != null)
            app.getSpellManagerUtils().speak("PASSENGER_CANCEL");
        // A second cancellation goes straight back to MainActivity with flag 1 without asking
        // again.
        if (textAskDialog != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("data", 1);
            startActivity(intent);
            finish();
            return;
        }
        textAskDialog = new TextAskDialog();
        textAskDialog.setMessage(getString(R.string.passenage_canel)).
                setTitlePos(Gravity.CENTER).showTitleImg(false)
                .setLisener(new BaseDialogFragment.ChoseLisener() {
                    Intent intent;

                    @Override
                    public void onSelectOk() {
                        //继续接单
                        startRefreshState(1);
                    }

                    @Override
                    public void onSelectCanel() {
                        intent = new Intent(InTaskActivity.this, MainActivity.class);
                        intent.putExtra("data", 0);
                        startActivity(intent);
                        finish();
                    }
                });
        textAskDialog.showDialog(this);
    }

    /**
     * After the log upload succeeds, the text log, its zip and both recorded path files for the
     * order are deleted.
     */
    @Override
    public void onUploadSuccess() {
        Log.i(getClass().getSimpleName(), "日志上传成功!");
        String logPath = Contact.crashPath + refreshBean.getOrder().getOrderunm();
        File file = new File(logPath + ".txt");
        if (file.exists()) {
            file.delete();
        }
        File zipFile = new File(logPath + ".zip");
        if (zipFile.exists()) {
            zipFile.delete();
        }
        String basePath = countPathUtils.getBasepath(refreshBean.getOrder().getOrderunm());
        File basePathFile = new File(basePath);
        if (basePathFile.exists()) {
            basePathFile.delete();
        }
        String tempPath = countPathUtils.getTempPath(refreshBean.getOrder().getOrderunm());
        File tempPathFile = new File(tempPath);
        if (tempPathFile.exists()) {
            tempPathFile.delete();
        }
    }

    @Override
    public void onErrorCode(int errorCode, String msg) {
        // A failed position upload is retried: at once in final-upload mode, otherwise after 3 s.
        if (errorCode == Field.RetCode_DriverRefresh) {
            if (lastUpdate) {
                startLastRefresh();
            } else {
                //更新位置
                handler.sendEmptyMessageDelayed(1, 3000);
            }
        } else if (errorCode == Field.RetCode_Other_UploadLog) {
            Log.i(getClass().getSimpleName(), "日志上传失败!");
        } else {
            ToastUtil.hideLoading();
            ToastUtil.showError(msg);
        }
    }

    @Override
    public void onStopFastDrivers() {
        Intent intent = new Intent(InTaskActivity.this, MainActivity.class);
        intent.putExtra("data", revOrderAgin ? 1 : 0);
        startActivity(intent);
        finish();
    }

    /**
     * Replaces the drawn service area with the new outer points; the holes list is not drawn.
     */
    @Override
    public void onQueryArea(List<LatLng> points, List<LatLng> holes) {
        if (serviceArea != null) {
            serviceArea.remove();
            serviceArea = null;
        }
        PolygonOptions polygonOption = new PolygonOptions();
        polygonOption.addAll(points).fillColor(getColorForResId(R.color.BLACK_C6_O1)).strokeWidth(0);
        serviceArea = aMap.addPolygon(polygonOption);
        if (currentElec != null) {
            currentElec.remove();
            currentElec = null;
        }
    }

    /**
     * MapView needs the activity's lifecycle forwarded to it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    /**
     * Tears down the map and navigation, cancels the animation and upload ticks, and closes the
     * log before the base class cleanup runs.
     */
    @Override
    protected void onDestroy() {
        map.onDestroy();
        aMapNaviUtil.destory();
        handler.removeMessages(3);
        handler.removeMessages(1);
        app.unRegistAction(this);
        destoryLog();
        countPathUtils.destory();
        super.onDestroy();
    }

    /**
     * Draws the route only when it has more than two points; with fewer the old line is still
     * removed, so no route remains on the map.
     */
    public void showRodePath(List<LatLng> points) {
        Polyline polyline = null;
        if (points.size() > 2) {
            PolylineOptions options = new PolylineOptions();
            options.addAll(points);
            options.width(16).color(getResources().getColor(R.color.BLUE_C5));
            polyline = map.getMap().addPolyline(options);
        }
        if (line != null)
            line.remove();
        line = polyline;
        //地图自适应范围
        if (cameraInterval <= 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // The fit covers the pickup while heading there and the drop-off otherwise, plus every
            // route point and the car.
            if (refreshBean.getOrder() != null) {
                if (refreshBean.getOrder().getStatus() == Field.OrderShuttle) {
                    builder.include(GeoUtil.decode(refreshBean.getOrder().getStartcoordinate()));
                } else {
                    builder.include(GeoUtil.decode(refreshBean.getOrder().getEndcoordinate()));
                }
            }
            for (LatLng point : points) {
                builder.include(point);
            }
            builder.include(localMarker.getPosition());
            if (refreshBean.getOrder() != null) {
                int status = refreshBean.getOrder().getStatus();
                switch (status) {
                    case Field.OrderShuttle:
                        builder.include(GeoUtil.decode(refreshBean.getOrder().getStartcoordinate()));
                        break;
                    case Field.OrderInCar:
                        builder.include(GeoUtil.decode(refreshBean.getOrder().getEndcoordinate()));
                        break;
                }
            }
            LatLngBounds latLngBounds = builder.build();
            aMap.setOnCameraChangeListener(null);
            int padding = ScreenUtils.getDimssionById(R.dimen.dim50dp);
            int top = ScreenUtils.getDimssionById(R.dimen.dim90dp);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(latLngBounds,
                    padding, padding, top, padding);
            aMap.animateCamera(cameraUpdate, this);
        }
        // Example: after a pan sets the countdown to 3, the next three calls skip the fit (3 to 2,
        // 1, 0) and the fourth fits again.
        if (cameraInterval > 0) {
            cameraInterval--;
        }
    }

    /**
     * Fits the route and the car with extra space at top and bottom; the listener stays attached,
     * so this move itself resets the countdown to 3.
     */
    public void moveCamera(List<LatLng> points) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        builder.include(localMarker.getPosition());
        LatLngBounds latLngBounds = builder.build();
        int padding = ScreenUtils.getDimssionById(R.dimen.dim50dp);
        int top = padding + ScreenUtils.getDimssionById(R.dimen.dim80dp);
        int bottom = padding + ScreenUtils.getDimssionById(R.dimen.dim50dp);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(latLngBounds,
                padding, padding, top, bottom);
        aMap.animateCamera(cameraUpdate);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        //相机移动时暂缓地图自适应
        cameraInterval = 3;
    }

    /**
     * The countdown also restarts when a camera move finishes, so auto-fit resumes three updates
     * after the last movement.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        cameraInterval = 3;
    }

    /**
     * Runs when showRodePath's fit animation completes; it reattaches the listener and waits three
     * updates before the next fit.
     */
    @Override
    public void onFinish() {
        aMap.setOnCameraChangeListener(this);
        cameraInterval = 3;
    }

    /**
     * A cancelled fit animation is handled the same way as a completed one.
     */
    @Override
    public void onCancel() {
        aMap.setOnCameraChangeListener(this);
        cameraInterval = 3;
    }

    @Override
    public void onExitNavi() {
        // Leaving navigation makes the next updateStatus search a route again for the current
        // status.
        currentOrderStatus = -1;
    }

    @Override
    public void wraningInfo(String msg) {
        writeLog(msg);
    }

    @Override
    public void cutPathFail(List<LatLng> oldPts, LatLng lastPoint) {
        // When cutting the route fails, the old points are drawn as the route.
        showRodePath(oldPts);
    }

    /**
     * The list must not be empty; its first point becomes the car position and the start of a
     * fresh point history sent as "longitude,latitude".
     */
    @Override
    public void searchPathSuccess(List<LatLng> points) {
        showRodePath(points);
        localMarker.setPosition(points.get(0));
        moveCamera(points);
        // Starts guidance along the found route; segment points then arrive through
        // onSegmentPoints.
        aMapNaviUtil.startNavi(1);
        ToastUtil.hideLoading();
        LatLng startPosition = points.get(0);
        List<LatLng> oldPts = new ArrayList<>();
        oldPts.add(startPosition);
        driverInfo.oldPts = oldPts;
        driverInfo.updatePts = startPosition.longitude + "," + startPosition.latitude;
        // Pending distance is kept as it is; speed and direction start from zero for the new
        // route.
        driverInfo.distance += 0;
        driverInfo.speed = 0f;
        driverInfo.direction = 0f;
        // Restarts the upload loop, which sends this start point once 3 s have passed since the
        // last upload.
        handler.sendEmptyMessage(1);
    }

    /**
     * Opens "<order number>.txt" under the crash path for appending only when external storage is
     * mounted; if it cannot be opened, output stays null and logging is silently skipped.
     */
    public void initLog() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String fileName = refreshBean.getOrder().getOrderunm() + ".txt";
            String filePath = Contact.crashPath;
            File fileDir = new File(filePath);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            try {
                output = new FileOutputStream(filePath + fileName, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Zips whichever of the log, base path and temp path files exist into "<order number>.zip" and
     * uploads it; when none exist nothing is sent, and a zip or upload exception is only printed.
     */
    public void uploadLog() {
        if (refreshBean == null || refreshBean.getOrder() == null) return;
        List<String> pathsString = new ArrayList<>();
        String logPath = Contact.crashPath + refreshBean.getOrder().getOrderunm() + ".txt";
        if (new File(logPath).exists()) {
            pathsString.add(logPath);
        }
        String basePath = countPathUtils.getBasepath(refreshBean.getOrder().getOrderunm());
        if (new File(basePath).exists()) {
            pathsString.add(basePath);
        }
        String tempPath = countPathUtils.getTempPath(refreshBean.getOrder().getOrderunm());
        if (new File(tempPath).exists()) {
            pathsString.add(tempPath);
        }
        if (pathsString.size() == 0) return;
        String zipPath = Contact.crashPath + refreshBean.getOrder().getOrderunm() + ".zip";
        try {
            XZip.ZipFolder(pathsString.toArray(new String[pathsString.size()]), zipPath);
            presenter.uploadLog(refreshBean.getOrder().getOrderunm(), 2, 1, zipPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void writeLog(String log) {
        // Each entry is the current Date text, a colon, the message and a newline, written as
        // UTF-8.
        String finalData = new Date() + ":" + log + "\n";
        if (output != null) {
            try {
                output.write(finalData.getBytes("UTF-8"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the log and clears the stream, so later writes are skipped and repeated calls do
     * nothing.
     */
    public void destoryLog() {
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            output = null;
        }
    }

    /**
     * After a failed search, -1 lets the next updateStatus try again, and polling resumes in 1 s
     * to trigger that.
     */
    @Override
    public void searchPathFail(int error) {
        currentOrderStatus = -1;
        handler.sendEmptyMessageDelayed(1, 1000);
        ToastUtil.hideLoading();
    }

    /**
     * With showRodePath's own decrement, each call lowers a positive countdown by two: from 3 the
     * first call leaves 1, and the second reaches 0 here and fits the camera.
     */
    @Override
    public void onProgressPath(List<LatLng> points) {
        showRodePath(points);
        Log.i(getClass().getSimpleName(), "cameraInterval=" + cameraInterval);
        //地图自适应范围
        if (cameraInterval <= 0)
            moveCamera(points);
        cameraInterval--;
    }

    /**
     * Each new segment replaces the point history and pending point string, adds its distance to
     * the pending total, and wakes the upload loop, which still respects the 3 s spacing.
     */
    @Override
    public void onSegmentPoints(List<LatLng> oldPts, String updatePts, double distance, float speed, float direction) {
        if (oldPts != null && oldPts.size() > 0)
            lastPoint = oldPts.get(oldPts.size() - 1);
        driverInfo.oldPts = oldPts;
        driverInfo.updatePts = updatePts;
        driverInfo.distance += distance;
        driverInfo.speed = speed;
        driverInfo.direction = direction;
        writeLog("本地解析数据:当前距离" + distance + "M\t" + aMapNaviUtil.totalDis + "M POS:" + driverInfo.updatePts);
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onAccountOoutLogin() {
        finish();
    }

    @Override
    public void onAccountLogin() {

    }

    @Override
    public void onDriverCancelFastOrder(int orderStatus) {

    }

    /**
     * The overlay reports the distance still to travel; only when it reaches zero or below is the
     * next animation tick sent at once.
     */
    @Override
    public void move(double distance) {
        if (distance > 0) {
            return;
        }
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onAppraises_D() {

    }

    @Override
    public void onQueryCancelCount(boolean cancelOrder, int dayDriver) {

    }

    /**
     * Everything the next upload sends, plus the points gathered since the last one for the car
     * animation.
     */
    public static class RefreshDriverInfo {
        /**
         * Points since the last successful upload; after a reply only the newest remains, as the
         * start of the next batch.
         */
        List<LatLng> oldPts;
        /**
         * Point string sent to the server and used by changeOrderStatus for the current position.
         */
        String updatePts;
        /**
         * Metres travelled but not yet folded into driverDistance.
         */
        double distance;
        /**
         * Pending distance as it stood when the last upload started; set to 0 by a successful
         * reply.
         */
        double upDateDis;
        float speed;
        float direction;

        public RefreshDriverInfo(List<LatLng> oldPts, String updatePts, long distance, float speed, float direction) {
            this.oldPts = oldPts;
            this.updatePts = updatePts;
            this.distance = distance;
            this.speed = speed;
            this.direction = direction;
        }

        /**
         * Starts with an empty point history and zero distance, speed and direction; onCreate then
         * adds the start point.
         */
        public RefreshDriverInfo() {
            oldPts = new ArrayList<>();
            updatePts = null;
            distance = 0f;
            speed = 0f;
            direction = 0f;
        }

        String prevPts;
    }
}
