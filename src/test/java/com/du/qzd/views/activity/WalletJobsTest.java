/*
 * Robolectric tests that drive the driver wallet screens against a stub server: the balance, bank
 * cards, withdrawals, Alipay and WeChat recharges, and the paged trade log. Each test seeds the
 * server's wallet for one signed-in phone, launches a screen, taps views and waits for the
 * server's answer to show on screen. Then it checks both the UI and the server's records. The
 * screens to launch, the waits, the toasts and the screen transitions come from the JobTest base
 * class. Two local helpers fake an installed payment app and a finger drag, and the PaidPayTask
 * shadow stands in for Alipay's payment call.
 */
package com.du.qzd.views.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.du.qzd.App;
import com.du.qzd.R;
import com.du.qzd.testing.JobTest;
import com.du.qzd.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import stubserver.Wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test runs as the same driver, so server-side cards, entries and recharges are all keyed by
 * PHONE.
 */
public class WalletJobsTest extends JobTest {
    static final String PHONE = "13800000001";

    @Before
    public void signedIn() throws Exception {
        // Creates the account with a password, the name "司机" and a trailing 1, then starts the
        // wallet at 100. The withdraw and recharge tests count from that 100, and the card form
        // expects that name filled in.
        server.accounts().add(PHONE, "abc123", "司机", 1);
        server.wallet().setBalance(PHONE, 100);
        signIn(PHONE, "abc123");
        app.setNormalStart(true);
    }

    @Test
    public void balanceFromTheAccountCentreOpensWithdrawAndRecharge() {
        // The account centre shows 55.5 with no padding. The balance is then changed to 60 before
        // the balance screen opens, so the "60.00" check proves that screen loads the balance
        // itself and formats it to two decimals.
        server.wallet().setBalance(PHONE, 55.5);
        InfoActivity info = launch(InfoActivity.class, new Intent());
        waitUntil("the account", () -> text(info, R.id.tv_blance_count).equals("55.5元"));
        server.wallet().setBalance(PHONE, 60);
        click(info, R.id.tv_blance);
        BlanceActivity balance = next(BlanceActivity.class);
        waitUntil("the balance", () -> text(balance, R.id.tv_balance).equals("60.00"));
        click(balance, R.id.tv_cash_out);
        next(WithDrawCashActivity.class);
        // The balance screen is clicked again after WithDrawCashActivity was started, so both
        // entries lead out of the same balance screen.
        click(balance, R.id.tv_recharge);
        next(DriverRechargeActivity.class);
    }

    @Test
    public void aDebtOpensTheBalance() {
        // A negative balance makes the main screen raise DebtDialog. The dialog is looked up only
        // after a position has been set on the main screen.
        server.wallet().setBalance(PHONE, -20);
        MainActivity main = launch(MainActivity.class, new Intent());
        setPosition(29.65, 91.1);
        DialogFragment debt = dialog(main, "DebtDialog");
        debt.getView().findViewById(R.id.tv_show_detail).performClick();
        BlanceActivity balance = next(BlanceActivity.class);
        waitUntil("the balance", () -> text(balance, R.id.tv_balance).equals("-20.00"));
    }

