/*
 * Shows the signed-in user's profile (avatar, name, level, trip count and balance) and sends taps
 * on it to other screens or dialogs. The views are filled from the user detail cached on app. Each
 * onResume asks the presenter for fresh details, and onGetDetails stores the reply back on app
 * before redrawing through initView. Tapping the avatar opens a picture chooser, and the chosen
 * path goes to the presenter for upload. A loading indicator stays up until onUploadHead or
 * onErrorCode hides it. Many callbacks of the shared view contract are left empty here, while
 * onGettopic passes an alias and tags to the push manager.
 */
package com.du.qzd.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.du.qzd.R;
import com.du.qzd.model.bean.CountpriceBean;
import com.du.qzd.model.bean.DriverRefreshBean;
import com.du.qzd.model.bean.HttpBean;
import com.du.qzd.model.bean.PopAdsBean;
import com.du.qzd.model.bean.TopicBean;
import com.du.qzd.model.bean.UserDetailBean;
import com.du.qzd.presenter.contact.MainActContact;
import com.du.qzd.presenter.presenter.MainActPresenter;
import com.du.qzd.utils.Contact;
import com.du.qzd.utils.TelNumMatch;
import com.du.qzd.utils.ToastUtil;
import com.du.qzd.views.activity.base.BaseAccountActivity;
import com.du.qzd.views.dialog.ChosePictureDialog;
import com.du.qzd.views.dialog.TextAskDialog;
import com.du.qzd.views.dialog.base.BaseDialogFragment;
import com.du.qzd.views.jpush.JPushManager;
import com.cynelor.library.glide.GlideCircleTransform;
import com.cynelor.library.utils.ScreenUtils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Implements the main contract's view so that the presenter returned by initPresenter can report
 * back through the callbacks below.
 */
