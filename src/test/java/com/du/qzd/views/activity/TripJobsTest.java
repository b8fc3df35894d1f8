/*
 * Robolectric tests of a single trip on InTaskActivity and OrderDetailActivity, against the stub
 * server. online registers driver and passenger, signs in, sets a position, starts the launcher,
 * takes the main screen through its first poll and clicks it online; takeOrder publishes an order
 * and handOver opens the trip screen once a route polyline is drawn. arrive, board and endTrip
 * move the order through statuses 3, 4 and 5 with pull_next_step and dialog confirmations, and
 * settled waits out a poll that may have left with the old status. The tests share screens, which
 * open uses to destroy finished activities, and orderunm, through which order() reads the current
 * order; board runs arrive first, and endTrip is meant to follow board.
 */
package com.du.qzd.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AmapRouteActivity;
import com.du.qzd.R;
import com.du.qzd.testing.JobTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import stubserver.Orders;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The trip jobs of InTaskActivity (and OrderDetailActivity), from the order hand-out on. */
public class TripJobsTest extends JobTest {
    /**
     * PICKUP and DEST are longitude first, as publish takes them; the markers show them latitude
     * first, so PICKUP appears as 29.652,91.104.
     */
    static final String DRIVER = "13800000001", PASSENGER = "13900000001", PICKUP = "91.104,29.652", DEST = "91.12,29.655";
    /**
     * Every activity the test took, so open can destroy those that have finished before moving on.
     */
    private final List<Activity> screens = new ArrayList<>();
    /**
     * The current order's number; tests that publish a second order reassign it, so order()
     * follows the newest.
     */
    private String orderunm;

    /** Signed in, online from the main screen at (lat, lng), and handed the order a passenger puts in. */
    private InTaskActivity handedOut(double lat, double lng) throws Exception {
        // Start at (lat, lng) and have the order that PASSENGER puts in handed out.
        online(lat, lng);
        return takeOrder(PASSENGER);
    }

    private void online(double lat, double lng) throws Exception {
        server.accounts().add(DRIVER, "abc123", "司机", 1);
        server.accounts().add(PASSENGER, "abc123", "乘客", 0);
        signIn(DRIVER, "abc123");
        // The position is set before the launcher starts, so the main screen has a fix from the
        // start.
        setPosition(lat, lng);
        screens.add(Robolectric.buildActivity(LanucherActivity.class).setup().get());
        // open also destroys the launcher once it has finished.
        MainActivity main = open(MainActivity.class);
        // Clicking before the first poll is answered and isInitizelied is set could overlap the
        // first poll.
        waitUntil("the first poll answered (offline)", () -> requestsAnswered() && main.isInitizelied && !main.isRefreshState);
        click(main, R.id.content);
        waitUntil("online", () -> server.orders().driver(DRIVER).online);
    }

    private InTaskActivity takeOrder(String passenger) {
        orderunm = server.orders().publish(passenger, PICKUP, DEST, "布达拉宫", "大昭寺", 0);
        // The order number is stored before handOver, so order() already reads it while the screen
        // opens.
        return handOver();
    }

    /** The next poll of the main screen hands the waiting order over to the trip screen. */
    private InTaskActivity handOver() {
        // Waiting for the polyline makes each test start with the route to the pickup drawn.
        InTaskActivity a = open(InTaskActivity.class);
        waitUntil("the route to the pickup", () -> !a.aMap.polylines.isEmpty());
        return a;
    }

    /** The screen the app started next; screens it has finished are destroyed first, as Android does. */
    private <T extends Activity> T open(Class<T> type) {
        waitUntil(type.getSimpleName(), () -> shadowOf(app).peekNextStartedActivity() != null);
        // Finished screens that are not yet destroyed get onDestroy before the new one is taken,
        // as they would on a device.
        for (Activity s : screens) if (s.isFinishing() && !s.isDestroyed()) InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(s);
        T a = next(type);
        screens.add(a);
        return a;
    }

    private Orders.Order order() {
        return server.orders().order(orderunm);
    }

