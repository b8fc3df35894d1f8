package com.du.qzd.views.activity;

import com.du.qzd.testing.JobTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartUpTest extends JobTest {

    @Test
    public void withNoStoredAccountTheLauncherOpensLogin() {
        Robolectric.buildActivity(LanucherActivity.class).setup();
        waitUntil("the next screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        next(LoginActivity.class);
    }

    @Test
    public void withAStoredAccountTheLauncherOpensTheMainScreen() throws Exception {
        server.accounts().add("13800000001", "abc123", "司机", 1);
        signIn("13800000001", "abc123");
        Robolectric.buildActivity(LanucherActivity.class).setup();
        waitUntil("the next screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(next(MainActivity.class) != null);
    }
}
