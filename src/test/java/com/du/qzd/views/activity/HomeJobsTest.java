/*
 * Robolectric tests of the driver's main screen, MainActivity, and the account centre opened from
 * it, each run against the stub server that JobTest provides. Most tests call home, which
 * registers the driver with an isdriver flag and a wallet balance and then calls open. open signs
 * in, lets the launcher start the main screen, reports the speech engine ready unless speechReady
 * is false, gives the first position, and waits for the figures and, for a driver whose flag is 1,
 * for the first poll. The tests then click views, answer dialogs and call the advert's JavaScript
 * bridge. They check the screen together with what the server recorded: online flag, stored
 * position, order status, stored head, and the push alias and tags.
 */
package com.du.qzd.views.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.du.qzd.App;
import com.du.qzd.R;
import com.du.qzd.testing.JobTest;
import com.du.qzd.views.jpush.JPushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeJobsTest extends JobTest {
    /**
     * Phone numbers that key the accounts on the stub server; each test signs in as DRIVER with
     * the password abc123.
     */
    static final String DRIVER = "13800000001", PASSENGER = "13900000001";
    /**
     * When true, open reports the engine ready as soon as it has the main screen; the voice test
     * sets it false first, so a prompt asked for before the engine is ready can be checked.
     */
    boolean speechReady = true;

    /** The driver's main screen as the launcher opens it for a stored account, after the first fix. */
    MainActivity home(int isdriver, double balance) throws Exception {
        // The account must exist before open signs in; its isdriver flag, 1 or 0, decides whether
        // open waits for a poll and whether the go-online button is refused.
        server.accounts().add(DRIVER, "abc123", "司机", isdriver);
        // A negative balance puts the driver in debt, which is how the debt test brings up the
        // block dialog.
        server.wallet().setBalance(DRIVER, balance);
        return open();
    }

    MainActivity open() throws Exception {
        // Sign-in must come before the launcher starts, because the stored account is what makes
        // the launcher open MainActivity and not the login screen.
        signIn(DRIVER, "abc123");
        Robolectric.buildActivity(LanucherActivity.class).setup();
        // peekNextStartedActivity leaves the start in place, so next can still take it and build
        // the screen as MainActivity.
        waitUntil("the main screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        MainActivity main = next(MainActivity.class);
        // Comes before the first position and any click, so every prompt spoken afterwards is
        // recorded by the shadow engine.
        if (speechReady) speechEngineReady();
        // Latitude 29.65, longitude 91.1; tests later compare the server's stored longitude
        // against this 91.1.
        setPosition(29.65, 91.1);
        // Both figure views must be non-empty, so the wallet and order-count answers have reached
        // the screen.
        waitUntil("the figures", () -> !text(main, R.id.tv_total_in).isEmpty() && !text(main, R.id.tv_order_sum).isEmpty());
        // Uses the flag stored on the server, not a parameter, so open also works for an account
        // added outside home; tests then click only after the first poll is answered and
        // isRefreshState is false.
        if (server.accounts().get(DRIVER).isdriver == 1) waitUntil("the first poll", () -> requestsAnswered() && !main.isRefreshState);
        return main;
    }

    /** Lets time pass on the wall clock as on the app's clock (MainActivity spaces its polls by the wall clock). */
    void pass(long millis) throws InterruptedException {
        // Each step sleeps 100 ms and advances the app's clock by 100 ms, so both clocks move
        // together; pass(3500) takes 35 steps, and a value that is not a multiple of 100 rounds
        // up, so 250 runs 3 steps, or 300 ms.
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(100);
            advance(100);
        }
    }

    /** The speech engine reports ready, as a device's does some time after it is asked for. */
    void speechEngineReady() {
        // Calls the init listener recorded on the newest TextToSpeech instance with SUCCESS, so it
        // can only follow the screen's creation of its engine.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    String spoken() {
        // Gives the last text passed to the newest engine; the voice test expects null here while
        // nothing has been spoken yet.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    @Test
    public void homeFiguresAfterTheFirstFix() throws Exception {
        // Seeds the account and wallet directly, without home, so the entries exist before open
        // loads the figures.
        server.accounts().add(DRIVER, "abc123", "司机", 1);
        server.wallet().setBalance(DRIVER, 80);
        server.wallet().addEntry(DRIVER, 25.5, "订单收入", "", "", true);
        server.wallet().addEntry(DRIVER, -5, "取消订单扣款", "", "", false);
        MainActivity main = open();
        // The expected total, 100.50, equals 80 + 25.5 − 5; the day's figure is the 25.5 income
        // entry alone.
        assertEquals("100.50", text(main, R.id.tv_total_in));
        assertEquals("25.50元", text(main, R.id.tv_today_in));
        assertEquals("1单", text(main, R.id.tv_order_sum));
    }

    @Test
    public void goOnlineAndOffline() throws Exception {
        MainActivity main = home(1, 100);
        // The same content view toggles online and offline; the wait that follows reads its label
        // to see the new state.
        click(main, R.id.content);
        waitUntil("online", () -> text(main, R.id.content).equals("停止接单"));
        assertTrue(server.orders().driver(DRIVER).online);
        // The position sent with going online is the first fix from open, longitude 91.1, compared
        // to within 1e-9.
        assertEquals(91.1, server.orders().driver(DRIVER).lon, 1e-9);
        assertEquals("开始接单", spoken());
        // A second click on the same view takes the driver offline, with its own spoken prompt.
        click(main, R.id.content);
        waitUntil("offline", () -> text(main, R.id.content).equals("开始接单"));
        assertFalse(server.orders().driver(DRIVER).online);
        assertEquals("已停止接单", spoken());
    }

    @Test
    public void goingOnlineWithLocationOffWaitsForAFix() throws Exception {
        MainActivity main = home(1, 100);
        // GPS is switched off only after open, so the first poll already has its fix and only
        // going online finds no position.
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The current details object is kept by reference; a different object appearing proves the
        // click fetched the driver's details again.
        Object details = app.getUserDetail();
        click(main, R.id.content);
        waitUntil("the driver's details", () -> app.getUserDetail() != details);
        // The new fix at 91.12, not the earlier 91.1, must be the one sent with going online, as
        // the final check shows.
        setPosition(29.66, 91.12);
        waitUntil("online", () -> server.orders().driver(DRIVER).online);
        assertEquals(91.12, server.orders().driver(DRIVER).lon, 1e-9);
    }

    @Test
    public void aFailedFixAtTheStartWaitsForARealOne() throws Exception {
        // Built step by step and not through open, so GPS is off before the launcher starts the
        // main screen.
        server.accounts().add(DRIVER, "abc123", "司机", 1);
        signIn(DRIVER, "abc123");
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Robolectric.buildActivity(LanucherActivity.class).setup();
        waitUntil("the main screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        next(MainActivity.class);
        advance(3000);   // the failed fix of a start with GPS off
        setPosition(29.65, 91.1);
        // Exact comparison with 91.1: only a report made after the real fix given above can set
        // this longitude.
        waitUntil("the position", () -> server.orders().driver(DRIVER).lon == 91.1);
    }

    @Test
    public void voicePromptsWaitForTheEngineAndFollowTheLanguage() throws Exception {
        // Keeps open from reporting the engine ready, so going online happens while the engine is
        // still starting.
        speechReady = false;
        MainActivity main = home(1, 100);
        click(main, R.id.content);
        waitUntil("online", () -> text(main, R.id.content).equals("停止接单"));
        // Nothing has been spoken while the engine is not ready.
        assertNull(spoken());
        speechEngineReady();
        // Once the engine reports ready, the prompt held back while going online is spoken.
        assertEquals("开始接单", spoken());
        // The iv_msg click switches the language; from then on the label and the prompt are
        // expected in the second language, and the engine's locale is expected to be bo.
        click(main, R.id.iv_msg);
        click(main, R.id.content);
        waitUntil("offline", () -> text(main, R.id.content).equals("བཀོད་ཐོ་ལེན་འགོ་འཛུགས།"));
        assertEquals("བཀོད་ཐོ་ལེན་མཚམས་བཞག་ཟིན།", spoken());
        assertEquals("bo", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getCurrentLanguage().getLanguage());
    }

    @Test
    public void aDriverNotAuthorisedGetsTheAuthenticationPrompt() throws Exception {
        // isdriver 0: open skips the wait for a poll, and the go-online click brings up the
        // authentication question.
        MainActivity main = home(0, 100);
        click(main, R.id.content);
        View ask = dialog(main, "TextAskDialog").getView();
        assertEquals("您还不是快车司机，需要先认证", ((TextView) ask.findViewById(R.id.tv_msg)).getText().toString());
        // Confirming the question is what starts the web page for authentication.
        ask.findViewById(R.id.tv_sure).performClick();
        int id = server.accounts().get(DRIVER).id;
        // The expected address is built from the stub server's base, the account's id and the
        // phone number; getNextStartedActivity also removes that start from the queue.
        assertEquals(StubServer.BASE + "/idcard?id=" + id + "&phone=" + DRIVER + "&driver=1&stype=xx",
                shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        // After the prompt, the label still offers going online and the server has not marked the
        // driver online.
        assertEquals("开始接单", text(main, R.id.content));
        assertFalse(server.orders().driver(DRIVER).online);
    }

    @Test
    public void anOrderPutInNearbyIsHandedToTheWaitingDriver() throws Exception {
        server.accounts().add(PASSENGER, "abc123", "乘客", 0);
        MainActivity main = home(1, 100);
        click(main, R.id.content);
        waitUntil("online", () -> text(main, R.id.content).equals("停止接单"));
        // Both clocks run 3.5 s before and after the order is put in, so one poll can come before
        // the order is published and another after it.
        pass(3500);
        // Pickup and destination are written longitude first; the returned order number keys the
        // server's order record.
        String orderunm = server.orders().publish(PASSENGER, "91.101,29.651", "91.15,29.68", "布达拉宫", "大昭寺", 0);
        pass(3500);
        waitUntil("the trip screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(server.accounts().get(DRIVER).id, server.orders().order(orderunm).driverId);
        // Status 2 is what the server records once the order is handed to this driver.
        assertEquals(2, server.orders().order(orderunm).status);
        // The main screen finishes when it hands the order over to the trip screen.
        assertTrue(main.isFinishing());
        InTaskActivity trip = next(InTaskActivity.class);
        // The trip screen gets the order inside its data extra as JSON, under order.orderunm.
        assertEquals(orderunm, JSON.parseObject(trip.getIntent().getStringExtra("data")).getJSONObject("order").getString("orderunm"));
        // START_POINT is the driver's fix, longitude first: setPosition(29.65, 91.1) gives
        // "91.1,29.65".
        assertEquals("91.1,29.65", trip.getIntent().getStringExtra("START_POINT"));
        waitUntil("the new-order prompt", () -> "您有新的订单，请前往乘客上车点".equals(spoken()));
    }

    @Test
    public void aScreenRestoredWhileReceivingGoesOnReceiving() throws Exception {
        server.accounts().add(PASSENGER, "abc123", "乘客", 0);
        server.accounts().add(DRIVER, "abc123", "司机", 1);
        signIn(DRIVER, "abc123");
        Robolectric.buildActivity(LanucherActivity.class).setup();
        waitUntil("the main screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        // The screen is built through a controller from the launcher's intent, not through next,
        // so the test can call recreate on it later.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        setPosition(29.65, 91.1);
        waitUntil("the first poll", () -> requestsAnswered() && !text(screen.get(), R.id.tv_order_sum).isEmpty() && !screen.get().isRefreshState);
        click(screen.get(), R.id.content);
        waitUntil("online", () -> text(screen.get(), R.id.content).equals("停止接单"));
        // After this call, screen.get() returns the new instance, which is why main is read
        // afterwards.
        screen.recreate();   // the system ended the screen in the background and brings it back
        MainActivity main = screen.get();
        // The restored screen still shows the online label without the button being clicked again.
        assertEquals("停止接单", text(main, R.id.content));
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Exactly one GPS request means the ended screen's request was removed and only the new
        // screen's was added.
        assertEquals("only the new screen's updates", 1, shadowOf(location).getLocationRequests(LocationManager.GPS_PROVIDER).size());
        pass(3500);
        String orderunm = server.orders().publish(PASSENGER, "91.101,29.651", "91.15,29.68", "布达拉宫", "大昭寺", 0);
        pass(3500);
        waitUntil("the trip screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(server.accounts().get(DRIVER).id, server.orders().order(orderunm).driverId);
        next(InTaskActivity.class);
    }

    @Test
    public void aDebtBlocksReceivingAndOffersRechargeAndBalance() throws Exception {
        // A balance of −10 puts the driver in debt, so the block dialog appears without any click.
        MainActivity main = home(1, -10);
        View debt = dialog(main, "DebtDialog").getView();
        // The first fragment instance is kept so a later wait can tell a newly shown dialog from
        // this one.
        Object first = main.getSupportFragmentManager().findFragmentByTag("DebtDialog");
        // The debt is shown as a positive amount with two decimals: −10 gives 10.00.
        assertEquals("10.00", ((TextView) debt.findViewById(R.id.tv_money_sum)).getText().toString());
        debt.findViewById(R.id.tv_recharge).performClick();
        assertEquals(DriverRechargeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // back from the recharge screen, the block shows again
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // Needs a non-null fragment that is not the first one, so leaving the old dialog in place
        // would not pass.
        waitUntil("the block again", () -> main.getSupportFragmentManager().findFragmentByTag("DebtDialog") != first
                && main.getSupportFragmentManager().findFragmentByTag("DebtDialog") != null);
        dialog(main, "DebtDialog").getView().findViewById(R.id.tv_show_detail).performClick();
        assertEquals(BlanceActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A longitude still NaN means no request stored a position for the driver, so nothing was
        // polled while the debt lasts.
        assertTrue("no poll for orders", Double.isNaN(server.orders().driver(DRIVER).lon));
    }

    @Test
    public void fareRulesAtThePosition() throws Exception {
        MainActivity main = home(1, 100);
        click(main, R.id.tv_rule);
        waitUntil("the rules", () -> shadowOf(app).peekNextStartedActivity() != null);
        CountPriceRuleActivity rules = next(CountPriceRuleActivity.class);
        // The fares shown come from the stub server's rule set at the driver's position.
        assertEquals("8.0元", text(rules, R.id.tv_start_distance_value));
        assertEquals("+2.0元", text(rules, R.id.tv_night_service_price));
        // With the rules cleared on the server, the same click must show a toast and start
        // nothing.
        server.orders().setRules(null);
        click(main, R.id.tv_rule);
        waitUntil("the toast", () -> "暂无计价规则".equals(toast()));
        // null means no start is queued; the first rule screen's start was already taken by next.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void accountCentreShowsTheDriverAndOpensItsScreens() throws Exception {
        server.accounts().add(PASSENGER, "abc123", "乘客", 0);
        MainActivity main = home(1, 88.5);
        // The served order is added after the main screen loaded, so the account centre must
        // refresh to show one trip, which the wait on trip count checks.
        server.orders().addServedOrder(DRIVER, PASSENGER, System.currentTimeMillis(), "布达拉宫", "大昭寺", 20);
        InfoActivity info = accountCentre(main);
        waitUntil("the refreshed details", () -> text(info, R.id.tv_trip_count).equals("1单"));
        assertEquals("司机", text(info, R.id.tv_name));
        assertEquals("5.0星", text(info, R.id.tv_star_level));
        assertEquals("88.5元", text(info, R.id.tv_blance_count));
        // buttons and screens pair by index, so a button added to one array needs its screen at
        // the same place in the other.
        int[] buttons = {R.id.tv_setting, R.id.tv_cash_out, R.id.tv_trip, R.id.tv_blance, R.id.rl_auth_item};
        Class<?>[] screens = {SettingActivity.class, WithDrawCashActivity.class, HistoryOrderActivity.class,
                BlanceActivity.class, DriverChoseActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(info, buttons[i]);
            // getNextStartedActivity removes each start, so each loop pass checks only the screen
            // its own click opened.
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        click(info, R.id.tv_center);
        // The phone call needs a confirmation in a TextAskDialog before dialling.
        dialog(info, "TextAskDialog").getView().findViewById(R.id.tv_sure).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    InfoActivity accountCentre(MainActivity main) {
        // The menu view on the main screen opens the account centre as a separate activity.
        click(main, R.id.iv_menu);
        waitUntil("the account centre", () -> shadowOf(app).peekNextStartedActivity() != null);
        return next(InfoActivity.class);
    }

    @Test
    public void changeTheAvatar() throws Exception {
        InfoActivity info = accountCentre(home(1, 100));
        click(info, R.id.iv_head);
        // Taking a photo is chosen in the picture dialog; the camera intent is then expected as a
        // start for result.
        dialog(info, "ChosePictureDialog").getView().findViewById(R.id.tv_take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        // the camera app writes the picture through the content Uri it was given, into the file behind it
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri must come from the app's FileProvider with this authority.
        assertEquals("com.du.qzd.FileProviderDriver", output.getAuthority());
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        // ImageIO encodes a blank 64×48 RGB picture as JPEG, so the bytes are a real image file.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        byte[] picture = jpg.toByteArray();
        // Written under the app's external pictures directory with the Uri's last path segment as
        // its name, which is the file behind the content Uri.
        Files.write(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()).toPath(), picture);
        // The result carries null data, so the picture can reach the app only through the file
        // written above.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitUntil("the new head", () -> !server.accounts().get(DRIVER).head.isEmpty());
        String head = server.accounts().get(DRIVER).head;
        // Strips the base and "/files/" from the stored head's address to get the file's name on
        // the server, then compares its bytes with the picture exactly.
        assertArrayEquals(picture, server.content().file(head.substring((StubServer.BASE + "/files/").length())));
        // Glide fades from the placeholder to the picture fetched from the new head's address
        waitUntil("the head shown", () -> ((ImageView) info.findViewById(R.id.iv_head)).getDrawable() instanceof TransitionDrawable);
        // The app's stored user details must carry the same head address the server stored.
        assertEquals(head, app.getUserDetail().getHead());
    }

    @Test
    public void thePopUpAdvertShowsAtMostTimesADay() throws Exception {
        // The arguments are the advert page, its bo page, the car-owner page, its bo page, and 1,
        // the number of showings a day.
        server.content().setPopup(StubServer.BASE + "/ad", StubServer.BASE + "/ad/bo", StubServer.BASE + "/owner",
                StubServer.BASE + "/owner/bo", 1);
        MainActivity main = home(1, 100);
        // With advert data on the server, the dialog appears as the main screen opens, without any
        // click.
        View ad = dialog(main, "ActiveDialog").getView();
        WebView page = ad.findViewById(R.id.web_view);
        assertEquals(StubServer.BASE + "/ad", shadowOf(page).getLastLoadedUrl());
        // a link within the advert's site opens in place, beside the bridge; one to another site opens in the browser
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, StubServer.BASE + "/ad/2");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://elsewhere.example/");
        assertEquals(StubServer.BASE + "/ad/2", shadowOf(page).getLastLoadedUrl());
        assertEquals("http://elsewhere.example/", shadowOf(app).getNextStartedActivity().getDataString());
        // The page's bridge is the object registered under the name android.
        Object js = shadowOf(page).getJavascriptInterface("android");
        // jumpTo gets an address and a title; the screen it starts carries the address in its url
        // extra.
        bridge(js, "jumpTo", StubServer.BASE + "/game", "游戏");
        assertEquals(StubServer.BASE + "/game", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        // close must remove the dialog; the wait checks that the fragment is gone.
        bridge(js, "close");
        waitUntil("closed", () -> main.getSupportFragmentManager().findFragmentByTag("ActiveDialog") == null);
        // The car-owner entry opens the first, not-bo, owner page while the language is unchanged.
        click(main, R.id.tv_car_owner);
        assertEquals(StubServer.BASE + "/owner", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        // opened again the same day (a new start: no advert data yet): not shown a second time
        App.getBaseData().setPopAdsBean(null);
        MainActivity again = launch(MainActivity.class, new Intent());
        waitUntil("the advert data", () -> App.getBaseData().getPopAdsBean() != null);
        // The limit of 1 is already used, so the freshly fetched advert is not shown a second
        // time.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("ActiveDialog"));
    }

    /** Calls the page's JavaScript bridge as WebView does, on a thread of its own. */
    void bridge(Object js, String name, Object... args) throws Exception {
        // The name must match a public method of the bridge; when several share it, the one that
        // getMethods lists last is kept.
        Method m = null;
        for (Method each : js.getClass().getMethods()) if (each.getName().equals(name)) m = each;
        // Copied into a local that is never reassigned, so the lambda below can use it.
        Method call = m;
        call.setAccessible(true);
        // A one-element array lets the bridge thread record its failure; join then makes it
        // visible here so it can be rethrown and fail the test.
        Exception[] failure = {null};
        Thread bridge = new Thread(() -> {
            try {
                // Method.invoke wraps an exception thrown by the bridge method in
                // InvocationTargetException, and that wrapper is what is rethrown.
                call.invoke(js, args);
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        bridge.start();
        bridge.join();
        if (failure[0] != null) throw failure[0];
        // Runs what the bridge call posted to the main thread, so the started screen or the
        // dismissal can be checked right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushAliasAndTagsAreSetAndDeletedOnLogout() throws Exception {
        // JPushManager's instance outlives a single test, so these fields are cleared first;
        // otherwise a value left by an earlier test could satisfy the waits.
        ReflectionHelpers.setField(JPushManager.getInstance(), "alias", null);
        ReflectionHelpers.setField(JPushManager.getInstance(), "tags", null);
        home(1, 100);
        // The alias is "d" followed by the account's id on the server; an id of 7 gives d7.
        String alias = "d" + server.accounts().get(DRIVER).id;
        waitUntil("the alias", () -> alias.equals(jpush("alias")));
        assertEquals(new HashSet<>(Arrays.asList("driver", "fastdriver")), jpush("tags"));
        // Settings is launched directly, not through the account centre; logging out from it must
        // also delete the alias and the tags.
        SettingActivity settings = launch(SettingActivity.class, new Intent());
        click(settings, R.id.tv_outlogin);
        dialog(settings, "TextAskDialog").getView().findViewById(R.id.tv_sure).performClick();
        waitUntil("the alias deleted", () -> jpush("alias") == null);
        // After logout, the tags are an empty set, not null.
        assertEquals(new HashSet<>(), jpush("tags"));
    }

    /** What JPushManager last heard back from the receiver. */
    Object jpush(String field) {
        // Reads the private field by reflection, as filled in from the receiver's last answer.
        return ReflectionHelpers.getField(JPushManager.getInstance(), field);
    }
}
