/*
 * Static helpers that show centered short toasts, full-screen result toasts, a one-button tip
 * dialog and a loading dialog that stays invisible until a delay has passed. initilized must run
 * before any of them: it stores the context every toast uses and creates the Handler that reveals
 * the loading dialog. showLoading and hideLoading share the static loading dialog, its weak
 * activity reference and message 1 on that handler. Error codes given as strings are turned into
 * text through HttpBean.getCodeString when they parse as integers.
 */
package com.du.qzd.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.du.qzd.R;
import com.du.qzd.model.bean.HttpBean;
import com.du.qzd.views.dialog.LoadingDialog;
import com.du.qzd.views.dialog.TextAskDialog;
import com.du.qzd.views.dialog.base.BaseDialogFragment;
import com.cynelor.library.utils.ScreenUtils;

import java.lang.ref.WeakReference;

public class ToastUtil {

    static Context context;
    static Handler handler;

    static LoadingDialog loading;
    static WeakReference<AppCompatActivity> loadContext;

    public static void initilized(Context appContext) {
        context = appContext;
        // A Handler built without a Looper binds to the Looper of the thread calling initilized,
        // so delayed reveals run on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // the loading dialog is only made visible after the delay has passed
                if (loadContext.get() == null || loading == null)
                    return;
                loading.setVisible(true);
            }
        };
    }

    public static void showRechargeSuccess() {
        showCompleteResult(ScreenUtils.getStringForSourceId(R.string.good_recharge_success), R.mipmap.success);
    }

    public static void showRechargeFailt() {
        showCompleteResult(ScreenUtils.getStringForSourceId(R.string.good_recharge_failt), R.mipmap.failure);
    }

    /**
     * The icon's bounds are set by hand because setCompoundDrawables does not size the drawable
     * itself; Gravity.FILL stretches the long toast over the whole screen.
     */
    private static void showCompleteResult(String content, int mipResId) {
        Toast toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
        View layout = View.inflate(context, R.layout.dialog_complete_result, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, 0, 0, 0);
        layout.setLayoutParams(lp);
        TextView tv = layout.findViewById(R.id.tv_content);
        tv.setText(content);
        Drawable icon = ScreenUtils.getDrawableById(mipResId);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        tv.setCompoundDrawables(null, icon, null, null);
        toast.setGravity(Gravity.FILL, 0, 0);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Shows the text HttpBean gives for an integer code, keeping defMsg when the code does not
     * parse (e.g. "abc"), the lookup throws, or it returns null or an empty string.
     */
    public static void showMessage(String code, String defMsg) {
        try {
            String real = HttpBean.getCodeString(Integer.parseInt(code));
            if (real != null && !real.equals(""))
                defMsg = real;
        } catch (Exception e) {
        }
        showMessage(defMsg);
    }

    public static void showMessage(String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // The cast needs the root of toast_tip to be a TextView.
        TextView mView = (TextView) View.inflate(context, R.layout.toast_tip, null);
        mView.setText(text);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(mView);
        toast.show();
    }

    public static void showTip(AppCompatActivity activity, String tip, BaseDialogFragment.ChoseLisener lisener) {
        TextAskDialog dialog = new TextAskDialog();
        dialog.setTitlePos(Gravity.CENTER).setMessage(tip).setLisener(lisener)
                .setSureColor(ScreenUtils.getColorById(R.color.ORANGE))
                .showTitleImg(false).showCancel(false).setCancelable(false);
        dialog.show(activity.getSupportFragmentManager(), TextAskDialog.class.getSimpleName());
    }

    public static void showTip(AppCompatActivity activity, String tip) {
        showTip(activity, tip, null);
    }

    /**
     * When code is not an integer the raw string is shown as it is; otherwise whatever
     * getCodeString returns replaces it, with no fallback text.
     */
    public static void showError(String code) {
        try {
            code = HttpBean.getCodeString(Integer.parseInt(code));
        } catch (Exception e) {
        }
        showMessage(code);
    }


    public static void showLoading(final AppCompatActivity activity) {
        showLoading(activity, null);
    }

    public static void showLoading(final AppCompatActivity activity, final String content) {
        showLoading(activity, content, Contact.LoadingInterval);
    }

    /**
     * Returns early while a held dialog is not hidden, so nested calls share one dialog. The
     * dialog is shown at once but invisible, and message 1 reveals it after interval milliseconds;
     * if hideLoading runs first, the user never sees it.
     */
    public static void showLoading(final AppCompatActivity activity, String content, int interval) {
        if (loading != null && !loading.isHidden())
            return;
        loadContext = new WeakReference<>(activity);
        loading = new LoadingDialog();
        if (content != null)
            loading.setMessage(content);

        // The dialog is still stored when no activity is available, so a later hideLoading is
        // needed to clear it.
        if (loadContext.get() != null)
            loading.show(loadContext.get().getSupportFragmentManager(), LoadingDialog.TAG);
        loading.setVisible(false);
        handler.sendEmptyMessageDelayed(1, interval);
    }

    /**
     * Can be called with nothing loading: removeMessages and the null checks then do nothing. A
     * dialog with no fragment manager is not attached, so dismissing is skipped.
     */
    public static void hideLoading() {
        handler.removeMessages(1);
        if (loading != null && loading.getFragmentManager() != null) {
            loading.dismissAllowingStateLoss();
        }
        // Also dropped when its screen is already gone, or every later showLoading would return early.
        loading = null;
        loadContext = null;
    }


}