    private Fragment found(Activity a, String tag) {
        // Runs pending main-thread work so fragment transactions are committed before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return ((AppCompatActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void tap(Activity a, String dialog, int id) {
        // Both the fragment and its view must exist before the button can be found in it.
        waitUntil(dialog, () -> found(a, dialog) != null && found(a, dialog).getView() != null);
        found(a, dialog).getView().findViewById(id).performClick();
        // Lets the click's follow-up work on the main thread run before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String message(Activity a, String dialog) {
        waitUntil(dialog, () -> found(a, dialog) != null && found(a, dialog).getView() != null);
        return ((TextView) found(a, dialog).getView().findViewById(R.id.tv_msg)).getText().toString();
    }

    private void drive(double lat, double lng) {
        setPosition(lat, lng);
        // Advances the app's clock by 3 s after each fix, giving the app time to take it in.
        advance(3000);
    }

    private void arrive(InTaskActivity a) {
        click(a, R.id.pull_next_step);
        // The first confirmation answers the arrival question; the second closes the penalty-rules
        // dialog, which is what sets status 3.
        tap(a, "TextAskDialog", R.id.tv_sure);
        tap(a, "PassengerIncarDialog", R.id.tv_sure);
        waitUntil("arrived", () -> order().status == 3 && text(a, R.id.pull_next_step).equals(a.getString(R.string.passenger_incar)));
        settled(a, 3);
    }

    /** A poll answered before a status change may still land after it: the next poll settles the screen's order. */
    private void settled(InTaskActivity a, int status) {
        long changed = System.currentTimeMillis();
        // Waits at least 4 s of wall-clock time after the change and until the screen's polled
        // order shows the status, so a late answer carrying the old status has been replaced.
        waitUntil("the next poll", () -> System.currentTimeMillis() - changed > 4000 && a.refreshBean.getOrder().getStatus() == status);
    }

    private void board(InTaskActivity a) {
        arrive(a);
        // Once arrived, the same step button plus one confirmation takes the passenger in.
        click(a, R.id.pull_next_step);
        tap(a, "TextAskDialog", R.id.tv_sure);
        // Status 4, a new route and the next step's label must all hold, since the route to the
        // destination is drawn only after the status change.
        waitUntil("the route to the destination", () -> order().status == 4 && !a.aMap.polylines.isEmpty()
                && text(a, R.id.pull_next_step).equals(a.getString(R.string.passenger_arrive_target)));
        settled(a, 4);
    }

    private void endTrip(InTaskActivity a) {
        click(a, R.id.pull_next_step);
        tap(a, "TextAskDialog", R.id.tv_sure);
        // Status 5 together with the rating panel shown marks the end of the trip.
        waitUntil("the trip's end", () -> order().status == 5 && a.llAssess.getVisibility() == View.VISIBLE);
    }

    /** The start and end the navigation page stand-in shows. */
    private static String routePage(AmapRouteActivity page) {
        // Reads the page's first two text views, start then end, joined by a line break.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) root.getChildAt(0)).getText() + "\n" + ((TextView) root.getChildAt(1)).getText();
    }

    /** Metres along the given "lat,lng" stops. */
    private static double metres(double... p) {
        double m = 0;
        // Reads the values as lat, lng pairs and adds each segment from one pair to the next:
        // three stops, six values, give two segments, and fewer than two stops give 0.
        for (int i = 2; i < p.length; i += 2) m += AMapUtils.calculateLineDistance(new LatLng(p[i - 2], p[i - 1]), new LatLng(p[i], p[i + 1]));
        return m;
    }

