/*
 * A version upgrade prompt that shows a title and a description in the current language, spread
 * over three pages: the prompt on page1, download progress on page2, and failure with a retry on
 * page3. The caller supplies a CheckVersionBean through setCheckVersionBean and drives the
 * download through startDownLoad, updateProgress and setDownloadFail. The dialog only reports
 * clicks through ChoseLisener: onSelectOk for update or retry, and onSelectCanel for cancelling
 * the download or for a dismissal. The listener is cleared after its first onSelectCanel, so a
 * later cancel or dismiss does not report again.
 */
package com.du.qzd.views.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.du.qzd.App;
import com.du.qzd.R;
import com.du.qzd.model.bean.CheckVersionBean;
import com.du.qzd.views.dialog.base.BaseDialogFragment;
import com.cynelor.library.utils.ScreenUtils;

/**
 * 程序升级
 */

public class CheckVersionDialog extends BaseDialogFragment {
    public static final String TAG = "CheckVersionDialog";
    TextView tvDownLoad;
    View updatePage1;
    View updatePage2;
    View updatePage3;

    TextView tvProgress;
    ProgressBar progressBar;
    TextView downloadAgain;
    TextView downloadCancel;
    TextView tvVersionTitle;
    TextView tvUpdateContent;

    CheckVersionBean checkVersionBean;
    ChoseLisener lisener;
    /**
     * Set in onCreateView; initViews reads it, and its early return while rootView is null means
     * app is always set before use.
     */
    App app;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_update, container, false);
            tvDownLoad = rootView.findViewById(R.id.tv_update_now);
            updatePage1 = rootView.findViewById(R.id.ll_update_page1);
            updatePage2 = rootView.findViewById(R.id.ll_update_page2);
            updatePage3 = rootView.findViewById(R.id.ll_update_page3);
            tvProgress = rootView.findViewById(R.id.tv_progress);
            progressBar = rootView.findViewById(R.id.progress);
            downloadAgain = rootView.findViewById(R.id.tv_download_agin);
            downloadCancel = rootView.findViewById(R.id.tv_cancel_download);
            tvVersionTitle = rootView.findViewById(R.id.tv_version_title);
            tvUpdateContent = rootView.findViewById(R.id.tv_update_content);
            tvDownLoad.setOnClickListener(this);
            downloadAgain.setOnClickListener(this);
            downloadCancel.setOnClickListener(this);
            app = App.getInstance();
            initViews();
        }
        return rootView;
    }

    public CheckVersionDialog setCheckVersionBean(CheckVersionBean bean) {
        this.checkVersionBean = bean;
        // The dialog is cancelable only when force_level is 1; any other value makes it
        // non-cancelable.
        setCancelable(checkVersionBean.getForce_level() == 1);//不强制更新
        // Before inflation, initViews returns at once, and onCreateView runs it again once the
        // views exist.
        initViews();
        return this;
    }


    private void initViews() {
        if (rootView == null || checkVersionBean == null) return;
        // When isChLanguage() is true the plain title and description are used; otherwise the z_
        // fields are used.
        String title = app.isChLanguage() ? checkVersionBean.getTitle() : checkVersionBean.getZ_title();
        tvVersionTitle.setText(title);
        String description = app.isChLanguage() ? checkVersionBean.getDescriptions() : checkVersionBean.getZ_descriptions();
        if (description != null) {
            // 更新内容以 $ 分隔，逐行显示
            String splitTip = "\\$";
            String[] contentList = description.split(splitTip);
            String content = "";
            for (int i = 0; i < contentList.length; i++) {
                // A newline goes in only once content is non-empty. For example, "Fix A$Fix B"
                // becomes "Fix A\nFix B", and "$Fix B" splits to ["", "Fix B"] and gives just "Fix
                // B".
                if (!content.equals("")) {
                    content += "\n";
                }
                content += contentList[i];
            }
            tvUpdateContent.setText(content);
        }
    }

    public void setLisener(ChoseLisener lisener) {
        this.lisener = lisener;
    }

    @Override
    public void initDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(null);
            // The width is 80% of the screen width; for example, a 1080px screen gives 864px.
            int dim = (int) ( ScreenUtils.getScreenWidth() * 0.8f );
            window.setLayout(dim, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(getGravity());
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Always dims to 0.2 without consulting backGroundAlpha(); cancelability is left as
            // setCheckVersionBean set it.
            attributes.dimAmount = 0.2f;
            window.setAttributes(attributes);
        }
    }

    /**
     * Touches the views directly, so it must be called after onCreateView has run.
     */
    public void startDownLoad() {
        setCancelable(false);
        tvDownLoad.setClickable(false);
        updateProgress(0);
        updatePage1.setVisibility(View.GONE);
        updatePage2.setVisibility(View.VISIBLE);
        updatePage3.setVisibility(View.GONE);
        // Retry clicks are detached while downloading; setDownloadFail attaches them again.
        downloadAgain.setOnClickListener(null);
        tvDownLoad.setBackgroundResource(R.drawable.bg_blackstatusa8_r8);
    }

    public void updateProgress(int progress) {
        // The progress number is passed as text with a percent sign, for example 42 becomes "42%",
        // into the update_progress format string.
        tvProgress.setText(String.format(getString(R.string.update_progress), progress + "%"));
        progressBar.setProgress(progress);
    }

    public void setDownloadFail() {
        updatePage1.setVisibility(View.GONE);
        updatePage2.setVisibility(View.GONE);
        updatePage3.setVisibility(View.VISIBLE);
        downloadAgain.setOnClickListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (lisener != null) {
            lisener.onSelectCanel();
            lisener = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only notifies and clears the listener; this branch does not dismiss the dialog
            // itself.
            case R.id.tv_cancel_download:
                if (lisener != null) {
                    lisener.onSelectCanel();
                    lisener = null;
                }
                break;
            // Update and retry both switch to the progress page and fire onSelectOk; the listener
            // is kept, so a later retry fires it again.
            case R.id.tv_update_now:
            case R.id.tv_download_agin:
                updatePage1.setVisibility(View.GONE);
                updatePage3.setVisibility(View.GONE);
                updatePage2.setVisibility(View.VISIBLE);
                if (lisener != null) {
                    lisener.onSelectOk();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

}
