/*
 * Drives the account screens end to end against the test's server: launcher login, registration,
 * password reset and change, phone change, deletion, logout, settings documents, driver type pages
 * and language switching. Each test starts from the one driver account seeded in driver(), works
 * the screens with JobTest's helpers, then checks both the server's record and what the app
 * stored. Toasts, confirm dialogs, SMS codes and started activities are all polled with waitUntil,
 * so each check passes once the answer has arrived.
 */
package com.du.qzd.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.du.qzd.R;
import com.du.qzd.testing.JobTest;
import com.du.qzd.utils.Contact;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import stubserver.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends JobTest {
    /**
     * The credentials of the account every test seeds; tests that change the password or phone
     * check account against the new values afterwards.
     */
    static final String PHONE = "13800000001", PW = "abc123";
    /**
     * The server's record for that account; tests read its token, sockettoken, id, password and
     * phone directly to compare with what the app stored.
     */
    Accounts.Account account;

    @Before
    public void driver() {
        // Runs before each test, so every test begins with this account registered on the server.
        account = server.accounts().add(PHONE, PW, "司机", 1);
        // Only logInFromTheLauncher sets this back to false, because it runs the launcher itself.
        app.setNormalStart(true);   // as the launcher leaves it
    }

    /**
     * Text from the app's resources, compared with what toasts, dialogs and views show.
     */
    private String str(int id) {
        return app.getString(id);
    }

    private void toastIs(int id) {
        // Matches by full equality with toast(), so a toast whose text only partly matches keeps
        // the wait going.
        waitUntil("toast " + str(id), () -> str(id).equals(toast()));
    }

    /** Clicks a view and waits for the toast it should give. */
    private void press(Activity screen, int view, int toast) {
        // ShadowToast.reset drops the toasts recorded so far, so a matching text left by an
        // earlier step cannot satisfy this wait.
        ShadowToast.reset();
        click(screen, view);
        toastIs(toast);
    }

    /** Waits for the confirm dialog with this message and presses OK. */
    private void confirm(AppCompatActivity screen, int message) {
        // The dialog must be found by its tag and its tv_msg text must match; a dialog with
        // another message, or one whose view is not yet created, keeps the wait going.
        waitUntil("the dialog " + str(message), () -> {
            Fragment d = screen.getSupportFragmentManager().findFragmentByTag("TextAskDialog");
            return d != null && d.getView() != null && str(message).equals(((TextView) d.getView().findViewById(R.id.tv_msg)).getText().toString());
        });
        screen.getSupportFragmentManager().findFragmentByTag("TextAskDialog").getView().findViewById(R.id.tv_sure).performClick();
        // Runs the main-looper tasks the OK press queued before the caller's next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks for an SMS code on the screen; returns the code the stand-in sent once the countdown shows. */
    private String smsCode(Activity screen, int button, String phone) {
        // The label is read before the click, and the wait at 266 needs both a code recorded for
        // this phone and the label changed from it, so the code is returned only once the screen
        // has reacted too.
        String label = text(screen, button);
        click(screen, button);
        waitUntil("the SMS code", () -> server.accounts().smsCode(phone) != null && !label.equals(text(screen, button)));
        return server.accounts().smsCode(phone);
    }

    private String loaded(LoadWebActivity web) {
        // The URL that LoadWebActivity last loaded into its WebView, from Robolectric's shadow.
        return shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    private void started(Class<?> type) {
        waitUntil(type.getSimpleName() + " to start", () -> {
            // peekNextStartedActivity looks at the next started intent without consuming it, and
            // the match is on the component's full class name.
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && type.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void logInFromTheLauncher() {
        // The launcher is run here itself, so the flag driver() set is cleared first.
        app.setNormalStart(false);
        Robolectric.buildActivity(LanucherActivity.class).setup();
        started(LoginActivity.class);
        LoginActivity login = next(LoginActivity.class);
        // Seven digits, which the login screen answers with phone_style_error.
        type(login, R.id.et_username, "1380000");
        type(login, R.id.et_password, PW);
        press(login, R.id.tv_login, R.string.phone_style_error);
        type(login, R.id.et_username, PHONE);
        // Right phone, wrong password: account_or_password_err, and no login info is kept (293).
        type(login, R.id.et_password, "wrong1");
        press(login, R.id.tv_login, R.string.account_or_password_err);
        assertNull(app.getLoginInfo());
        type(login, R.id.et_password, PW);
        // The next /api/login answers with this text, and the toast must show it exactly as sent.
        server.answerOnceWith("/api/login", "服务器维护中");   // a failing backend's text, shown as it stands
        click(login, R.id.tv_login);
        waitUntil("the login's text", () -> "服务器维护中".equals(toast()));
        // This time the login goes through but the details request fails; 301 shows that no login
        // info is kept in that case either.
        server.answerOnceWith("/api/get-details", "请稍后再试");
        click(login, R.id.tv_login);
        waitUntil("the details' text", () -> "请稍后再试".equals(toast()));
        assertNull(app.getLoginInfo());
        // Both one-shot answers are used up, so this third click succeeds and MainActivity starts.
        click(login, R.id.tv_login);
        started(MainActivity.class);
        assertEquals(account.token, app.getLoginInfo().getToken());
        assertEquals(PHONE, app.getLoginInfo().getName());
        assertEquals(PW, app.getLoginInfo().getPassWord());
        assertEquals(account.sockettoken, app.getUserDetail().getSockettoken());
        // A successful login finishes the login screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void loggingInElsewhereEndsTheSessionThroughTheSocket() throws Exception {
        signIn(PHONE, PW);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The main screen's socket must be counted for this account before the other login, or the
        // server would have no connection to tell.
        waitUntil("the socket", () -> server.sockets().connections(account.id) == 1);
        // A second server-side login for the same phone, with no app screen involved.
        server.accounts().login(PHONE, PW);   // another device
        waitUntil("the log-out", () -> app.getLoginInfo() == null);
        assertTrue(main.get().isFinishing());
        started(LoginActivity.class);
        main.pause().stop().destroy();
        // Destroying the screen leaves no socket open for the account.
        waitUntil("the socket to close", () -> server.sockets().connections(account.id) == 0);
    }

    @Test
    public void aRequestAnsweredWithLogoutEndsTheSession() throws Exception {
        signIn(PHONE, PW);
        // The app's token is superseded on the server before it makes any request.
        server.accounts().login(PHONE, PW);   // another device supersedes this token
        ModifyPassWordActivity modify = launch(ModifyPassWordActivity.class, new Intent());
        type(modify, R.id.tv_old_password, PW);
        type(modify, R.id.tv_new_password, "new123");
        click(modify, R.id.tv_modify);
        waitUntil("the log-out", () -> app.getLoginInfo() == null);
        assertTrue(modify.isFinishing());
        started(LoginActivity.class);
        // The password request was refused, so the server still holds the old password.
        assertEquals(PW, account.password);
    }

    @Test
    public void registerFromTheLoginScreenThenLogIn() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.tv_regist);
        PasswordActivity regist = next(PasswordActivity.class);
        // tv_city serves as the screen's title; the same PasswordActivity shows regist_phone here
        // and find_password at 366.
        assertEquals(str(R.string.regist_phone), text(regist, R.id.tv_city));
        click(regist, R.id.ll_rule);   // the agreement
        // The agreement row opens LoadWebActivity on Contact.ClientUseRuleSite.
        assertEquals(Contact.ClientUseRuleSite, loaded(next(LoadWebActivity.class)));
        String phone = "13900000002";
        type(regist, R.id.et_username, phone);
        type(regist, R.id.et_check_code, smsCode(regist, R.id.tv_get_checkcode, phone));
        type(regist, R.id.et_password, "pass12");
        click(regist, R.id.tv_regist);
        // Confirming regist_complete finishes the screen, and the server now holds the new account
        // with pass12.
        confirm(regist, R.string.regist_complete);
        assertTrue(regist.isFinishing());
        assertEquals("pass12", server.accounts().get(phone).password);
        // The login screen is still open underneath and is used to log in with the new account.
        type(login, R.id.et_username, phone);
        type(login, R.id.et_password, "pass12");
        click(login, R.id.tv_login);
        started(MainActivity.class);
        assertEquals(server.accounts().get(phone).token, app.getLoginInfo().getToken());
    }

    @Test
    public void resetAForgottenPasswordWhileLoggedOut() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.tv_forget_password);
        PasswordActivity forget = next(PasswordActivity.class);
        assertEquals(str(R.string.find_password), text(forget, R.id.tv_city));
        type(forget, R.id.et_username, PHONE);
        type(forget, R.id.et_check_code, smsCode(forget, R.id.tv_get_checkcode, PHONE));
        type(forget, R.id.et_password, "new123");
        click(forget, R.id.tv_regist);
        confirm(forget, R.string.modify_complete);
        assertEquals("new123", account.password);
        // The old password no longer logs in: the server's login returns null.
        assertNull(server.accounts().login(PHONE, PW));
        type(login, R.id.et_username, PHONE);
        type(login, R.id.et_password, "new123");
        click(login, R.id.tv_login);
        started(MainActivity.class);
    }

    @Test
    public void passwordScreenRejectsBadPhonesCodesAndPasswords() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.tv_regist);
        PasswordActivity regist = next(PasswordActivity.class);
        // Ten digits starting with 2, refused with phone_style_error.
        type(regist, R.id.et_username, "2380000000");
        press(regist, R.id.tv_get_checkcode, R.string.phone_style_error);
        type(regist, R.id.et_username, PHONE);
        // PHONE is already registered, so phone_registed is shown and no code is sent (389).
        press(regist, R.id.tv_get_checkcode, R.string.phone_registed);
        assertNull(server.accounts().smsCode(PHONE));
        String phone = "13900000002";
        type(regist, R.id.et_username, phone);
        String code = smsCode(regist, R.id.tv_get_checkcode, phone);
        // Picks a code that surely differs from the real one: 654321 if the real one is 123456,
        // otherwise 123456.
        type(regist, R.id.et_check_code, code.equals("123456") ? "654321" : "123456");
        type(regist, R.id.et_password, "pass12");
        press(regist, R.id.tv_regist, R.string.vertify_error);
        type(regist, R.id.et_check_code, code);
        // With the right code, the six-letter password is refused with password_err_tip, whereas
        // pass12 is accepted at registration.
        type(regist, R.id.et_password, "abcdef");
        press(regist, R.id.tv_regist, R.string.password_err_tip);
        // None of the refused attempts created the account.
        assertNull(server.accounts().get(phone));
        click(login, R.id.tv_forget_password);
        PasswordActivity forget = next(PasswordActivity.class);
        type(forget, R.id.et_username, phone);
        // The forgotten-password screen refuses a phone that is not registered, with
        // phone_no_regist.
        press(forget, R.id.tv_get_checkcode, R.string.phone_no_regist);
    }

    @Test
    public void resetThePasswordBySmsWhileLoggedIn() throws Exception {
        signIn(PHONE, PW);
        ModifyPassWordActivity modify = launch(ModifyPassWordActivity.class, new Intent());
        click(modify, R.id.tv_forget_password);
        ForgetPWDVertifyActivity vertify = next(ForgetPWDVertifyActivity.class);
        // The middle four digits are masked: 13800000001 shows as 138****0001.
        assertEquals("138****0001", text(vertify, R.id.tv_phone));
        type(vertify, R.id.et_check_code, smsCode(vertify, R.id.tv_get_checkcode, PHONE));
        click(vertify, R.id.tv_next);
        ForgetPWDSetActivity set = next(ForgetPWDSetActivity.class);
        type(set, R.id.et_password, "new123");
        type(set, R.id.et_password1, "new123");
        click(set, R.id.tv_regist);
        confirm(set, R.string.modify_complete);
        assertEquals("new123", account.password);
        // The app's stored password follows the server's, so a later login uses the new one.
        assertEquals("new123", app.getLoginInfo().getPassWord());
        // After the confirm the app returns to SettingActivity.
        started(SettingActivity.class);
    }

    @Test
    public void changeThePasswordFromSettings() throws Exception {
        signIn(PHONE, PW);
        SettingActivity setting = launch(SettingActivity.class, new Intent());
        click(setting, R.id.tv_modify_password);
        ModifyPassWordActivity modify = next(ModifyPassWordActivity.class);
        type(modify, R.id.tv_old_password, PW);
        type(modify, R.id.tv_new_password, "new123");
        click(modify, R.id.tv_modify);
        confirm(modify, R.string.modify_seccuss1);
        assertEquals("new123", account.password);
        assertEquals("new123", app.getLoginInfo().getPassWord());
        started(SettingActivity.class);
    }

    @Test
    public void changeThePhone() throws Exception {
        signIn(PHONE, PW);
        SettingActivity setting = launch(SettingActivity.class, new Intent());
        click(setting, R.id.tv_modify_phone);
        ModifyPhoneNextActivity modify = next(ModifyPhoneNextActivity.class);
        String phone = "13900000002";
        type(modify, R.id.tv_phone, phone);
        type(modify, R.id.t_check_code, smsCode(modify, R.id.tv_get_vitify_code, phone));
        click(modify, R.id.tv_modify);
        confirm(modify, R.string.modify_seccuss);
        assertEquals(phone, account.phone);
        // The app's cached user detail takes the new phone, and 455 shows that the server logs in
        // with it.
        assertEquals(phone, app.getUserDetail().getPhone());
        started(SettingActivity.class);
        // The settings screen shows the new phone masked, 13900000002 as 139****0002.
        assertEquals("139****0002", text(next(SettingActivity.class), R.id.tv_phone));
        assertTrue(server.accounts().login(phone, PW) != null);
    }

    @Test
    public void loggedInFormsRejectWrongCodesPasswordsAndPhones() throws Exception {
        signIn(PHONE, PW);
        ForgetPWDVertifyActivity vertify = launch(ForgetPWDVertifyActivity.class, new Intent());
        String code = smsCode(vertify, R.id.tv_get_checkcode, PHONE);
        String wrong = code.equals("123456") ? "654321" : "123456";
        type(vertify, R.id.et_check_code, wrong);
        press(vertify, R.id.tv_next, R.string.vertify_error);
        // The set screen is launched directly with the real code in the "data" extra, skipping the
        // verify screen.
        ForgetPWDSetActivity set = launch(ForgetPWDSetActivity.class, new Intent().putExtra("data", code));
        type(set, R.id.et_password, "new123");
        type(set, R.id.et_password1, "new124");
        press(set, R.id.tv_regist, R.string.twice_password_no_same);
        ModifyPassWordActivity password = launch(ModifyPassWordActivity.class, new Intent());
        type(password, R.id.tv_old_password, "abc124");
        type(password, R.id.tv_new_password, "new123");
        press(password, R.id.tv_modify, R.string.old_password_err_tip);
        ModifyPhoneNextActivity phone = launch(ModifyPhoneNextActivity.class, new Intent());
        type(phone, R.id.tv_phone, "1390000");
        press(phone, R.id.tv_get_vitify_code, R.string.phone_style_error);
        type(phone, R.id.tv_phone, "13900000002");
        code = smsCode(phone, R.id.tv_get_vitify_code, "13900000002");
        type(phone, R.id.t_check_code, code.equals("123456") ? "654321" : "123456");
        press(phone, R.id.tv_modify, R.string.vertify_error);
        assertEquals(PW, account.password);
        assertEquals(PHONE, account.phone);
        // No activity start is pending after all the rejected submissions.
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
    }

    @Test
    public void deleteTheAccount() throws Exception {
        signIn(PHONE, PW);
        SettingActivity setting = launch(SettingActivity.class, new Intent());
        click(setting, R.id.tv_destory);
        DestoryAccountActivity destory = next(DestoryAccountActivity.class);
        assertEquals(String.format(str(R.string.current_phone), PHONE), text(destory, R.id.tv_phone_desc));
        click(destory, R.id.tv_destory);
        // Deletion takes two confirms in turn: first the question, then the success message.
        confirm(destory, R.string.ask_destory_account);
        confirm(destory, R.string.destory_seccuess);
        assertNull(server.accounts().get(PHONE));
        assertNull(server.accounts().login(PHONE, PW));
        assertNull(app.getLoginInfo());
        started(LoginActivity.class);
    }

    @Test
    public void logOut() throws Exception {
        signIn(PHONE, PW);
        SettingActivity setting = launch(SettingActivity.class, new Intent());
        click(setting, R.id.tv_outlogin);
        confirm(setting, R.string.ask_out_login);
        assertNull(app.getLoginInfo());
        assertNull(app.getUserDetail());
        // The stored loginInfo preference is emptied as well as the in-memory login.
        assertEquals("", app.getPreferencesHelper().getSharedPreference("loginInfo", ""));
        assertTrue(setting.isFinishing());
        started(LoginActivity.class);
    }

    @Test
    public void settingsShowTheMaskedPhoneAndOpenTheDocuments() throws Exception {
        signIn(PHONE, PW);
        SettingActivity setting = launch(SettingActivity.class, new Intent());
        assertEquals("138****0001", text(setting, R.id.tv_phone));
        click(setting, R.id.tv_about);
        RulePrivateActivity rules = next(RulePrivateActivity.class);
        click(rules, R.id.tv_user_rule);
        LoadWebActivity web = next(LoadWebActivity.class);
        // The user rule opens this fixed URL, and the web screen's title repeats the row's text
        // (525).
        assertEquals("http://www.app.example/apps/article/service", loaded(web));
        assertEquals(text(rules, R.id.tv_user_rule), text(web, R.id.tv_city));
    }

    @Test
    public void infoOpensTheDriverTypeAndItsAuthentication() throws Exception {
        // Set before signIn so that the details the app loads carry driver type 2.
        server.accounts().setIsdriver(PHONE, 2);
        signIn(PHONE, PW);
        InfoActivity info = launch(InfoActivity.class, new Intent());
        click(info, R.id.rl_auth_item);
        DriverChoseActivity chose = next(DriverChoseActivity.class);
        // Type 2 shows the cross-city tip with only the single-driver panel visible.
        assertEquals(str(R.string.you_are_cross_city_driver), text(chose, R.id.tv_tip));
        assertEquals(View.VISIBLE, chose.findViewById(R.id.ll_signle_driver).getVisibility());
        assertEquals(View.GONE, chose.findViewById(R.id.ll_both_driver).getVisibility());
        // Publishing is refused with no_install_corss_driver.
        press(chose, R.id.tv_relase, R.string.no_install_corss_driver);
        click(chose, R.id.tv_auth_driver);
        LoadWebActivity web = next(LoadWebActivity.class);
        // The authentication URL is built from Contact.ServerIP, the account id, the phone and
        // driver=2.
        assertEquals(Contact.ServerIP + "/index?id=" + account.id + "&phone=" + PHONE + "&driver=2", loaded(web));
        assertEquals(str(R.string.travel_driver_auth), text(web, R.id.tv_city));
    }

    /** A string as values-bo/ has it. */
    private String bo(int id) {
        // A copy of the configuration, so the app's own locale is left unchanged;
        // createConfigurationContext gives resources as the "bo" locale has them.
        Configuration conf = new Configuration(app.getResources().getConfiguration());
        conf.setLocale(new Locale("bo"));
        return app.createConfigurationContext(conf).getString(id);
    }

    @Test
    public void switchLanguageBetweenChineseAndTibetan() throws Exception {
        // Captured before any switch, in the default language, for the checks after switching
        // back.
        String zhSwitch = str(R.string.switch_language), zhModify = str(R.string.modify_password);
        signIn(PHONE, PW);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(zhSwitch, text(main, R.id.iv_msg));
        click(main, R.id.iv_msg);
        // One click switches to Tibetan: the main screen's texts change and a newly launched
        // settings screen uses them too (564).
        assertFalse(app.isChLanguage());
        assertEquals(bo(R.string.click_rev_order), text(main, R.id.content));
        assertEquals(bo(R.string.switch_language), text(main, R.id.iv_msg));
        // Makes sure the Tibetan text differs from the Chinese, so the equality at 562 cannot pass
        // merely because both resolve to the same string.
        assertNotEquals(zhSwitch, text(main, R.id.iv_msg));
        assertEquals(bo(R.string.modify_password), text(launch(SettingActivity.class, new Intent()), R.id.tv_modify_password));
        // A second click switches back to Chinese.
        click(main, R.id.iv_msg);
        assertTrue(app.isChLanguage());
        assertEquals(zhSwitch, text(main, R.id.iv_msg));
        assertEquals(zhModify, text(launch(SettingActivity.class, new Intent()), R.id.tv_modify_password));
        controller.pause().stop().destroy();
    }
}
