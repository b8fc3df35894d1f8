package com.du.qzd.views.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.du.qzd.R;
import com.du.qzd.testing.JobTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends JobTest {
    static final String PHONE = "13800000001", PW = "abc123";
    Accounts.Account account;

    @Before
    public void driver() {
        account = server.accounts().add(PHONE, PW, "司机", 1);
        app.setNormalStart(true);   // as the launcher leaves it
    }

    private String str(int id) {
        return app.getString(id);
    }

    private void toastIs(int id) {
        waitUntil("toast " + str(id), () -> str(id).equals(toast()));
    }

    /** Presses OK on the confirm dialog the screen shows. */
    private void confirm(AppCompatActivity screen) {
        waitUntil("the dialog", () -> screen.getSupportFragmentManager().findFragmentByTag("TextAskDialog") != null);
        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("TextAskDialog");
        dialog.getView().findViewById(R.id.tv_sure).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void started(Class<?> type) {
        waitUntil(type.getSimpleName() + " to start", () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && type.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void logInFromTheLauncher() {
        app.setNormalStart(false);
        Robolectric.buildActivity(LanucherActivity.class).setup();
        started(LoginActivity.class);
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_username, "1380000");
        type(login, R.id.et_password, PW);
        click(login, R.id.tv_login);
        toastIs(R.string.phone_style_error);
        type(login, R.id.et_username, PHONE);
        type(login, R.id.et_password, "wrong1");
        click(login, R.id.tv_login);
        toastIs(R.string.account_or_password_err);
        assertNull(app.getLoginInfo());
        type(login, R.id.et_password, PW);
        click(login, R.id.tv_login);
        started(MainActivity.class);
        assertEquals(account.token, app.getLoginInfo().getToken());
        assertEquals(PHONE, app.getLoginInfo().getName());
        assertEquals(PW, app.getLoginInfo().getPassWord());
        assertEquals(account.sockettoken, app.getUserDetail().getSockettoken());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loggingInElsewhereEndsTheSessionThroughTheSocket() throws Exception {
        signIn(PHONE, PW);
        MainActivity main = launch(MainActivity.class, new Intent());
        waitUntil("the socket", () -> server.sockets().connections(account.id) == 1);
        server.accounts().login(PHONE, PW);   // another device
        waitUntil("the log-out", () -> app.getLoginInfo() == null);
        assertTrue(main.isFinishing());
        started(LoginActivity.class);
    }
}
