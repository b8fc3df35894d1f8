/*
 * Drives the MVP base classes through the app's real screens under Robolectric. It covers the
 * launcher's permission request, BlanceActivity's fragment back stack and its forwarding of
 * permission answers, BaseAdapter edits in the bank card picker, and a BaseViewPagerAdapter on a
 * bare ViewPager. Card tests sign in against the stub server, add three cards and open the picker
 * with the last one, CHOSEN, as the current choice. Rows are read by the short-number text each
 * one shows. Layout checks go through waitUntil, since rows and pages appear only after the main
 * looper runs.
 */
package com.cynelor.library.mvpbase.baseImpl;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.du.qzd.R;
import com.du.qzd.model.bean.BankCardBean;
import com.du.qzd.testing.JobTest;
import com.du.qzd.views.activity.BankCardListActivity;
import com.du.qzd.views.activity.BlanceActivity;
import com.du.qzd.views.activity.LanucherActivity;
import com.du.qzd.views.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The MVP base classes as the app's screens and lists use them. */
public class BaseImplTest extends JobTest {
    static final String PHONE = "13800000001";
    /**
     * Ends in 0002, so its row reads "尾号0002": each row shows 尾号 followed by the card's last four
     * digits.
     */
    static final String CHOSEN = "6217000000000000002";