    @Test
    public void thePickedCardComesBackAndTheAddEntryHidesAtFiveCards() {
        // Two cards are added in this order. The withdraw screen preselects the first and labels
        // it as bank name plus the last four digits of the number, here 5678.
        server.wallet().addCard(PHONE, "6222020200112345678");
        server.wallet().addCard(PHONE, "6228480012345670001");
        WithDrawCashActivity withdraw = launch(WithDrawCashActivity.class, new Intent());
        waitUntil("the first card", () -> text(withdraw, R.id.tv_chose_bankcard).equals("工商银行-5678"));
        click(withdraw, R.id.tv_chose_bankcard);
        // The started intent is kept before next() takes it, because Robolectric does not return
        // results by itself. It becomes the request that receiveResult answers with the list's
        // result code and intent.
        Intent pick = shadowOf(app).peekNextStartedActivity();
        BankCardListActivity list = next(BankCardListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_list);
        waitUntil("the cards", () -> rows.getChildCount() == 2);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_add_bank_card).getVisibility());
        // Tapping the second row ends the list and hands that card back. The withdraw label then
        // switches to the card ending in 0001.
        rows.getChildAt(1).performClick();
        assertTrue(list.isFinishing());
        shadowOf(withdraw).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("农业银行-0001", text(withdraw, R.id.tv_chose_bankcard));

        // Three more cards bring the account to five. A fresh list must show five rows and hide
        // the add entry, while with two it was visible.
        for (int i = 0; i < 3; i++) server.wallet().addCard(PHONE, "621700000000000000" + i);
        BankCardListActivity full = launch(BankCardListActivity.class, new Intent());
        RecyclerView fullRows = full.findViewById(R.id.rv_list);
        waitUntil("five cards", () -> fullRows.getChildCount() == 5);
        assertEquals(View.GONE, full.findViewById(R.id.tv_add_bank_card).getVisibility());
    }

    @Test
    public void addingACardChecksNumberAndCodeThenOpensTheManager() {
        BankCardListActivity list = launch(BankCardListActivity.class, new Intent());
        click(list, R.id.tv_add_bank_card);
        AddBankCardActvity add = next(AddBankCardActvity.class);
        assertEquals("司机", text(add, R.id.et_name));
        // This number and the one typed later differ only in the last digit. The app refuses the
        // first with a toast before any code is requested, so the server holds no SMS code.
        type(add, R.id.et_bank_card, "6225880123456780");
        type(add, R.id.regist_phone_no, PHONE);
        click(add, R.id.tv_get_vitify_code);
        assertEquals(app.getString(R.string.input_bankcard_err), toast());
        assertNull(server.accounts().smsCode(PHONE));

        type(add, R.id.et_bank_card, "6225880123456783");
        click(add, R.id.tv_get_vitify_code);
        // The code button text gaining a digit shows the countdown has started after the server
        // issued a code.
        waitUntil("the code", () -> server.accounts().smsCode(PHONE) != null && text(add, R.id.tv_get_vitify_code).matches(".*\\d.*"));
        // A code outside the issued range can never match, so binding fails and no card is stored.
        type(add, R.id.et_vertify_code, "000000");   // codes are 100000-999999
        click(add, R.id.tv_bind_card);
        assertEquals(app.getString(R.string.vertify_error), toast());
        assertTrue(server.wallet().cards(PHONE).isEmpty());

        // Typing the code the server actually issued lets the bind go through. The app then opens
        // the card manager, and the server records the card under the bank name "招商银行".
        type(add, R.id.et_vertify_code, server.accounts().smsCode(PHONE));
        click(add, R.id.tv_bind_card);
        waitUntil("the manager", () -> shadowOf(app).peekNextStartedActivity() != null);
        BankCardListManagerActivity manager = next(BankCardListManagerActivity.class);
        assertEquals("招商银行", server.wallet().cards(PHONE).get(0).bank);
        RecyclerView rows = manager.findViewById(R.id.rv_list);
        waitUntil("the new card", () -> rows.getChildCount() == 1);
    }

    @Test
    public void addingACardInTwoStepsSendsTheCodeThenOpensWithdraw() {
        AddCardFirstStepActivity first = launch(AddCardFirstStepActivity.class, new Intent());
        // The first step takes only the card number. The second step asks for the phone and code,
        // and its button must read nothing but digits while counting down.
        type(first, R.id.tv_cash_value, "6225880123456783");
        click(first, R.id.tv_next_step);
        AddCardSecendStepActivity second = next(AddCardSecendStepActivity.class);
        type(second, R.id.tv_phone, PHONE);
        click(second, R.id.tv_get_vitify_code);
        waitUntil("the code", () -> server.accounts().smsCode(PHONE) != null && text(second, R.id.tv_get_vitify_code).matches("\\d+"));
        type(second, R.id.tv_cash_value, server.accounts().smsCode(PHONE));
        click(second, R.id.tv_add);
        // Waiting for a started activity means the bind call has returned. The flow ends on the
        // withdraw screen, unlike the one-screen form, which opens the manager.
        waitUntil("withdraw", () -> shadowOf(app).peekNextStartedActivity() != null);
        next(WithDrawCashActivity.class);
        assertEquals("招商银行", server.wallet().cards(PHONE).get(0).bank);
    }

    @Test
    public void cardListsThatCannotLoadSaySoAndStopLoading() {
        // With the server down, both list screens must show the network error toast and remove
        // their LoadingDialog instead of leaving it spinning.
        server.stop();   // no network
        BankCardListActivity list = launch(BankCardListActivity.class, new Intent());
        waitUntil("the error", () -> "网络出错!".equals(toast()));
        assertNull(list.getSupportFragmentManager().findFragmentByTag("LoadingDialog"));
        // Clears the first toast so the second wait cannot be satisfied by the old message.
        ShadowToast.reset();
        BankCardListManagerActivity manager = launch(BankCardListManagerActivity.class, new Intent());
        waitUntil("the error", () -> "网络出错!".equals(toast()));
        assertNull(manager.getSupportFragmentManager().findFragmentByTag("LoadingDialog"));
    }

    @Test
    public void removingACardAsksThenUnbindsIt() {
        server.wallet().addCard(PHONE, "6222020200112345678");
        server.wallet().addCard(PHONE, "6228480012345670001");
        BankCardListActivity list = launch(BankCardListActivity.class, new Intent());
        click(list, R.id.tv_msg);
        BankCardListManagerActivity manager = next(BankCardListManagerActivity.class);
        RecyclerView rows = manager.findViewById(R.id.rv_list);
        waitUntil("the cards", () -> rows.getChildCount() == 2);
        // Only the next unbind request gets the empty answer. The first attempt fails and shows a
        // toast, and the retry reaches the real stub and removes the card.
        server.answerOnceWith("/api/unbindbankcard", "");   // an empty answer: the failure shows, both cards stay
        rows.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        dialog(manager, "DeleteBankCardTipDialog").getView().findViewById(R.id.tv_sure_del).performClick();
        waitUntil("the failure", () -> toast() != null);
        assertEquals(2, server.wallet().cards(PHONE).size());
        rows.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        DialogFragment ask = dialog(manager, "DeleteBankCardTipDialog");
        // The confirm text names the bank and last four digits of row 0, the first card added.
        assertEquals("确定删除工商银行尾号5678的银行卡吗？", text(ask, R.id.tv_title));
        ask.getView().findViewById(R.id.tv_sure_del).performClick();
        waitUntil("the list without it", () -> rows.getChildCount() == 1);
        assertEquals(app.getString(R.string.bankcard_unbind_success), toast());
        List<Wallet.Card> cards = server.wallet().cards(PHONE);
        assertEquals(1, cards.size());
        // The remaining card is the second one added, so the unbind removed the row that was
        // tapped.
        assertEquals("农业银行", cards.get(0).bank);
    }

    @Test
    public void withdrawingChecksTheAmountThenLowersTheBalanceAndLogsIt() {
        server.wallet().addCard(PHONE, "6222020200112345678");
        WithDrawCashActivity withdraw = launch(WithDrawCashActivity.class, new Intent());
        // Both the balance and a default card must be loaded before amounts are tried, otherwise a
        // refusal could come from a missing card.
        waitUntil("balance and card", () -> text(withdraw, R.id.tv_blance).equals("钱包余额：100.00元")
                && !text(withdraw, R.id.tv_chose_bankcard).isEmpty());
        // Each of these amounts is refused with the same tip, and the value is passed as the
        // assertion message to show which one failed.
        for (String bad : new String[]{"15", "5", "00"}) {
            type(withdraw, R.id.tv_cash_value, bad);
            click(withdraw, R.id.tv_drawcash);
            assertEquals(bad, app.getString(R.string.drawcash_err_tip), toast());
        }
        // 110 exceeds the balance of 100, so it gets the other tip and the server balance stays at
        // 100.
        type(withdraw, R.id.tv_cash_value, "110");
        click(withdraw, R.id.tv_drawcash);
        assertEquals(app.getString(R.string.drawcash_err_tip1), toast());
        assertEquals(100, server.wallet().balance(PHONE), 0);

        // Withdrawing 30 from 100 leaves 70 on the server and on screen. It also opens
        // CashOutTipDialog, clears the amount field and logs an entry of -30 whose info mentions
        // the card's last four digits.
        type(withdraw, R.id.tv_cash_value, "30");
        click(withdraw, R.id.tv_drawcash);
        waitUntil("the new balance", () -> text(withdraw, R.id.tv_blance).equals("钱包余额：70.00元"));
        assertEquals(app.getString(R.string.drawcash_complete), toast());
        assertNotNull(withdraw.getSupportFragmentManager().findFragmentByTag("CashOutTipDialog"));
        assertEquals("", text(withdraw, R.id.tv_cash_value));
        assertEquals(70, server.wallet().balance(PHONE), 0);
        Wallet.Entry entry = server.wallet().entries(PHONE).get(0);
        assertEquals(-30, entry.change, 0);
        assertTrue(entry.info, entry.info.contains("5678"));
    }

    @Test
    public void rechargeByAlipayIsUnpaidSoTheFailureShowsAndTheBalanceStays() {
        // Alipay must look installed for the app to go ahead. Without the shadow the payment never
        // completes, so the order the server records stays unpaid.
        install("com.eg.android.AlipayGphone");
        DriverRechargeActivity recharge = launch(DriverRechargeActivity.class, new Intent());
        // This screen shows the balance with one decimal, unlike the two on the withdraw screen.
        waitUntil("the balance", () -> text(recharge, R.id.tv_blance_tip).equals("钱包余额：100.0元"));
        click(recharge, R.id.money100);
        click(recharge, R.id.tv_recharge);
        DialogFragment pay = dialog(recharge, "CastPayDialog");
        assertEquals("100.00元", text(pay, R.id.tv_pay_count));
        pay.getView().findViewById(R.id.pay_zhifb).performClick();
        pay.getView().findViewById(R.id.tv_pay_start).performClick();
        waitUntil("the answer", () -> app.getString(R.string.good_recharge_failt).equals(toast()));
        assertEquals(1, server.wallet().recharges(PHONE).size());
        Wallet.Recharge order = server.wallet().recharges(PHONE).get(0);
        assertEquals(100, order.amount);
        // The recharge is recorded at 100 with payway 2 for Alipay; the WeChat test gets payway 1.
        assertEquals(2, order.payway);
        assertTrue(!order.paid);
        assertEquals(100, server.wallet().balance(PHONE), 0);
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void aFreeAmountPaidByAlipayRaisesTheBalance() {
        install("com.eg.android.AlipayGphone");
        // The shadow instance is created by Robolectric and cannot take constructor arguments, so
        // it reaches the stub server through this static field, set before anything pays.
        PaidPayTask.server = server;
        DriverRechargeActivity recharge = launch(DriverRechargeActivity.class, new Intent());
        // The custom amount field is focused before typing, as a user would, and the pay dialog
        // then shows 80.00.
        recharge.findViewById(R.id.money_other).requestFocus();
        type(recharge, R.id.money_other, "80");
        click(recharge, R.id.tv_recharge);
        DialogFragment pay = dialog(recharge, "CastPayDialog");
        assertEquals("80.00元", text(pay, R.id.tv_pay_count));
        pay.getView().findViewById(R.id.pay_zhifb).performClick();
        pay.getView().findViewById(R.id.tv_pay_start).performClick();
        // The paid 80 on top of 100 gives 180.0, and the server logs it as an Alipay recharge.
        waitUntil("the new balance", () -> text(recharge, R.id.tv_blance_tip).equals("钱包余额：180.0元"));
        assertEquals(app.getString(R.string.good_recharge_success), toast());
        assertEquals("支付宝充值", server.wallet().entries(PHONE).get(0).info);
    }

    /** Alipay answering paid, after its server has told ours (test code only). */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        static StubServer server;

        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            // Takes the value of out_trade_no from the order string and marks that recharge paid
            // before answering. Once the app is told of the payment, its reload already sees the
            // raised balance.
            server.wallet().markRechargePaid(orderInfo.replaceAll(".*out_trade_no=([^&]*).*", "$1"));
            // The app takes this status as paid, since the test then sees the success toast and
            // the new balance.
            return Collections.singletonMap("resultStatus", "9000");
        }
    }

    @Test
    public void wechatHandsItsPayResultBack() {
        install("com.tencent.mm");
        // Cleared first so the wait below can tell that the app has stored which activity the
        // WeChat result should return to.
        App.payAcvity = null;
        // The controller is kept so the intent WXPayEntryActivity starts can later be delivered to
        // this same instance with newIntent.
        ActivityController<DriverRechargeActivity> controller = Robolectric.buildActivity(DriverRechargeActivity.class,
                new Intent(app, DriverRechargeActivity.class)).setup();
        DriverRechargeActivity recharge = controller.get();
        click(recharge, R.id.tv_recharge);
        // No payment way is chosen, so the dialog uses its default. The order then shows WeChat
        // (payway 1) and the default amount of 50.
        dialog(recharge, "CastPayDialog").getView().findViewById(R.id.tv_pay_start).performClick();
        waitUntil("the order", () -> App.payAcvity == DriverRechargeActivity.class);
        Wallet.Recharge order = server.wallet().recharges(PHONE).get(0);
        assertEquals(1, order.payway);
        assertEquals(50, order.amount);
        // The order is marked paid on the server before WeChat's answer arrives, as WeChat's
        // server would have done. The balance the app then reloads is therefore 150.
        server.wallet().markRechargePaid(order.tradeNo);

        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle extras = new Bundle();
        // Builds the message the WeChat SDK delivers: a successful PayResp written into a bundle
        // and addressed to the app's WXPayEntryActivity.
        resp.toBundle(extras);
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = extras;
        assertTrue(MMessageActV2.send(app, args));
        // The entry activity handles the response, finishes, and starts the recharge screen again
        // with the result.
        assertTrue(next(WXPayEntryActivity.class).isFinishing());
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(DriverRechargeActivity.class.getName(), back.getComponent().getClassName());
        controller.newIntent(back);
        waitUntil("the new balance", () -> text(recharge, R.id.tv_blance_tip).equals("钱包余额：150.0元"));
        assertEquals(app.getString(R.string.good_recharge_success), toast());
    }

    /**
     * WeChat is not installed here, so choosing the default WeChat payment only shows a toast and
     * creates no order.
     */
    @Test
    public void rechargeByWechatWithoutWechatSaysSo() {
        DriverRechargeActivity recharge = launch(DriverRechargeActivity.class, new Intent());
        click(recharge, R.id.tv_recharge);
        DialogFragment pay = dialog(recharge, "CastPayDialog");
        pay.getView().findViewById(R.id.tv_pay_start).performClick();
        assertEquals(app.getString(R.string.no_install_wechat), toast());
        assertTrue(server.wallet().recharges(PHONE).isEmpty());
    }

    @Test
    public void theTradeLogPagesRefreshesAndOpensADetail() {
        // One income entry with addresses and the true flag, then eleven withdrawals, makes twelve
        // entries. The log shows ten per page, newest first, so the income entry ends up last.
        server.wallet().addEntry(PHONE, 25.5, "订单收入 F1", "布达拉宫", "大昭寺", true);
        for (int i = 1; i <= 11; i++) server.wallet().addEntry(PHONE, -10, "提现 " + i, "", "", false);
        MainActivity main = launch(MainActivity.class, new Intent());
        click(main, R.id.tv_today_in);
        TradeFastLogActivity log = next(TradeFastLogActivity.class);
        RecyclerView rows = log.findViewById(R.id.rv_list);
        waitUntil("the first page", () -> rows.getAdapter().getItemCount() == 10);
        View layout = log.findViewById(R.id.refresh_layout);
        rows.scrollToPosition(9);
        // Lets the scroll take effect before the drag, so the drag starts with the list at its end
        // and loads the next page.
        advance(100);
        drag(layout, -400);
        waitUntil("the second page", () -> rows.getAdapter().getItemCount() == 12);

        // A thirteenth entry is added before pulling down. The refresh must drop back to one page
        // of ten, with the new withdrawal on top.
        server.wallet().addEntry(PHONE, -10, "提现 12", "", "", false);
        rows.scrollToPosition(0);
        advance(100);
        drag(layout, 400);
        waitUntil("the refreshed first page", () -> rows.getAdapter().getItemCount() == 10
                && ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.tv_desc)).getText().toString().startsWith("提现 12"));

        rows.scrollToPosition(9);
        advance(100);
        drag(layout, -400);
        // Loading more after the refresh reaches all 13 entries. Position 12 is then the income
        // entry and position 11 the first withdrawal.
        waitUntil("the rest", () -> rows.getAdapter().getItemCount() == 13);
        rows.scrollToPosition(12);
        advance(100);
        rows.findViewHolderForAdapterPosition(12).itemView.performClick();
        waitUntil("the detail", () -> shadowOf(app).peekNextStartedActivity() != null);
        TradeDetailActivity detail = next(TradeDetailActivity.class);
        assertEquals("+25.50元", text(detail, R.id.tv_trade_count));
        assertEquals("布达拉宫", text(detail, R.id.tv_start_addr));
        assertEquals("大昭寺", text(detail, R.id.tv_end_addr));
        // 125.50 is the balance after the income, 100 plus 25.5, and the address block shows for
        // this entry.
        assertEquals("125.50元", text(detail, R.id.tv_trade_blance));
        assertEquals(server.wallet().entries(PHONE).get(0).tradeNo, text(detail, R.id.tv_trade_no));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_addr_desc).getVisibility());

        rows.findViewHolderForAdapterPosition(11).itemView.performClick();
        waitUntil("the other detail", () -> shadowOf(app).peekNextStartedActivity() != null);
        TradeDetailActivity withdrawal = next(TradeDetailActivity.class);
        // A withdrawal shows its negative amount and hides the address block.
        assertEquals("-10.00元", text(withdrawal, R.id.tv_trade_count));
        assertEquals(View.GONE, withdrawal.findViewById(R.id.ll_addr_desc).getVisibility());
    }

    /**
     * Registers only a package name with the shadow package manager, which is enough for the app
     * to treat that payment app as installed.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Expects the id to be a TextView inside the dialog's current view; any other view type fails
     * the cast.
     */
    private String text(DialogFragment dialog, int id) {
        return ((android.widget.TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    /** A finger drag down (dy > 0) or up across the view, as the touch screen reports it. */
    private void drag(View view, float dy) {
        // Each drag builds one down event, four moves 16 ms apart and an up at 80 ms, all starting
        // from the same time.
        long t = SystemClock.uptimeMillis();
        // Downward drags start 50 px below the top and upward drags 50 px above the bottom. On an
        // 800 px view, dy = -400 starts at 750, moves through 650, 550, 450 and 350, and lifts at
        // 350.
        float x = view.getWidth() / 2f, y = dy > 0 ? 50 : view.getHeight() - 50;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
