/*
 * Seeds served orders on the server for a driver and a passenger, then opens the order history
 * from the account centre or from the main screen's order count. Checks the rows, the dialog for
 * calling a passenger, the empty list and pull-to-refresh, and that a failed load or refresh hides
 * its progress.
 */
package com.du.qzd.views.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.du.qzd.R;
import com.du.qzd.testing.JobTest;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class HistoryJobsTest extends JobTest {
    /**
     * One day in milliseconds; orders dated 2 or 3 days back fall outside today.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void allOrdersFromTheAccountCentreAndCallingAPassenger() throws Exception {
        server.accounts().add("13800000001", "abc123", "司机", 1);
        server.accounts().add("13900001234", "abc123", "乘客", 0);
        long now = System.currentTimeMillis();
        server.orders().addServedOrder("13800000001", "13900001234", now - 3 * DAY, "布达拉宫", "大昭寺", 25.5);
        server.orders().addServedOrder("13800000001", "13900001234", now, "罗布林卡", "拉萨站", 18);
        signIn("13800000001", "abc123");
        InfoActivity info = launch(InfoActivity.class, new Intent());
        click(info, R.id.tv_trip);
        HistoryOrderActivity history = next(HistoryOrderActivity.class);
        RecyclerView list = history.findViewById(R.id.rv_list);
        // Both orders must be laid out as rows; the newer one comes first (614).
        waitUntil("both orders", () -> list.getChildCount() == 2);

        String hm = new SimpleDateFormat("HH:mm").format(new Date(now));
        // The passenger shows by the last four digits of 13900001234, today's time as the 今天
        // prefix plus HH:mm, and 18 as 18.00元.
        assertRow(list.getChildAt(0), "尾号1234", "今天 " + hm, "罗布林卡", "拉萨站", "18.00元");
        Date earlier = new Date(now - 3 * DAY);
        // Only the first five characters (MM月dd) and the last five (HH:mm) are checked; the text
        // between them is not.
        String time = ((TextView) list.getChildAt(1).findViewById(R.id.tv_time)).getText().toString();
        assertEquals(new SimpleDateFormat("MM月dd").format(earlier), time.substring(0, 5));
        assertEquals(new SimpleDateFormat("HH:mm").format(earlier), time.substring(time.length() - 5));
        assertEquals("布达拉宫", ((TextView) list.getChildAt(1).findViewById(R.id.tv_start)).getText().toString());

        list.getChildAt(1).performClick();
        // Lets 100 ms pass before looking for the dialog.
        advance(100);
        DialogFragment ask = (DialogFragment) history.getSupportFragmentManager().findFragmentByTag("TextAskDialog");
        assertNotNull("the call dialog", ask);
        View dialog = ask.getView();
        // The dialog shows the passenger's full number, and OK starts ACTION_DIAL with a tel: URI
        // for it.
        assertEquals("13900001234", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900001234", dial.getDataString());
    }

    @Test
    public void todaysOrdersFromTheMainScreenShowEmptyThenRefresh() throws Exception {
        server.accounts().add("13800000001", "abc123", "司机", 1);
        server.accounts().add("13900001234", "abc123", "乘客", 0);
        long now = System.currentTimeMillis();
        // Only a two-day-old order, so today's list starts empty.
        server.orders().addServedOrder("13800000001", "13900001234", now - 2 * DAY, "布达拉宫", "大昭寺", 25.5);
        signIn("13800000001", "abc123");
        setPosition(29.65, 91.1);
        MainActivity main = launch(MainActivity.class, new Intent());
        click(main, R.id.tv_order_sum);
        HistoryOrderActivity history = next(HistoryOrderActivity.class);
        assertEquals("今日订单", text(history, R.id.tv_city));
        View noData = history.findViewById(R.id.ll_nodata);
        waitUntil("the empty list", () -> noData.getVisibility() == View.VISIBLE);
        RecyclerView list = history.findViewById(R.id.rv_list);
        assertEquals(0, list.getAdapter().getItemCount());

        server.orders().addServedOrder("13800000001", "13900001234", now, "罗布林卡", "拉萨站", 18);
        // The list's grandparent is the refresh layout that takes the drag.
        pull((View) list.getParent().getParent());
        waitUntil("today's order", () -> list.getChildCount() == 1);
        // Once a row arrives the empty view is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, noData.getVisibility());
        assertRow(list.getChildAt(0), "尾号1234", "今天 " + new SimpleDateFormat("HH:mm").format(new Date(now)),
                "罗布林卡", "拉萨站", "18.00元");
    }

    @Test
    public void aFailedLoadOrRefreshStopsLoading() throws Exception {
        server.accounts().add("13800000001", "abc123", "司机", 1);
        signIn("13800000001", "abc123");
        setPosition(29.65, 91.1);
        MainActivity main = launch(MainActivity.class, new Intent());
        // From here on every request fails, both the first load and the refresh.
        server.stop();   // the network is gone from here on
        click(main, R.id.tv_order_sum);
        HistoryOrderActivity history = next(HistoryOrderActivity.class);
        View loading = history.findViewById(R.id.ll_loading);
        waitUntil("the first load given up", () -> loading.getVisibility() != View.VISIBLE);
        ViewGroup refresh = (ViewGroup) history.findViewById(R.id.rv_list).getParent().getParent();
        // The refresh header is taken as the refresh layout's last child; it shows during the pull
        // (672) and must hide once the refresh fails.
        View header = refresh.getChildAt(refresh.getChildCount() - 1);
        pull(refresh);
        assertEquals(View.VISIBLE, header.getVisibility());
        waitUntil("the refresh given up", () -> header.getVisibility() != View.VISIBLE);
    }

    private void assertRow(View row, String name, String time, String from, String to, String price) {
        // Parallel arrays: ids[i] must show want[i].
        int[] ids = {R.id.tv_name, R.id.tv_time, R.id.tv_start, R.id.tv_end, R.id.tv_price};
        String[] want = {name, time, from, to, price};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(want[i], ((TextView) row.findViewById(ids[i])).getText().toString());
        }
    }

    /** A finger dragging the list down from its top. */
    private void pull(View refresh) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Down at y=10, moves to 70 then 400, and up at 400: a 390 px drag at x=100, with events
        // 50 ms apart from the current uptime.
        float[] ys = {10, 70, 400, 400};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0);
            refresh.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