    @Test
    public void tripScreenShowsPickupDestinationAndServiceArea() throws Exception {
        InTaskActivity a = handedOut(29.65, 91.10);
        assertTrue(a.targetMarker.isVisible());
        // The pickup marker is shown at PICKUP, written latitude first.
        assertEquals("29.652,91.104", a.targetMarker.getPosition().toString());
        // The destination marker is already placed but stays hidden until the passenger is in.
        assertFalse(a.endTargetMarker.isVisible());
        assertEquals("29.655,91.12", a.endTargetMarker.getPosition().toString());
        LatLng centre = a.aMap.cameraPosition.target;
        // The camera's centre lies strictly between the driver at 29.65,91.10 and the pickup at
        // 29.652,91.104.
        assertTrue(centre.latitude > 29.65 && centre.latitude < 29.652 && centre.longitude > 91.10 && centre.longitude < 91.104);
        waitUntil("the service area", () -> a.aMap.polygons.size() == 1);
        // The service area comes from the stub server as four corners, latitude first.
        assertEquals("[29.6,91.0, 29.6,91.25, 29.72,91.25, 29.72,91.0]", a.aMap.polygons.get(0).options.points.toString());
        assertEquals(a.getString(R.string.maybe_drvier_cost), text(a, R.id.tv_dis_price_tip));
        // The estimate shown before the trip is the fare rules' starting price.
        waitUntil("the estimate", () -> text(a, R.id.tv_price).equals("8.00元"));
    }

    @Test
    public void drivingToThePickupFollowsTheRouteAndOpensNavigation() throws Exception {
        InTaskActivity a = handedOut(29.65, 91.10);
        List<LatLng> route = a.aMap.polylines.get(0).options.points;
        // The route starts at the driver's fix and ends at the pickup.
        assertEquals("29.65,91.1", route.get(0).toString());
        assertEquals("29.652,91.104", route.get(route.size() - 1).toString());
        drive(29.651, 91.102);
        // After the move, a single polyline with fewer points than before is expected: only the
        // part still ahead.
        waitUntil("the route ahead", () -> a.aMap.polylines.size() == 1 && a.aMap.polylines.get(0).options.points.size() < route.size());
        waitUntil("the position uploaded", () -> server.orders().driver(DRIVER).lon == 91.102);
        // The screen's refresh bean keeps the driver's position longitude first.
        waitUntil("the driver's position in the bean", () -> "91.102,29.651".equals(a.refreshBean.getCoordinate()));
        click(a, R.id.iv_navgator);
        AmapRouteActivity page = open(AmapRouteActivity.class);
        // Navigation opens from the driver's current position to the pickup.
        assertEquals("当前点 29.651,91.102\n目的地 29.652,91.104", routePage(page));
        // slip: with no order known the button must do nothing, not dereference the missing order
        a.refreshBean.setOrder(null);
        click(a, R.id.iv_navgator);
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void withLocationOffTheRouteToThePickupWaitsForAFix() throws Exception {
        online(29.65, 91.10);
        // GPS goes off after the driver is online but before the order is handed out, so the trip
        // screen starts with no fix.
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        orderunm = server.orders().publish(PASSENGER, PICKUP, DEST, "布达拉宫", "大昭寺", 0);
        InTaskActivity a = open(InTaskActivity.class);
        setPosition(29.651, 91.102);
        waitUntil("the route to the pickup", () -> !a.aMap.polylines.isEmpty());
        // The route starts at the late fix, not at the earlier position of 29.65,91.10.
        assertEquals("29.651,91.102", a.aMap.polylines.get(0).options.points.get(0).toString());
    }

    @Test
    public void arrivingShowsThePenaltyRulesThenSetsStatus3() throws Exception {
        // The values 15 and 2 must appear in the penalty text, formatted with the app's unit
        // strings.
        server.orders().setCancelRules("15", "2", 1, 12);
        InTaskActivity a = handedOut(29.65, 91.10);
        // The driver is placed exactly at the pickup before announcing arrival.
        drive(29.652, 91.104);
        click(a, R.id.pull_next_step);
        assertEquals(a.getString(R.string.arrv_target), message(a, "TextAskDialog"));
        tap(a, "TextAskDialog", R.id.tv_sure);
        waitUntil("the penalty rules", () -> found(a, "PassengerIncarDialog") != null && found(a, "PassengerIncarDialog").getView() != null);
        String rules = ((TextView) found(a, "PassengerIncarDialog").getView().findViewById(R.id.tv_seg3)).getText().toString();
        assertTrue(rules, rules.contains(String.format(a.getString(R.string.unit_one_rmb), "15"))
                && rules.contains(String.format(a.getString(R.string.unit_day), "2")));
        // While the penalty rules are shown, the server still has status 2; only their
        // confirmation changes it.
        assertEquals(2, order().status);
        tap(a, "PassengerIncarDialog", R.id.tv_sure);
        waitUntil("arrived", () -> order().status == 3 && text(a, R.id.pull_next_step).equals(a.getString(R.string.passenger_incar)));
        // With the driver arrived, no route is drawn until the passenger is in.
        assertTrue(a.aMap.polylines.isEmpty());
    }

    @Test
    public void passengerInCountsMileageAlongTheRouteToTheDestination() throws Exception {
        InTaskActivity a = handedOut(29.65, 91.10);
        drive(29.652, 91.104);
        board(a);
        List<LatLng> route = a.aMap.polylines.get(0).options.points;
        // The route to the destination starts at the pickup, where the driver stood when the
        // passenger got in.
        assertEquals("29.652,91.104", route.get(0).toString());
        assertEquals("29.655,91.12", route.get(route.size() - 1).toString());
        assertTrue(a.endTargetMarker.isVisible() && !a.targetMarker.isVisible());
        // During the trip, the price tip switches from the estimate text to the running fare text.
        assertEquals(a.getString(R.string.current_momey), text(a, R.id.tv_dis_price_tip));
        drive(29.653, 91.106);
        drive(29.654, 91.108);
        // Only the two legs driven after boarding count, converted to kilometres.
        double km = metres(29.652, 91.104, 29.653, 91.106, 29.654, 91.108) / 1000;
        waitUntil("the mileage uploaded", () -> Math.abs(order().mileage - km) < 0.001);
        // The screen shows the mileage rounded to two decimals inside the unit_km format.
        waitUntil("the mileage shown", () -> text(a, R.id.tv_distance).equals(String.format(a.getString(R.string.unit_km), String.format("%.2f", km))));
        // The temp path file holds one line per recorded fix, "lng,lat" then "A" then the metres
        // so far.
        String[] path = read(a.countPathUtils.getTempPath(orderunm)).split("\n");
        assertTrue(path[path.length - 1], path[path.length - 1].startsWith("91.108,29.654A"));
        // The number after "A" is in metres; divided by 1000 it matches the kilometres above to
        // within 0.001.
        assertEquals(km, Double.parseDouble(path[path.length - 1].split("A")[1]) / 1000, 0.001);
        click(a, R.id.iv_navgator);
        // During the trip, navigation leads to the destination.
        assertTrue(routePage(open(AmapRouteActivity.class)).endsWith("目的地 29.655,91.12"));
    }

    private static String read(String path) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }

