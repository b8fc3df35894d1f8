/*
 * Displays pricing rules from a CountpriceBean that the launching intent carries as JSON under
 * "data". onCreate parses it once and fills each label from a format string. These cover the
 * normal time segment with its starting distance, starting price and in-city and out-of-city
 * rates, and the night segment with its service surcharge and distance rate. They also cover the
 * two dispatch-fee tiers with their rates. The text views are @BindView fields set and cleared by
 * CountPriceRuleActivity_ViewBinding, and the header back button finishes the screen.
 */
package com.du.qzd.views.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.du.qzd.R;
import com.du.qzd.model.bean.CountpriceBean;
import com.du.qzd.views.activity.base.BaseAccountActivity;
import com.cynelor.library.mvpbase.BasePresenter;

// 计价规则
public class CountPriceRuleActivity extends BaseAccountActivity {

    @BindView(R.id.tv_nomarl_seg)
    TextView tvNomarlSeg;
    @BindView(R.id.tv_start_distance_desc)
    TextView tvStartDistanceDesc;
    @BindView(R.id.tv_start_distance_value)
    TextView tvStartDistanceValue;
    @BindView(R.id.tv_nomarl_distance_title)
    TextView tvNomarlDistanceTitle;
    @BindView(R.id.tv_nomarl_distance_city_value)
    TextView tvNomarlDistanceCityValue;
    @BindView(R.id.tv_nomarl_distance_outcity_value)
    TextView tvNomarlDistanceOutcityValue;
    @BindView(R.id.tv_linght_seg)
    TextView tvLinghtSeg;
    @BindView(R.id.tv_night_service_title)
    TextView tvNightServiceTitle;
    @BindView(R.id.tv_night_service_price)
    TextView tvNightServicePrice;
    @BindView(R.id.tv_night_distance_title)
    TextView tvNightDistanceTitle;
    @BindView(R.id.tv_night_distance_value)
    TextView tvNightDistanceValue;
    @BindView(R.id.tv_fee_city_title)
    TextView tvFeeCityTitle;
    @BindView(R.id.tv_fee_city_price)
    TextView tvFeeCityPrice;
    @BindView(R.id.tv_fee_outcity_title)
    TextView tvFeeOutcityTitle;
    @BindView(R.id.tv_fee_outcity_price)
    TextView tvFeeOutcityPrice;
    /**
     * Parsed from the intent in onCreate and used only to fill the labels.
     */
    private CountpriceBean countpriceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charging_layout);
        setHead(R.id.rl_head);

        // The intent must carry "data" with base, night and dispatch_fee sections, because each
        // line below reads through them with no checks.
        countpriceBean = JSONObject.parseObject(getIntent().getStringExtra("data"), CountpriceBean.class);

        // The base period's start and end fill the two slots of nomarl_time_seg.
        tvNomarlSeg.setText(String.format(getString(R.string.nomarl_time_seg), countpriceBean.getBase().getBase_date().getStart(), countpriceBean.getBase().getBase_date().getEnd()));
        // getStaraway() fills both format arguments of start_dis_price.
        tvStartDistanceDesc.setText(String.format(getString(R.string.start_dis_price), String.valueOf(countpriceBean.getBase().getStaraway()), String.valueOf(countpriceBean.getBase().getStaraway())));
        tvStartDistanceValue.setText(String.format(getString(R.string.unit_rmb1), String.valueOf(countpriceBean.getBase().getDriver_startprice())));
        tvNomarlDistanceTitle.setText(String.format(getString(R.string.dis_price), String.valueOf(countpriceBean.getBase().getStaraway())));
        tvNomarlDistanceCityValue.setText(String.format(getString(R.string.in_city_price), String.valueOf(countpriceBean.getBase().getFastrate())));
        tvNomarlDistanceOutcityValue.setText(String.format(getString(R.string.out_city_price), String.valueOf(countpriceBean.getBase().getBackrate())));
        // 夜间：
        tvLinghtSeg.setText(String.format(getString(R.string.night_time_seg), countpriceBean.getNight().getNight_date().getStart(), countpriceBean.getNight().getNight_date().getEnd()));
        tvNightServiceTitle.setText(String.format(getString(R.string.night_service_price), String.valueOf(countpriceBean.getNight().getStaraway()), String.valueOf(countpriceBean.getNight().getStaraway())));
        // The night price gets a "+" prefix before going into unit_rmb1, so it reads as an amount
        // added to the normal fare.
        tvNightServicePrice.setText(String.format(getString(R.string.unit_rmb1), "+" + countpriceBean.getNight().getNight_price()));

        tvNightDistanceTitle.setText(String.format(getString(R.string.night_dis_price), String.valueOf(countpriceBean.getNight().getStaraway())));
        tvNightDistanceValue.setText(String.format(getString(R.string.unit_rmbkm), String.valueOf(countpriceBean.getNight().getFastrate())));
//        快速调派
        tvFeeCityTitle.setText(String.format(getString(R.string.dispatch_fee_price_low), String.valueOf(countpriceBean.getDispatch_fee().getBase().getLess()),
                String.valueOf(countpriceBean.getDispatch_fee().getBase().getMore())));
        // The first dispatch tier shows its less-to-more range and dispatchrate; the second tier's
        // title takes only its getMore() value.
        tvFeeCityPrice.setText(String.format(getString(R.string.unit_rmbkm), String.valueOf(countpriceBean.getDispatch_fee().getBase().getDispatchrate())));
        tvFeeOutcityTitle.setText(String.format(getString(R.string.dispatch_fee_price_up), String.valueOf(countpriceBean.getDispatch_fee().getMore().getMore())));
        tvFeeOutcityPrice.setText(String.format(getString(R.string.unit_rmbkm), String.valueOf(countpriceBean.getDispatch_fee().getMore().getDispatchrate())));

    }

    @Override
    @OnClick(R.id.iv_menu)
    public void onClick(View v) {
        //点击返回
        finish();
    }

    @Override
    public BasePresenter initPresenter() {
        return null;

    }
}
