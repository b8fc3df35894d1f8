/*
 * Shows a list of policy links. Tapping one opens LoadWebActivity with a URL built from a fixed
 * base and that link's article path, and titles the page with the tapped view's text. The back
 * button closes the screen.
 */
package com.du.qzd.views.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.du.qzd.R;
import com.du.qzd.views.activity.base.BaseAccountActivity;
import com.cynelor.library.mvpbase.BasePresenter;

public class RulePrivateActivity extends BaseAccountActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule_private);
        setHead(R.id.rl_head);
        findViewById(R.id.iv_menu).setOnClickListener(this);
        findViewById(R.id.tv_self_info).setOnClickListener(this);
        findViewById(R.id.tv_user_rule).setOnClickListener(this);
        findViewById(R.id.tv_in_city_rule).setOnClickListener(this);
        findViewById(R.id.tv_user_regist_rule).setOnClickListener(this);
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter backs this screen.
        return null;
    }

    @Override
    public void onClick(View v) {
        // Stays null for the back button and for any unlisted view, which makes the method return
        // before it opens a page.
        StringBuilder url = null;
        switch (v.getId()) {
            case R.id.iv_menu:
                finish();
                break;
            case R.id.tv_self_info:
                url = new StringBuilder("http://www.app.example");
                url.append("/apps/article").append("/privacyPolicy");
                break;
            case R.id.tv_user_rule:
                url = new StringBuilder("http://www.app.example");
                url.append("/apps/article").append("/service");
                break;
            case R.id.tv_in_city_rule:
                url = new StringBuilder("http://www.app.example");
                url.append("/apps/article").append("/express");
                break;
            case R.id.tv_user_regist_rule:
                url = new StringBuilder("http://www.app.example");
                url.append("/apps/article").append("/registration");
                break;
        }
        if (url == null) {
            return;
        }
        String title = "";
        // The title stays empty if the clicked view is not a TextView.
        if (v instanceof TextView) {
            title = ((TextView) v).getText().toString();
        }
        // Outside the Chinese language setting, the article path gains a "/Tibetan" suffix; for
        // example, the user-rule link then ends in /apps/article/service/Tibetan.
        if (!app.isChLanguage()) {
            url.append("/Tibetan");
        }
        LoadWebActivity.startUrl(this, url.toString(), title);
    }
}