    /**
     * Gives "" when the file is missing or unreadable, so a wait can poll a file that does not
     * exist yet.
     */
    private static String readQuietly(String path) {
        try {
            return read(path);
        } catch (Exception e) {
            return "";
        }
    }

    /** A fix with speed (m/s) and bearing, as a moving device reports it. */
    private void driveAt(double lat, double lng, float speed, float bearing) {
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // An accuracy of 5 m and the current wall-clock and elapsed times make the fix look fresh.
        fix.setAccuracy(5);
        fix.setSpeed(speed);
        fix.setBearing(bearing);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
        // Advances the app's clock by 3 s, as drive does.
        advance(3000);
    }

    @Test
    public void positionSpeedBearingAndMileageAreUploaded() throws Exception {
        InTaskActivity a = handedOut(29.65, 91.10);
        driveAt(29.651, 91.102, 8.5f, 60f);
        waitUntil("the position uploaded", () -> server.orders().driver(DRIVER).lon == 91.102 && server.orders().driver(DRIVER).lat == 29.651);
        // Speed and bearing are stored on the order exactly as given, 8.5 m/s and 60°.
        waitUntil("speed and bearing uploaded", () -> order().speed == 8.5 && order().direction == 60);
        driveAt(29.652, 91.104, 9f, 62f);
        board(a);
        // Six more seconds on the app's clock leave time for at least one upload after boarding.
        advance(6000);
        // The boarding step sends no new fix, so the upload made with the passenger in carries
        // speed 0.
        waitUntil("an upload with the passenger in", () -> order().speed == 0);
        // The distance driven to the pickup is not part of the order's mileage.
        assertEquals("the way to the pickup is not charged", 0, order().mileage, 0);
        driveAt(29.653, 91.106, 10f, 55f);
        // A bearing of 55 shows that the upload of this fix has arrived.
        waitUntil("the mileage uploaded", () -> order().direction == 55);
        // Only the single leg driven after boarding counts.
        assertEquals(metres(29.652, 91.104, 29.653, 91.106) / 1000, order().mileage, 0.001);
    }

