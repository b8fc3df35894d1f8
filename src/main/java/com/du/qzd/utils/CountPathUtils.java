/*
 * Records a GPS track and measures the distance driven, using two append-only files per FileName.
 * The temp file gets one "code A running-total" line per point, and createCountPath reads its last
 * line back into totalDis and oldPoint before reopening the files. writePoint adds only moves of
 * 300 m or less to totalDis. After a longer jump, once two short moves confirm the new position,
 * it writes the gap as a "code;code" pair to the path file. countPathDistance starts from totalDis
 * and adds a driving-route length for each pair, resolved one at a time through AMap route search.
 * It then sends message 4 with the sum and the last point. destory releases everything and clears
 * the singleton.
 */
package com.du.qzd.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

public class CountPathUtils implements RouteSearch.OnRouteSearchListener {

    static String Tag = "CountPathUtils";
    /**
     * getInstance is not synchronized and keeps the context from the first call; later calls
     * ignore their argument until destory clears this.
     */
    static CountPathUtils instance;

    /**
     * Set on the first successful open and cleared only when opening fails. After shutWritePoint,
     * this instance writes nothing more until destory and a fresh getInstance.
     */
    private boolean initzilible = false;
    /**
     * Cleared only in callBackInfo, so a new pass cannot start until the previous one has
     * reported.
     */
    private boolean processRunning = false;

    private RouteSearch routeSearch = null;
    private RouteSearch.DriveRouteQuery query = null;

    private FileOutputStream output = null;
    private FileOutputStream outputTemp = null;
    private Handler processCall = null;

    /**
     * Last point written, whether near or far. Each new point's distance is measured from it.
     */
    private LatLng oldPoint = null;
    /**
     * Point before an unconfirmed jump. While it is non-null, another jump does not replace it, so
     * the recorded gap starts where the first jump began.
     */
    private LatLng farPoint = null;
    private int farLocalCount = 0;//减小噪点
    private double totalDis = 0;
    /**
     * Running total for a countPathDistance pass: it starts at totalDis and grows by each route
     * result.
     */
    private double lastDis = 0;

    private FileReader fr = null;
    private BufferedReader br = null;

    Handler handler;
    HandlerThread handlerThread;

    private Context context;

    private CountPathUtils(Context context) {
        this.context = context;

        routeSearch = new RouteSearch(context);
        routeSearch.setRouteSearchListener(this);
    }

    public static CountPathUtils getInstance(Context context) {
        if (instance == null) {
            instance = new CountPathUtils(context);
        }
        return instance;
    }

    public double getTotalDis() {
        return totalDis;
    }