    @Test
    public void theLauncherAsksForThePermissionsItLacksEvenWithStorageGranted() {
        // Storage stays granted from JobTest's setup; only camera and phone state are taken away.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        LanucherActivity launcher = Robolectric.buildActivity(LanucherActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(launcher).getLastRequestedPermission();
        assertNotNull("no permission was asked for", asked);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));

        // One denial per requested permission, in the request's order.
        int[] answers = new int[asked.requestedPermissions.length];
        Arrays.fill(answers, PackageManager.PERMISSION_DENIED);
        launcher.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        assertEquals(app.getString(R.string.no_permission_tip), toast());
        // Even with every permission denied, the launcher goes on to the login screen after
        // showing the tip.
        waitUntil("the login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        next(LoginActivity.class);
    }

    @Test
    public void stackedFragmentsFollowTheBackKeyAndGetTheirOwnPermissionAnswers() throws Exception {
        server.accounts().add(PHONE, "abc123", "司机", 1);
        signIn(PHONE, "abc123");
        BlanceActivity balance = launch(BlanceActivity.class, new Intent());
        // Two instances of the same Page class go on one container; the back stack count of 2
        // below proves both were pushed.
        balance.addFragmentToStatck(Page.class, R.id.fl_container);
        balance.addFragmentToStatck(Page.class, R.id.fl_container);
        waitUntil("the second page", () -> balance.getSupportFragmentManager().getBackStackEntryCount() == 2);
        // Kept to check that the back key returns to this very instance.
        Fragment first = balance.getFragment(BaseActivity.STATCK_FIRST);

        balance.onBackPressed();
        waitUntil("the first page", () -> balance.getSupportFragmentManager().findFragmentById(R.id.fl_container) == first);
        assertSame(first, balance.getFragment(BaseActivity.STATCK_TOP));

        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // The request goes through the activity, so the answer reaches the fragment only if the
        // activity passes it on.
        first.requestPermissions(new String[]{Manifest.permission.CAMERA}, 7);
        ShadowActivity.PermissionsRequest asked = shadowOf(balance).getLastRequestedPermission();
        balance.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertArrayEquals(new int[]{PackageManager.PERMISSION_DENIED}, ((Page) first).answers);
    }

    @Test
    public void addedCardsShowAndTheChosenCardStaysChosen() throws Exception {
        BankCardListActivity list = cardList();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        BaseAdapter<BankCardBean> adapter = (BaseAdapter<BankCardBean>) rows.getAdapter();
        // Appended after the three server cards, so it shows at position 3 as 尾号0003.
        adapter.addItem(card("6222620000000000003"));
        waitUntil("the appended card", () -> "尾号0003".equals(row(rows, 3)));
        // Inserting at 0 moves every row down one: CHOSEN goes from position 2 to 3.
        adapter.addItemAtIndex(card("6225880000000000004"), 0);
        waitUntil("the inserted card", () -> "尾号0004".equals(row(rows, 0)) && "尾号0002".equals(row(rows, 3)));
        // The choice follows the card, not its old index.
        assertEquals(CHOSEN, adapter.getSelectItem().getNum());

        // Position 3 holds CHOSEN after the insert; picking it returns its number in the result's
        // "data" extra.
        tap(rows, 3);
        assertTrue(shadowOf(list).getResultIntent().getStringExtra("data").contains(CHOSEN));
    }

    @Test
    public void removingCardsAboveTheChosenCardKeepsItChosen() throws Exception {
        BankCardListActivity list = cardList();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        BaseAdapter<BankCardBean> adapter = (BaseAdapter<BankCardBean>) rows.getAdapter();
        // Removing the first card moves CHOSEN from position 2 to 1, leaving two rows.
        adapter.removeObject(adapter.getItemAtIndex(0));
        assertEquals(CHOSEN, adapter.getSelectItem().getNum());
        waitUntil("the list without it", () -> "尾号0002".equals(row(rows, 1)) && rows.getChildCount() == 2);
        // Removing index 0 again leaves CHOSEN alone at position 0.
        adapter.removeAtIndex(0);
        assertEquals(CHOSEN, adapter.getSelectItem().getNum());
        waitUntil("the rows moved up", () -> "尾号0002".equals(row(rows, 0)) && rows.getChildCount() == 1);

        tap(rows, 0);
        assertTrue(shadowOf(list).getResultIntent().getStringExtra("data").contains(CHOSEN));
    }

    @Test
    public void pagesShowTheListAfterAnItemIsRemoved() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(screen);
        screen.setContentView(pager);
        BaseViewPagerAdapter<String> pages = new BaseViewPagerAdapter<String>(screen) {
            public View getView(ViewGroup container, int position) {
                return new TextView(screen);
            }

            public void bindData(View view, String data, int position) {
                ((TextView) view).setText(data);
            }
        };
        pages.addItems(Arrays.asList("第一页", "第二页", "第三页"));
        pager.setAdapter(pages);
        // By default a ViewPager builds the shown page and its neighbour, so two children mean the
        // first page is up.
        waitUntil("the first page", () -> pager.getChildCount() == 2);

        pages.removeItemAtIndex(0);
        // Compared as a set, since the pager's child order need not follow page order.
        waitUntil("the pages of the list", () -> pageTexts(pager).equals(new HashSet<>(Arrays.asList("第二页", "第三页"))));
    }

    private static Set<String> pageTexts(ViewPager pager) {
        Set<String> texts = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) texts.add(((TextView) pager.getChildAt(i)).getText().toString());
        return texts;
    }

    /** The card picker with three cards, the last one the current choice. */
    private BankCardListActivity cardList() throws Exception {
        server.accounts().add(PHONE, "abc123", "司机", 1);
        signIn(PHONE, "abc123");
        server.wallet().addCard(PHONE, "6222020200112345678");
        server.wallet().addCard(PHONE, "6228480012345670001");
        server.wallet().addCard(PHONE, CHOSEN);
        // The "data" extra holds the current choice as JSON carrying only its card number.
        BankCardListActivity list = launch(BankCardListActivity.class, new Intent().putExtra("data", "{\"num\":\"" + CHOSEN + "\"}"));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // The third row appearing means all three server cards are shown.
        waitUntil("the cards", () -> "尾号0002".equals(row(rows, 2)));
        return list;
    }

    /** Taps the row the list shows at that position, as a user can. */
    private static void tap(RecyclerView rows, int position) {
        // Throws if the row isn't laid out, so callers first wait until the row shows.
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        assertTrue(row.isShown());
        row.performClick();
    }

    private static String row(RecyclerView rows, int position) {
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        // A missing holder gives null, so waitUntil keeps polling instead of failing.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_short_num)).getText().toString();
    }

    private static BankCardBean card(String num) {
        BankCardBean card = new BankCardBean();
        card.setNum(num);
        card.setBank("银联卡");
        return card;
    }

    /**
     * Public and static so the fragment manager can recreate it through its no-argument
     * constructor.
     */
    public static class Page extends Fragment {
        int[] answers;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Kept so the test can see which answers reached this fragment.
            answers = grantResults;
        }
    }
}