    @Test
    public void endingTheTripChargesTheFareUploadsTheTripLogThenStops() throws Exception {
        // staraway is set to 1, and the night window starts and ends at 00:00; the expected fare
        // below takes 1 km off the mileage and has no night charge.
        server.orders().rules().getJSONObject("base").put("staraway", 1);
        server.orders().rules().getJSONObject("night").getJSONObject("night_date").fluentPut("start", "00:00").put("end", "00:00");
        InTaskActivity a = handedOut(29.65, 91.10);
        drive(29.652, 91.104);
        board(a);
        // Seven stops, latitude first, starting at the pickup; the loop drives the six after it.
        double[] stops = {29.652, 91.104, 29.6525, 91.1065, 29.653, 91.109, 29.6535, 91.1115, 29.654, 91.114, 29.6545, 91.1165, 29.655, 91.119};
        for (int i = 2; i < stops.length; i += 2) drive(stops[i], stops[i + 1]);
        // Taken before the trip ends, because the check below waits for this file to be deleted.
        String temp = a.countPathUtils.getTempPath(orderunm);
        endTrip(a);
        double km = metres(stops) / 1000;
        // The mileage charged matches the driven distance to within 5 m.
        assertEquals(km, order().mileage, 0.005);
        // Expected fare: 8 plus 2 for each kilometre past the first, rounded to cents; a mileage
        // of 1.5 gives 8 + 0.5 × 2 = 9.00.
        assertEquals(Math.round((8 + (order().mileage - 1) * 2) * 100) / 100.0, order().price, 0.001);
        assertEquals(String.format("%.2f", order().price), text(a, R.id.tv_last_price));
        assertEquals(String.format("%.2f元", order().price), text(a, R.id.tv_price));
        waitUntil("the trip log", () -> !order().logs.isEmpty());
        List<String> entries = new ArrayList<>();
        // The server keeps the uploaded trip log's bytes in its first log entry, read here as a
        // zip.
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream((byte[]) order().logs.get(0).get("bytes")));
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            String name = e.getName();
            // Entry names are cut to begin at path_ or temp_, so the check ignores any directory
            // part.
            entries.add(name.substring(name.indexOf("path_") >= 0 ? name.indexOf("path_") : name.indexOf("temp_")));
            // The temp file must have 14 / 2 + 1 = 8 lines for these seven stops.
            if (name.contains("temp_")) assertEquals(stops.length / 2 + 1, new String(readAll(zip), "UTF-8").split("\n").length);
        }
        // Exactly two entries, the path file first and the temp file second, both named after the
        // order.
        assertEquals("[path_" + orderunm + ".txt, temp_" + orderunm + ".txt]", entries.toString());
        waitUntil("the trip files deleted", () -> !new File(temp).exists());
        click(a, R.id.tv_end_rev_order);
        waitUntil("the main screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        // Ending receiving returns to the main screen with data 0 in the intent.
        assertEquals(0, shadowOf(app).peekNextStartedActivity().getIntExtra("data", -1));
        MainActivity main = open(MainActivity.class);
        // The driver goes offline; with no rating given, the order's star stays 5.
        waitUntil("stopped", () -> !server.orders().driver(DRIVER).online && order().star == 5);
        assertEquals(main.getString(R.string.click_rev_order), text(main, R.id.content));
    }

    private static byte[] readAll(ZipInputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Reads until read no longer returns a positive count, that is, to the end of the current
        // zip entry.
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    @Test
    public void ratingThePassengerThenReceivingAgain() throws Exception {
        InTaskActivity a = handedOut(29.65, 91.10);
        assertEquals(a.getString(R.string.arrive_pickup), text(a, R.id.pull_next_step));
        drive(29.652, 91.104);
        board(a);
        drive(29.653, 91.106);
        // During the trip, the distance, price and step button are visible, and calling the
        // passenger is not.
        for (int id : new int[]{R.id.tv_distance, R.id.tv_price, R.id.pull_next_step}) assertTrue(a.findViewById(id).isShown());
        assertFalse(a.findViewById(R.id.tv_call).isShown());
        endTrip(a);
        // The passenger is named by the last four digits of the phone number: 13900000001 gives
        // 0001.
        assertEquals(String.format(a.getString(R.string.last_num1), "0001"), text(a, R.id.tv_name));
        View stars = a.findViewById(R.id.room_ratingbar);
        // A touch down and up at the rating bar's centre gives the rating that the final check
        // expects, 3 stars.
        float x = stars.getWidth() / 2f, y = stars.getHeight() / 2f;
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Receiving again opens the main screen, which goes online by itself without a click.
        click(a, R.id.tv_rev_order_agin);
        MainActivity main = open(MainActivity.class);
        waitUntil("receiving again", () -> server.orders().driver(DRIVER).online
                && text(main, R.id.content).equals(main.getString(R.string.stop_order)));
        assertEquals(3, order().star);
    }

    @Test
    public void passengerCancelTipContinuesReceivingOrStops() throws Exception {
        server.accounts().add("13900000002", "abc123", "乘客2", 0);
        InTaskActivity a = handedOut(29.65, 91.10);
        server.orders().cancelByPassenger(orderunm);
        // A cancellation by the passenger is seen through the next poll and shown as a question.
        assertEquals(a.getString(R.string.passenage_canel), message(a, "TextAskDialog"));
        String first = orderunm;
        // The second order is published before the question is answered, so the main screen's next
        // poll can hand it out.
        orderunm = server.orders().publish("13900000002", PICKUP, DEST, "哲蚌寺", "色拉寺", 0);
        tap(a, "TextAskDialog", R.id.tv_sure);
        open(MainActivity.class);
        // The cancelled first order is left with status 7.
        assertEquals(7, server.orders().order(first).status);
        InTaskActivity b = handOver();
        server.orders().cancelByPassenger(orderunm);
        assertEquals(b.getString(R.string.passenage_canel), message(b, "TextAskDialog"));
        // The main screen sends the stop and, once it has a fix, its first poll; a poll that reaches the server before
        // the stop finds the cancelled order and starts receiving again (the app's own race). The device's next fix
        // comes after the stop, so the poll follows it.
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        // tv_canel on this question stops receiving instead of going on.
        tap(b, "TextAskDialog", R.id.tv_canel);
        MainActivity stopped = open(MainActivity.class);
        waitUntil("stopped", () -> !server.orders().driver(DRIVER).online
                && text(stopped, R.id.content).equals(stopped.getString(R.string.click_rev_order)));
        setPosition(29.65, 91.10);
        // The first poll, made after the stop, must leave the driver offline.
        waitUntil("the first poll answered", () -> requestsAnswered() && !stopped.isRefreshState);
        assertFalse(server.orders().driver(DRIVER).online);
        assertEquals(stopped.getString(R.string.click_rev_order), text(stopped, R.id.content));
    }

    @Test
    public void dispatchFeeIsShownUntilThePassengerPays() throws Exception {
        // The start at 29.62, south of the 29.65 used elsewhere, is the only change from the other
        // tests and is what brings up the fee notice.
        InTaskActivity a = handedOut(29.62, 91.10);
        waitUntil("the fee notice", () -> found(a, "DialogWaitAgreeDispatchFee") != null && found(a, "DialogWaitAgreeDispatchFee").getView() != null);
        assertEquals(0, order().isPayDispatch);
        TextView tip = found(a, "DialogWaitAgreeDispatchFee").getView().findViewById(R.id.tv_pay_desc);
        // The fee is written as a float in the app's unit format, so a fee of 5 is written 5.0.
        String fee = String.format(a.getString(R.string.unit_rmb1), String.valueOf((float) order().dispatchFee));
        assertEquals(String.format(a.getString(R.string.wait_agree_dispatch_fee_desc), fee), tip.getText().toString());
        Spanned text = (Spanned) tip.getText();
        ForegroundColorSpan[] orange = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, orange.length);
        // A single opaque orange span must cover exactly the fee text inside the message.
        assertEquals(0xFFFF8800, orange[0].getForegroundColor());
        assertEquals(fee, text.subSequence(text.getSpanStart(orange[0]), text.getSpanEnd(orange[0])).toString());
        // Once the passenger pays on the server, the next poll closes the notice.
        server.orders().payDispatchFee(orderunm);
        waitUntil("the notice closed", () -> found(a, "DialogWaitAgreeDispatchFee") == null);
    }

    @Test
    public void callingThePassengerDialsTheirPhone() throws Exception {
        InTaskActivity a = handedOut(29.65, 91.10);
        click(a, R.id.tv_call);
        // The confirmation shows the passenger's phone number as its message.
        assertEquals(PASSENGER, message(a, "TextAskDialog"));
        tap(a, "TextAskDialog", R.id.tv_sure);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + PASSENGER, dial.getDataString());
    }

    @Test
    public void orderDetailShowsPassengerTimeAndPlaces() throws Exception {
        InTaskActivity a = handedOut(29.65, 91.10);
        // The order is dated four days back, so the detail screen must show the order's time and
        // not the current time.
        long created = System.currentTimeMillis() - 4 * 86400000L;
        String now = a.refreshBean.getLogintime();
        // The order's time is changed while holding the lock of the shared server object.
        synchronized (server) {
            order().created = created;
        }
        // The refresh bean's login time changes once a poll brings the new order time.
        waitUntil("the order's time", () -> !now.equals(a.refreshBean.getLogintime()));
        click(a, R.id.iv_msg);
        OrderDetailActivity d = open(OrderDetailActivity.class);
        assertEquals(String.format(d.getString(R.string.last_num), "0001"), text(d, R.id.iv_name));
        LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochMilli(created), ZoneId.systemDefault());
        // Month, day, one weekday character and the time; the character is picked by day of week,
        // Monday 1 to index 0, Sunday 7 to index 6.
        assertEquals(String.format("%02d月%02d 周%c%02d:%02d", t.getMonthValue(), t.getDayOfMonth(),
                "一二三四五六日".charAt(t.getDayOfWeek().getValue() - 1), t.getHour(), t.getMinute()), text(d, R.id.tv_time));
        assertEquals("布达拉宫", text(d, R.id.tv_start));
        assertEquals("大昭寺", text(d, R.id.tv_end));
    }

    @Test
    public void driverCancelIsFreeOnceADayThenCharged() throws Exception {
        server.accounts().add("13900000002", "abc123", "乘客2", 0);
        InTaskActivity a = handedOut(29.65, 91.10);
        String first = orderunm;
        click(a, R.id.tv_cancel_order);
        OrderDetailActivity d = open(OrderDetailActivity.class);
        click(d, R.id.tv_canel);
        // The first cancellation of the day is free, and the question says so.
        assertEquals(d.getString(R.string.day_free_cancel_onece), message(d, "TextAskDialog"));
        // The second order is published before the cancellation is confirmed, so it is waiting
        // when the main screen reopens.
        orderunm = server.orders().publish("13900000002", PICKUP, DEST, "哲蚌寺", "色拉寺", 0);
        tap(d, "TextAskDialog", R.id.tv_sure);
        waitUntil("cancelled", () -> d.getString(R.string.travel_cancel_success).equals(toast()));
        assertTrue(a.isFinishing());
        open(MainActivity.class);
        assertEquals(1, server.orders().order(first).status);
        // The free cancellation leaves the balance at 0.
        assertEquals(0, server.wallet().balance(DRIVER), 0);
        InTaskActivity b = handOver();
        click(b, R.id.tv_cancel_order);
        OrderDetailActivity d2 = open(OrderDetailActivity.class);
        click(d2, R.id.tv_canel);
        // The second cancellation names the 12 yuan charge.
        assertEquals(String.format(d2.getString(R.string.cancel_order_tip), "12元"), message(d2, "TextAskDialog"));
        tap(d2, "TextAskDialog", R.id.tv_sure);
        // The charge takes the balance from 0 to −12.
        waitUntil("charged", () -> server.wallet().balance(DRIVER) == -12 && order().status == 1);
        open(MainActivity.class);
        // The first order still has status 1 after the second cancellation.
        assertEquals(1, server.orders().order(first).status);
    }

    @Test
    public void passengerNoShowCancelsOnlyAfterTheWaitingTime() throws Exception {
        // With a waiting time of 0 minutes, the no-show cancel can go through as soon as the
        // driver has arrived.
        server.orders().setNoShowMinutes(0);
        InTaskActivity a = handedOut(29.65, 91.10);
        click(a, R.id.iv_msg);
        OrderDetailActivity d = open(OrderDetailActivity.class);
        // Only the next call to this endpoint answers with the given text, which must reach the
        // user as a toast.
        server.answerOnceWith("/api/fastdriveroutofcontactpassenger", "服务器维护中");
        click(d, R.id.tv_not_call);
        waitUntil("the backend's text", () -> "服务器维护中".equals(toast()));
        click(d, R.id.tv_not_call);
        // The second try gets a normal answer: not yet arrived, so the screen asks the driver to
        // wait.
        waitUntil("not yet", () -> d.getString(R.string.please_wait_rule_minute).equals(toast()));
        // iv_menu on the detail screen leads back to the trip.
        click(d, R.id.iv_menu);
        drive(29.652, 91.104);
        arrive(a);
        click(a, R.id.iv_msg);
        OrderDetailActivity d2 = open(OrderDetailActivity.class);
        click(d2, R.id.tv_not_call);
        // After arrival, the no-show button asks for confirmation first.
        assertEquals(d2.getString(R.string.out_time_cancel_tip), message(d2, "TextAskDialog"));
        tap(d2, "TextAskDialog", R.id.tv_sure);
        waitUntil("cancelled", () -> d2.getString(R.string.cancel_success).equals(toast()));
        // A no-show cancellation sets status 7.
        assertEquals(7, order().status);
        open(MainActivity.class);
    }

    @Test
    public void aRecreatedTripScreenKeepsTheDistanceRecordedBefore() throws Exception {
        InTaskActivity a = handedOut(29.65, 91.10);
        drive(29.652, 91.104);
        board(a);
        drive(29.6535, 91.105);
        drive(29.655, 91.106);
        String temp = a.countPathUtils.getTempPath(orderunm);
        // The last fix before recreating must already be in the temp file, so the distance
        // recorded so far is on disk.
        waitUntil("the path recorded", () -> new File(temp).length() > 0 && readQuietly(temp).contains("\n91.106,29.655A"));
        a.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate makes a new instance, so it is taken from the app's activity manager and added
        // to screens.
        InTaskActivity b = (InTaskActivity) com.cynelor.library.utils.ActivityManager.getAppInstance().currentActivity();
        screens.add(b);
        // Status 4 and a drawn route show the new instance took up the trip where it was.
        waitUntil("the trip resumed", () -> b.currentOrderStatus == 4 && !b.aMap.polylines.isEmpty());
        drive(29.655, 91.108);
        drive(29.655, 91.110);
        drive(29.655, 91.112);
        endTrip(b);
        // The mileage covers the stops before and after the recreation, within 10 m.
        assertEquals(metres(29.652, 91.104, 29.6535, 91.105, 29.655, 91.106, 29.655, 91.108, 29.655, 91.110, 29.655, 91.112) / 1000,
                order().mileage, 0.01);
    }
}
