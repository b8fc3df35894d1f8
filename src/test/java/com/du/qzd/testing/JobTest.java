package com.du.qzd.testing;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cynelor.library.utils.ActivityManager;
import com.du.qzd.App;
import com.du.qzd.model.api.Api;
import com.du.qzd.model.bean.LoginUserBean;
import com.du.qzd.model.bean.UserDetailBean;
import com.du.qzd.utils.ToastUtil;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app runs in its host (Robolectric) against a fresh server stand-in,
 * reached through the JVM proxy setting, as DESIGN.md describes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    /** The app's background work (its requests run on RxJava's io scheduler): tasks handed to it and not yet run through. */
    private static final AtomicInteger backgroundTasks = new AtomicInteger();
    private static final ExecutorService backgroundThreads = Executors.newCachedThreadPool();
    private static final Scheduler io = Schedulers.from(task -> {
        backgroundTasks.incrementAndGet();
        backgroundThreads.execute(() -> {
            try {
                task.run();
            } finally {
                backgroundTasks.decrementAndGet();
            }
        });
    });
    protected StubServer server;
    protected App app;
    private long fixNanos;

    @Before
    public void startStandIn() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        server = StubServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        app = (App) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
    }

    @After
    public void stopStandIn() {
        ToastUtil.hideLoading();
        // The test's process ends: every screen the app still holds is destroyed (its sockets, polls and navigation stop).
        ActivityManager activities = ActivityManager.getAppInstance();
        for (Activity screen; (screen = activities.currentActivity()) != null; ) {
            activities.removeActivity(screen);
            if (!screen.isDestroyed()) InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        }
        server.stop();
        RxJavaPlugins.setIoSchedulerHandler(null);
    }

    /** Runs the main looper, its clock keeping pace with the wall clock, until the condition holds; fails after 20 s. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long start = System.nanoTime(), ran = 0;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            long real = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
            if (real > 20000) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(real - ran));
            ran = real;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * No request of the app is on its way, e.g. the start's stop of an earlier session, whose late answer would undo
     * going online. The main looper runs first: it delivers the answers that came in, and those may start the next
     * request (a poll), which is then counted, from the moment it is handed to the background until its answer is
     * delivered on the main looper.
     */
    protected boolean requestsAnswered() {
        shadowOf(Looper.getMainLooper()).idle();
        return backgroundTasks.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()
                && ((OkHttpClient) Api.getInstance().callFactory()).dispatcher().runningCallsCount() == 0;
    }

    /** Lets the app's own clock run on (delayed messages, polling loops). */
    protected void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A GPS fix as a device reports it (each fix later than the last by more than any update interval). */
    protected void setPosition(double lat, double lng) {
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fixNanos = Math.max(fixNanos + TimeUnit.SECONDS.toNanos(5), SystemClock.elapsedRealtimeNanos());
        fix.setElapsedRealtimeNanos(fixNanos);
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The account logged in on this device, as the login screen leaves it. */
    protected void signIn(String phone, String password) throws Exception {
        String token = server.accounts().login(phone, password);
        Request request = new Request.Builder().url(StubServer.BASE + "/api/get-details")
                .header("Authorization", "Bearer " + token).post(new FormBody.Builder().build()).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        LoginUserBean login = new LoginUserBean();
        login.setToken(token);
        login.setName(phone);
        login.setPassWord(password);
        app.login(login, JSON.parseObject(body).getJSONObject("success").toJavaObject(UserDetailBean.class));
    }

    /** Builds the activity the app last asked to start, as Android would. */
    protected <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The dialog the screen shows under that tag, once it shows it. */
    protected DialogFragment dialog(FragmentActivity screen, String tag) {
        waitUntil(tag, () -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
    }

    /** Taps a view the screen shows, as a user can. */
    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null || !view.isShown()) fail("no view shown: " + activity.getResources().getResourceEntryName(id));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Text of the latest toast (the app's toasts carry their own TextView). */
    protected String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View view = toast.getView();
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        TextView content = view == null ? null : (TextView) view.findViewById(com.du.qzd.R.id.tv_content);
        return content != null ? content.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
