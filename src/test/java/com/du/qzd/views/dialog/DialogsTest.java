/*
 * Checks, through the settings page's sign-out confirm dialog, that one TextAskDialog instance can
 * be shown a second time after it was cancelled and still shows its message.
 */
package com.du.qzd.views.dialog;

import android.content.Intent;
import android.widget.TextView;

import com.du.qzd.R;
import com.du.qzd.testing.JobTest;
import com.du.qzd.views.activity.SettingActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DialogsTest extends JobTest {
    /** A confirm dialog that its caller keeps shows again after it was answered. */
    @Test
    public void anAnsweredConfirmDialogShowsAgain() throws Exception {
        // Registers the account on the test server and signs in with it, so the settings page
        // opens for a signed-in user.
        server.accounts().add("13800000001", "abc123", "司机", 1);
        signIn("13800000001", "abc123");
        SettingActivity setting = launch(SettingActivity.class, new Intent());
        // The sign-out click opens the confirm dialog under the tag "TextAskDialog", which the
        // next line looks up.
        click(setting, R.id.tv_outlogin);
        TextAskDialog ask = (TextAskDialog) dialog(setting, "TextAskDialog");
        ask.getView().findViewById(R.id.tv_canel).performClick();
        // Waits until the fragment has left the manager, so the next show is a real reshow after
        // dismissal.
        waitUntil("answered", () -> setting.getSupportFragmentManager().findFragmentByTag("TextAskDialog") == null);
        // Reuses the same instance rather than a new dialog, which is what this test exercises.
        ask.show(setting.getSupportFragmentManager(), "TextAskDialog");
        waitUntil("shown again", () -> ask.getDialog() != null && ask.getDialog().isShowing());
        // The reshown view must still carry the sign-out question.
        assertEquals(setting.getString(R.string.ask_out_login), ((TextView) ask.getView().findViewById(R.id.tv_msg)).getText().toString());
    }
}