public class InfoActivity extends BaseAccountActivity<MainActContact.presenter> implements MainActContact.view {

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_star_level)
    TextView tvStarLevel;
    @BindView(R.id.tv_trip_count)
    TextView tvTripCount;
    @BindView(R.id.tv_blance_count)
    TextView tvBlanceCount;
    /**
     * Last user detail read by initView. It stays null while app holds none, and then the views
     * keep their layout defaults.
     */
    UserDetailBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_info);

        // Binding must follow setContentView so the annotated fields and click handlers can find
        // their views by id.
        ButterKnife.bind(this);

        setHead(R.id.rl_head);
        getIntent().getStringExtra("data");
        initView();
    }

    public void initView() {
        // Reads the cached detail rather than a parameter, so it shows whatever the last
        // onGetDetails stored. The placeholder covers a missing or still-loading avatar, and the
        // transform crops the image to a circle.
        bean = app.getUserDetail();
        if (bean != null) {
            Glide.with(this).load(bean.getHead()).placeholder(R.mipmap.touxiang).transform(new GlideCircleTransform(InfoActivity.this))
                    .into(ivHead);
            tvName.setText(bean.getName());
            // Each number is turned into text by appending it to an empty string and then fills
            // the resource's format, e.g. level 4 is passed as "4".
            tvStarLevel.setText(String.format(getString(R.string.start_level1), bean.getLevel() + ""));
            tvTripCount.setText(String.format(getString(R.string.unit_order), bean.getOrder_count() + ""));
            tvBlanceCount.setText(String.format(getString(R.string.unit_rmb1), bean.getFast_money() + ""));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return to this screen, so changes made in screens opened from here
        // appear once the reply reaches onGetDetails.
        presenter.getDetails();
    }

    /**
     * 是否司机自由模式
     */
    public boolean isFreeDrive() {
        // Values 1 and 3 count as free mode, and any other value, 0 included, gives false.
        // getIsdriver is called on the cached detail without a null check, so a loaded detail is
        // required.
        int isdriver = app.getUserDetail().getIsdriver();
        if (isdriver == 1 || isdriver == 3) {
            return true;
        }
        return false;
    }

    /**
     * One handler serves all eight bound views and picks its action by view id. An id listed here
     * without a matching case does nothing.
     */
    @OnClick({R.id.iv_menu, R.id.tv_trip, R.id.tv_center, R.id.rl_auth_item, R.id.tv_blance,
            R.id.tv_setting, R.id.tv_cash_out, R.id.iv_head})
    @Override
    public void onClick(View view) {
        Intent intent;

        switch (view.getId()) {
            case R.id.iv_head:
                ChosePictureDialog chosePictureDialog = new ChosePictureDialog();
                chosePictureDialog.setPictureResultLisenter(new ChosePictureDialog.OnPictureResultLisenter() {
                    @Override
                    public void onPictureResult(String path) {
                        // The loading indicator goes up before the upload starts; onUploadHead or
                        // onErrorCode takes it down.
                        ToastUtil.showLoading(InfoActivity.this);
                        presenter.upLoadHeadImage(path);
                    }
                });
                chosePictureDialog.show(getSupportFragmentManager(), "ChosePictureDialog");
                break;

            case R.id.rl_auth_item:
                // Isdriver 0 opens the web authentication page, and any other value opens the
                // driver choice screen. The URL carries the user id and phone as query parameters,
                // plus a lang parameter only outside Chinese, e.g. id 12 and phone 555 give
                // "?id=12&phone=555", followed by "&lang=tibete" when the app is not in Chinese.
                if (app.getUserDetail().getIsdriver() == 0) {
                    LoadWebActivity.startUrl(this, new StringBuilder(Contact.AuthenticationAllUrl).append("?")
                            .append("id=").append(app.getUserDetail().getUserid())
                            .append("&phone=").append(app.getUserDetail().getPhone())
                            .append(app.isChLanguage() ? "" : "&lang=tibete").toString(),
                            getString(R.string.travel_driver_auth));
                } else {
                    startActivity(new Intent(this, DriverChoseActivity.class));
                }
                break;

            case R.id.iv_menu:
                finish();
                break;

            case R.id.tv_setting:
                intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_cash_out:
                intent = new Intent(this, WithDrawCashActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_trip:
                intent = new Intent(InfoActivity.this, HistoryOrderActivity.class);
                intent.putExtra("data", 0);
                startActivity(intent);
                break;

            case R.id.tv_blance:
                intent = new Intent(this, BlanceActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_center:
                // Shows the service number in a confirm dialog; only the confirm button places the
                // call.
                new TextAskDialog()
                        .setSureColor(ScreenUtils.getColorById(R.color.ORANGE))
                        .setMessage(getString(R.string.service_number))
                        .setTitle(getString(R.string.service_number_str))
                        .showTitleImg(true)
                        .setSureText(getString(R.string.call))
                        .setTitlePos(Gravity.CENTER)
                        .setLisener(new BaseDialogFragment.ChoseLisener() {
                            @Override
                            public void onSelectOk() {
                                // Splitting on hyphens and joining the parts strips every hyphen
                                // before dialing, e.g. "400-123-4567" becomes "4001234567".
                                String[] arg = getString(R.string.service_number).split("-");
                                StringBuilder sb = new StringBuilder();
                                for (int i = 0; i < arg.length; i++) {
                                    sb.append(arg[i]);
                                }
                                TelNumMatch.call(InfoActivity.this, sb.toString());
                            }

                            @Override
                            public void onSelectCanel() {

                            }
                        })
                        .show(getSupportFragmentManager(), "TextAskDialog");
                break;
        }
    }

    @Override
    public MainActContact.presenter initPresenter() {
        // The presenter gets this activity as its view, so its replies arrive in the callbacks
        // below.
        return new MainActPresenter(this);
    }

    @Override
    public void onStartFastDriver() {

    }

    @Override
    public void onStopFastDrivers(boolean isSuccess) {

    }

    @Override
    public void onQueryArea(String cityName, String[] areas) {

    }

    @Override
    public void onFastInfo(int total, int orderNum) {

    }

    @Override
    public void onGetDetails(UserDetailBean detail) {
        // Stores the detail before redrawing because initView reads from app, not from this
        // argument.
        app.setUserDetail(detail);
        initView();
    }

    @Override
    public void onDriverInfoCenter(String info) {

    }

    @Override
    public void onCountPriceRule(CountpriceBean countprice) {

    }

    @Override
    public void onDriverRefresh(DriverRefreshBean bean) {

    }

    @Override
    public void onErrorCode(int code, String msg) {
        try {
            // A numeric msg is treated as a code and replaced by its text. For any other msg,
            // parseInt throws and the catch leaves msg unchanged, e.g. "1001" is looked up while
            // "timeout" is shown as is.
            msg = HttpBean.getCodeString(Integer.parseInt(msg));
        } catch (Exception e) {
        }
        ToastUtil.showMessage(msg);
        ToastUtil.hideLoading();
    }

    @Override
    public void onPopsWin(PopAdsBean bean) {

    }

    @Override
    public void onGettopic(TopicBean bean) {
        //设置极光推送别名和标签
        Set<String> set = new LinkedHashSet<>(bean.getInfo().getTag());

        // The set built above drops duplicate tags and keeps their first-seen order. The alias is
        // set first and then the tags, both with the application context rather than this
        // activity.
        JPushManager.getInstance().setAlias(getApplicationContext(), bean.getInfo().getAlias());
        JPushManager.getInstance().setTags(getApplicationContext(), set);
    }

    @Override
    public void onUploadHead(String url) {
        // Saves the returned url on the cached detail, so later initView calls and other screens
        // that read app see the new avatar.
        app.getUserDetail().setHead(url);
        ToastUtil.hideLoading();
        Glide.with(this).load(bean.getHead()).placeholder(R.mipmap.touxiang).transform(new GlideCircleTransform(InfoActivity.this))
                .into(ivHead);
    }

    @Override
    public void onGetDetail(String detail) {

    }
}
