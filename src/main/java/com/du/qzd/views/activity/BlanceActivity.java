/*
 * Shows the driver's balance and links to withdrawal and recharge. The activity only hosts
 * FragBlanceMain in fl_container and closes on the header back button. The fragment first shows
 * the balance cached in App's user detail, then asks MainActPresenter for fresh details when it
 * builds its view and on each onResume. onGetDetail reads "fast_money" from the reply, writes it
 * back into the cached user detail and shows it with two decimals. onGettopic registers the JPush
 * alias and tags, and most other view callbacks are empty.
 */
package com.du.qzd.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.du.qzd.App;
import com.du.qzd.R;
import com.du.qzd.model.bean.CountpriceBean;
import com.du.qzd.model.bean.DriverRefreshBean;
import com.du.qzd.model.bean.PopAdsBean;
import com.du.qzd.model.bean.TopicBean;
import com.du.qzd.model.bean.UserDetailBean;
import com.du.qzd.presenter.contact.MainActContact;
import com.du.qzd.presenter.presenter.MainActPresenter;
import com.du.qzd.utils.ToastUtil;
import com.du.qzd.utils.ValueFormat;
import com.du.qzd.views.activity.base.BaseAccountActivity;
import com.du.qzd.views.jpush.JPushManager;
import com.cynelor.library.mvpbase.BasePresenter;
import com.cynelor.library.mvpbase.baseImpl.BaseFragment;

import java.util.LinkedHashSet;

public class BlanceActivity extends BaseAccountActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_blance);
        setHead(R.id.rl_head);
        // The fragment's simple class name is passed to showFragment as its tag.
        showFragment(FragBlanceMain.class, R.id.fl_container, FragBlanceMain.class.getSimpleName());

    }

    @Override
    public BasePresenter initPresenter() {
        // There is no presenter here: the activity makes no presenter calls, and the fragment
        // creates its own MainActPresenter.
        return null;
    }


    @Override
    @OnClick(R.id.iv_menu)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                //点击返回
                finish();
                break;

        }
    }

    public static class FragBlanceMain extends BaseFragment<MainActContact.presenter> implements MainActContact.view {

        TextView tvBlance;
        App app;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The view is inflated and wired only once. When the fragment's view is requested
            // again, the kept rootView is returned and no fetch is made here, which leaves
            // refreshing to onResume.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.frag_blance_1, container, false);
                rootView.findViewById(R.id.tv_cash_out).setOnClickListener(this);
                rootView.findViewById(R.id.tv_recharge).setOnClickListener(this);
                tvBlance = rootView.findViewById(R.id.tv_balance);
                app = App.getInstance();
                // The cached value fills the label at once, so a balance shows before getDetail
                // answers.
                tvBlance.setText(ValueFormat.toRoundFix(app.getUserDetail().getFast_money(), 2));
                presenter.getDetail();
            }

            return rootView;
        }


        @Override
        public MainActContact.presenter initPresenter() {
            return new MainActPresenter(this);
        }

        @Override
        public void dismissLoadingDialog() {

        }

        @Override
        public void showLoadingDialog(String msg) {

        }

        @Override
        public void onErrorCode(int code, String msg) {
            // Errors are only shown as a message; the label keeps the last balance it showed.
            ToastUtil.showError(msg);
        }

        @Override
        public void onUploadHead(String json) {

        }

        @Override
        public void onPopsWin(PopAdsBean bean) {

        }

        @Override
        public void onStartFastDriver() {

        }

        @Override
        public void onGetDetails(UserDetailBean bean) {

        }

        @Override
        public void onStopFastDrivers(boolean isOrder) {

        }

        @Override
        public void onResume() {
            super.onResume();
            // The balance is refetched each time the fragment resumes, for example after the
            // withdrawal or recharge screens started in onClick are closed.
            presenter.getDetail();

        }

        @Override
        public void onCountPriceRule(CountpriceBean bean) {

        }

        @Override
        public void onQueryArea(String address, String[] data) {

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cash_out:
                    startActivity(new Intent(activity, WithDrawCashActivity.class));
                    break;
                case R.id.tv_recharge:
                    startActivity(new Intent(activity, DriverRechargeActivity.class));
                    break;
            }
        }

        @Override
        public void onGettopic(TopicBean bean) {
            // Copying the tag list into a LinkedHashSet drops duplicate tags but keeps their
            // order, and JPush's setTags takes a set.
            LinkedHashSet<String> set = new LinkedHashSet<String>(bean.getInfo().getTag());
            JPushManager.getInstance().setAlias(getActivity(), bean.getInfo().getAlias());
            JPushManager.getInstance().setTags(getActivity(), set);

        }

        @Override
        public void onGetDetail(String json) {
            // The reply must parse as a JSON object; getFloatValue yields 0 when "fast_money" is
            // missing or null.
            JSONObject object = JSON.parseObject(json);
            float money = object.getFloatValue("fast_money");
            // Writing the value back keeps App's cached user detail current for the next time
            // onCreateView reads it.
            app.getUserDetail().setFast_money(money);
            tvBlance.setText(ValueFormat.toRoundFix(money, 2));

        }

        @Override
        public void onDriverRefresh(DriverRefreshBean bean) {

        }

        @Override
        public void onDriverInfoCenter(String json) {

        }

        @Override
        public void onFastInfo(int total, int orderNum) {

        }


    }
}