    public void createCountPath(String FileName) {
        if (initzilible) return;
        initzilible = true;
        LoggerUtils.d(Tag, "createCountPath()");

        String basePath = getBasepath(FileName);
        // Keeps the directory part of the path file so that the directory can be created. mkdir
        // makes only the last level.
        String path = basePath.substring(0, basePath.lastIndexOf(File.separator));

        String tempPath = getTempPath(FileName);

        File filePath = new File(path);
        if (!filePath.exists()) {
            filePath.mkdir();
        }
        initData(tempPath);
        try {
            // Both streams append, so a restarted recording continues the same files. The temp
            // stream opens first, so whenever output is set, outputTemp is set too.
            outputTemp = new FileOutputStream(tempPath, true);
            output = new FileOutputStream(basePath, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Not initialised: the next call (each status 4 refresh makes one) tries again.
            initzilible = false;
        }
    }

    private void initData(String path) {
        //恢复历史数据
        totalDis = 0;
        oldPoint = null;
        try {
            String line = readLastLine(new File(path));
            if (line == null || line.trim().equals("")) return;
            // The returned text runs from the line start to past its newline, so the first piece
            // is the line itself. A temp line "<code>A25.5" gives totalDis 25.5, and oldPoint is
            // decoded from the part before 'A'.
            String[] points = line.split("\n");
            LoggerUtils.d(Tag, "初始化读出数据:" + points);
            if (points == null || points.length <= 0) return;
            String beforePoint = points[0];
            totalDis = Double.parseDouble(beforePoint.substring(beforePoint.indexOf('A') + 1));
            oldPoint = GeoUtil.decode(beforePoint.substring(0, beforePoint.indexOf('A')));
            LoggerUtils.d(Tag, "初始化读出数据:totalDis=" + totalDis + ",oldPoint=" + oldPoint);
        } catch (IOException e) {

        }

    }

    /**
     * Returns null for a missing, unreadable or directory path, and "" for an empty file;
     * otherwise the text of the last line.
     */
    public  String readLastLine(File file)
            throws IOException {
        if (!file.exists()||file.isDirectory()||!file.canRead()){
            return  null;
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            long len = raf.length();
            if (len == 0L) {
                return "";
            }
            // Starts one byte before the end so a trailing newline is skipped, then walks back to
            // the previous newline.
            long pos = len - 1;
            while (pos > 0) {
                pos--;
                raf.seek(pos);
                if (raf.readByte() == '\n') {
                    break;
                }
            }
            if (pos == 0) {
                raf.seek(0);
            }
            // After a match, readByte has moved the pointer just past that newline, so the read
            // starts at the last line. For "x\nyyy\n" (length 6) the newline at position 1 gives a
            // 5-byte array: "yyy\n" and one zero byte.
            byte[] bytes = new byte[(int) (len - pos)];
            raf.read(bytes);
            return new String(bytes,"utf-8");
        } catch (FileNotFoundException e) {
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e2) {
                }
            }
        }
        return null;
    }

    /**
     * Uses the shared storage directory when it is mounted, otherwise the app's external cache
     * directory; getBasepath chooses the same way.
     */
    public String getTempPath(String name) {
        String tempName = "temp_" + name + ".txt";
        String tempFilePath;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            tempFilePath = Contact.basePath + File.separator + tempName;
        } else {
            tempFilePath = context.getExternalCacheDir() + File.separator + "temp_" + name + ".txt";
        }
        return tempFilePath;

    }

    public String getBasepath(String name) {
        String pathName = "path_" + name + ".txt";
        String basePath;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            basePath = Contact.basePath + File.separator + pathName;
        } else {
            basePath =  context.getExternalCacheDir() + File.separator + "path_"+name+".txt";
        }
        return basePath;
    }

    public void writePoint(LatLng point, float accurace, long time, float speed) {
        if(output==null)return;
        double distance = 0;
        if (oldPoint != null) {
            distance = AMapUtils.calculateLineDistance(oldPoint, point);
        }
        // Example: B is 400 m from A, so farPoint becomes A and nothing is added. C is 50 m on:
        // count 1, total +50. D is 40 m on: count 2, "A;D" goes to the path file and the total
        // gains 40.
        if (distance > 300) {
            //噪点
            if (farPoint == null) {
                farLocalCount = 0;
                farPoint = oldPoint;
            }
        } else {
            if (farPoint != null) {
                farLocalCount++;
                if (farLocalCount >= 2) {
                    try {
                        String value = GeoUtil.toCode(farPoint) + ";" + GeoUtil.toCode(point) + "\n";
                        LoggerUtils.d(Tag, "写入点：" + value + ",定位精度=" + accurace + "米,时间：" + time + ",速度：" + speed);
                        output.write(value.getBytes("UTF-8"));
                        output.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    farPoint = null;
                }
            }
            totalDis += distance;
        }
        try {
            // Every point is appended with the total so far, jump or not, so the last temp line
            // always holds the newest position.
            outputTemp.write((GeoUtil.toCode(point) + "A" + totalDis + "\n").getBytes("UTF-8"));
            outputTemp.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        oldPoint = point;

    }

    public void shutWritePoint() {
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            output = null;
        }
        if (outputTemp != null) {
            try {
                outputTemp.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            outputTemp = null;
        }
    }

    /**
     * Resets the total and quits the worker thread, then closes the writers and the reader.
     * Clearing the singleton means the next getInstance starts with fresh flags.
     */
    public void destory() {
        totalDis = 0;
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        shutWritePoint();
        closeReader();
        instance = null;
    }

    /**
     * 计算行驶总距离
     */
    public void countPathDistance(Handler process, String FileName) {
        if (processRunning) return;
        LoggerUtils.d(Tag, "countPathDistance");
        processRunning = true;
        processCall = process;

        String path = getBasepath(FileName);

        // Without a path file the stored straight-line total is reported at once, with no end
        // point.
        if (!new File(path).exists()) {
            callBackInfo(totalDis, null);
            return;
        }
        try {
            lastDis = totalDis;
            fr = new FileReader(path);
            br = new BufferedReader(fr);
            scheduleProcess();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            callBackInfo(totalDis, null);
        }

    }

    private void callBackInfo(double dis, String endpoint) {
        // The receiver gets what 4 with obj Object[]{Double distance, String endPointCode}; the
        // code may be null.
        Message message = processCall.obtainMessage();
        message.what = 4;
        message.obj = new Object[]{dis, endpoint};
        processRunning = false;
        LoggerUtils.d(Tag, "distance=" + dis);
        processCall.sendMessage(message);
    }

    private void scheduleProcess() {
        // The worker thread is made once and reused until destory. Only the first line of each
        // pass is read on it.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("count-path");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message message) {
                    LoggerUtils.d(Tag, ",总距离：totalDis=" + totalDis);
                    process();
                }
            };
        }
        handler.sendEmptyMessage(1);
    }

    /**
     * Reads one pair and starts its route search; the route callback calls this again for the next
     * line. An empty line, a missing ';' or any other exception ends the pass like end of file,
     * and the total is sent.
     */
    private void process() {
        try {

            String lineText = br.readLine();
            if (lineText != null && !lineText.equals("")) {
                String[] point = lineText.split(";");
                findPath(GeoUtil.decode(point[0]), GeoUtil.decode(point[1]));
                return;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeReader();
        // The last recorded point is reported as the end of the track.
        String endPoint = oldPoint != null ? GeoUtil.toCode(oldPoint) : null;
        callBackInfo(lastDis, endPoint);
    }

    private void closeReader() {
        try {
            if (br != null) {
                br.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        br = null;
        try {
            if (fr != null) {
                fr.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        fr = null;
    }

    //查询路径
    private void findPath(LatLng startPoint, LatLng endPoint) {
        //计算路径
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(startPoint.latitude, startPoint.longitude), new LatLonPoint(endPoint.latitude, endPoint.longitude));
        query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);
    }


    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        // A failed search may come without a result; it answers the query last sent.
        RouteSearch.DriveRouteQuery driveRouteResultQuery = driveRouteResult != null ? driveRouteResult.getDriveQuery() : query;
        LatLng startPoint = new LatLng(driveRouteResultQuery.getFromAndTo().getFrom().getLatitude(), driveRouteResultQuery.getFromAndTo().getFrom().getLongitude());
        LatLng endPoint = new LatLng(driveRouteResultQuery.getFromAndTo().getTo().getLatitude(), driveRouteResultQuery.getFromAndTo().getTo().getLongitude());


        double distance = 0;
        double tempDistance = 0;
        // 查询失败或无路径时按直线距离计算
        if (errorCode != 1000 || driveRouteResult.getPaths().size() <= 0) {
            distance = AMapUtils.calculateLineDistance(startPoint, endPoint);
        } else {
            //处理数据
            DrivePath drivePath = driveRouteResult.getPaths().get(0);
            LatLng last = null, now = null;
            for (int j = 0; j < drivePath.getSteps().size(); j++) {
                // Step distances are summed only for the log. The value added is the sum of
                // straight segments along the step polylines: segments of 120 m and 80 m add 200.
                tempDistance += drivePath.getSteps().get(j).getDistance();
                List<LatLonPoint> linerPoint = drivePath.getSteps().get(j).getPolyline();
                for (int m = 0; m < linerPoint.size(); m++) {
                    now = new LatLng(linerPoint.get(m).getLatitude(), linerPoint.get(m).getLongitude());
                    if (last != null) {
                        distance += AMapUtils.calculateLineDistance(last, now);
                    }
                    last = now;
                }
            }


        }
        lastDis += distance;
        LoggerUtils.d(Tag, "读出行计算距离:dis=" + distance + ",总距离：totalDis=" + totalDis + ",LastDis=" + lastDis + ",tempDis=" + tempDistance);
        // Chains to the next line from the thread that delivered this callback, not from the
        // worker thread.
        process();
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

}
