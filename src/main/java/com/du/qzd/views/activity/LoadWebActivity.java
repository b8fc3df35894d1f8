/*
 * startUrl is the entry point and packs the url and optional title extras that onCreate reads.
 * Link taps, the menu button and the back key all keep the user inside this WebView until its
 * history is empty. The chrome client reads the title field set in onCreate.
 */
package com.du.qzd.views.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.du.qzd.R;
import com.du.qzd.views.activity.base.BaseAccountActivity;
import com.cynelor.library.mvpbase.BasePresenter;
import com.cynelor.library.utils.ScreenUtils;

/**
 * 网页: loads the url of the "url" extra. The head shows the "title" extra, or the page's own title
 * when none is given. Back walks the page history first.
 */
public class LoadWebActivity extends BaseAccountActivity {

    WebView webView;
    TextView tvTitle;
    String title;

    public static void startUrl(Context context, String url) {
        // Passing a null title makes the head fall back to the page's own title.
        startUrl(context, url, null);
    }

    public static void startUrl(Context context, String url, String title) {
        Intent it = new Intent(context, LoadWebActivity.class);
        it.putExtra("url", url);
        it.putExtra("title", title);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_load_web);
        ScreenUtils.fullScreen(this);
        setHead(R.id.rl_head);
        findViewById(R.id.iv_menu).setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_city);
        webView = findViewById(R.id.web_view);

        title = getIntent().getStringExtra("title");
        // A null or empty title leaves the head blank until the page reports its title.
        tvTitle.setText(title);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the url here and returning true keeps every link inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // The title field is checked on every title report, so pages loaded later also
                // update the head when no title was given.
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setText(pageTitle);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                goBack();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here; returning true stops the default finish so that the
        // page history is walked first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 有网页历史时返回上一页，否则关闭页面
     */
    private void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
