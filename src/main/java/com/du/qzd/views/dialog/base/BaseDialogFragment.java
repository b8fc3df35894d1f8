/*
 * Base for bottom or centred dialogs: each time the dialog starts, its window gets no background,
 * full width and content height, the gravity a subclass returns, and no outside dimming if the
 * subclass asks for it. Each instance registers with the default EventBus in onCreate and
 * unregisters in onDestroy, so language-change events can re-translate rootView in between.
 * showDialog adds the fragment under its class's simple name.
 */
package com.du.qzd.views.dialog.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cynelor.library.eventbus.BusEvent;
import com.cynelor.library.lang.util.ViewUtil;
import com.cynelor.library.mvpbase.baseImpl.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {
    protected View rootView;
    @Override
    public void onStart() {
        super.onStart();
        initDialog();
    }



    /**
     * Runs on every onStart, so these window settings and the non-cancelable flag are applied
     * again each time the dialog is shown. A null background removes the default dialog frame, and
     * MATCH_PARENT by WRAP_CONTENT makes the window span the screen width.
     */
    public void initDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(null);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(getGravity());
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (backGroundAlpha()) {
                attributes.dimAmount = 0.0F; // 窗口外面的暗度
            }
            window.setAttributes(attributes);
        }

        setCancelable(false);
    }

    /**
     * Gravity constant for the window, for example Gravity.BOTTOM or Gravity.CENTER.
     */
    abstract public int getGravity();

    /**
     * Subclasses return true to turn off dimming outside the dialog; the default keeps the
     * window's normal dim amount.
     */
    public boolean backGroundAlpha(){
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(BusEvent event){
        // rootView is not assigned here, so events that arrive before a subclass sets it are
        // ignored.
        if (rootView == null)   return;
        if (event.equals(BusEvent.Lang)){
            ViewUtil.updateViewLanguage(rootView);
            exchangeLangForCode();
        }
    }

    /**
     * Hook for subclasses to update text set in code, which updateViewLanguage on the view tree
     * does not cover.
     */
    protected void exchangeLangForCode(){

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // rootView is kept for the next show: it leaves the dismissed dialog's window.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void showDialog(BaseActivity activity) {
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(this, getClass().getSimpleName());
        // commitAllowingStateLoss does not throw after the activity has saved its state, but the
        // added dialog can then be lost when the state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }



    /**
     * OK and cancel callbacks for confirm-style dialogs built on this base.
     */
    public interface ChoseLisener{
        void onSelectOk();

        void onSelectCanel();
    }
}
