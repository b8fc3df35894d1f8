/*
 * Shows a pop-up advert page in a centred WebView dialog. onCreateView builds the view once, sets
 * up the WebView, attaches a JavaScript bridge named "android" and loads the URL from
 * App.getBaseData().getPopAdsBean(). The host of that same URL is read again on every navigation
 * to decide whether a link stays inside the dialog or goes to another app. The bridge lets the
 * page dismiss the dialog or open LoadWebActivity. onDestroy removes the bridge and destroys the
 * WebView.
 */
package com.du.qzd.views.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.du.qzd.App;
import com.du.qzd.R;
import com.du.qzd.model.bean.PopAdsBean;
import com.du.qzd.views.activity.LoadWebActivity;
import com.du.qzd.views.dialog.base.BaseDialogFragment;
import com.cynelor.library.utils.ScreenUtils;

/**
 * 活动弹窗，加载弹窗广告页面
 */
public class ActiveDialog extends BaseDialogFragment {

    /**
     * Set only when the root view is first inflated, which is why onDestroy checks it for null.
     */
    WebView webView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept across calls, so the WebView set-up and the page load run once per
        // instance; later calls return the same view without reloading.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_active, container, false);
            this.webView = rootView.findViewById(R.id.web_view);
            // The close view is the only view given this fragment as its click listener, which is
            // why onClick dismisses without checking the view id.
            rootView.findViewById(R.id.tv_close).setOnClickListener(this);
            // 启用JavaScript
            webView.getSettings().setJavaScriptEnabled(true);
            webView.canGoBack();
            webView.requestFocus();
            //允许JS自动打开新窗口
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            //设置此属性，可任意比例缩放。大视图模式
            webView.getSettings().setUseWideViewPort(true);
            //允许访问content URL
            webView.getSettings().setAllowContentAccess(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setAppCacheEnabled(true);
            // The app cache path uses the application context's cache directory; getActivity()
            // must be non-null here, which it is while the fragment creates its view.
            String cacheDirPath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
            webView.getSettings().setAppCachePath(cacheDirPath);
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Only the advert's own site is loaded here, beside the JS bridge; other sites open in the browser.
                    if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(App.getBaseData().getPopAdsBean().getUrl()).getHost())) {
                        view.loadUrl(url);
                    } else {
                        // Any URL whose host differs from the advert host, for example a link to
                        // another site, is handed to whichever app handles ACTION_VIEW for it.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                    // Returning true tells the WebView not to load the URL itself, because the
                    // same-host case was already loaded by hand above. TextUtils.equals treats two
                    // null hosts as equal, so such URLs also stay here.
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
            // The page reaches AndroidJs as window.android, and onDestroy removes the bridge by
            // this same name.
            webView.addJavascriptInterface(new AndroidJs(), "android");
            PopAdsBean popAdsBean = App.getBaseData().getPopAdsBean();
            webView.loadUrl(popAdsBean.getUrl());
        }
        return rootView;
    }

    @Override
    public void initDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(null);
            // The width is fixed from dim263dp and the height wraps the content.
            window.setLayout(ScreenUtils.getDimssionById(R.dimen.dim263dp), WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(getGravity());
            WindowManager.LayoutParams attributes = window.getAttributes();
            // When backGroundAlpha() is true the screen behind is not dimmed; otherwise the
            // window's default dim is kept.
            if (backGroundAlpha()){
                attributes.dimAmount = 0f;
            }
            window.setAttributes(attributes);
        }
        setCancelable(true);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The bridge is removed before destroy, so the page can no longer call into this
            // fragment.
            webView.removeJavascriptInterface("android");
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    class AndroidJs{
        @JavascriptInterface
        public void close(){
            dismiss();
        }
        @JavascriptInterface
        public void jumpTo(String url, String gameId){
            // Passes the page's url and gameId unchanged to LoadWebActivity.startUrl, together
            // with the hosting activity.
            LoadWebActivity.startUrl(getActivity(), url, gameId);
        }
    }

}
