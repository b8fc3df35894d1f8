/*
 * A bottom sheet for choosing how to pay. The title, the price and whether the balance option is
 * shown are set through chainable setters, which store fields and update the views if they exist;
 * onCreateView applies the stored values once. When pay is pressed, the selected radio is mapped
 * to 1 for WeChat, 2 for Alipay or 3 for balance. For 1 and 2 the code first checks that the
 * matching app is installed, and if it is not, it shows a toast instead of calling the listener.
 * The close control dismisses the sheet and then calls onCancel.
 */
package com.du.qzd.views.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.du.qzd.R;
import com.du.qzd.utils.IsInstallWeChatOrAliPay;
import com.du.qzd.utils.ToastUtil;
import com.du.qzd.utils.ValueFormat;
import com.du.qzd.views.dialog.base.BaseDialogFragment;
import com.du.qzd.views.widget.RadioPayType;
import com.cynelor.library.widget.SuperRadioGroup;

/**
 *  付款选择框
 */

public class CastPayDialog extends BaseDialogFragment {
    public static final String TAG = "CastPayDialog";

    View rootView;
    OnSelectLisener lisener;

    TextView tvPayCount;

    TextView tvTitle;
    RadioPayType typeQzd;

    SuperRadioGroup group;

    /**
     * Defaults to 0; onCreateView skips the amount only for -1, so an unset price is still written
     * to the view.
     */
    float price = 0;
    String titleStr = "";
    /**
     * The balance option is visible by default.
     */
    boolean recharToQzd = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_pay_cast, container, false);
            rootView.findViewById(R.id.iv_close).setOnClickListener(this);
            rootView.findViewById(R.id.tv_pay_start).setOnClickListener(this);
            tvTitle = rootView.findViewById(R.id.tv_desc);
            typeQzd = rootView.findViewById(R.id.pay_qzd);
            tvPayCount = rootView.findViewById(R.id.tv_pay_count);
            group = rootView.findViewById(R.id.mrg);
            // WeChat is pre-selected when the view is first inflated.
            group.setSelectRadio(R.id.pay_wechat);
            if (titleStr != null) {
                tvTitle.setText(titleStr);
            }
            typeQzd.setVisibility(recharToQzd ? View.VISIBLE : View.GONE);
            if (price != -1) {
                // Formats the price to two decimals through ValueFormat.toRoundFix and adds the
                // yuan suffix; setPrice uses the same format.
                tvPayCount.setText(ValueFormat.toRoundFix(price, 2) + "元");
            }
        }
        return rootView;
    }

    @Override
    public void initDialog() {
        super.initDialog();
        setCancelable(true);
    }

    public CastPayDialog showPayQZD(boolean showPay) {
        this.recharToQzd = showPay;
        if (typeQzd != null) {
            typeQzd.setVisibility(recharToQzd ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public CastPayDialog setTitle(String text) {
        this.titleStr = text;
        if (tvTitle != null) {
            tvTitle.setText(titleStr);
        }
        return this;
    }

    public CastPayDialog setPrice(float aFloat) {
        this.price = aFloat;
        if (tvPayCount != null) {
            tvPayCount.setText(ValueFormat.toRoundFix(price, 2) + "元");
        }
        return this;
    }

    public void setLisener(OnSelectLisener lisener) {
        this.lisener = lisener;
    }

    @Override
    public void onClick(View v) {
        // Stays -1 if the selected radio matches none of the three ids, and in that case the
        // listener is not called.
        int position = -1;
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                if (lisener != null) {
                    lisener.onCancel();
                }
                break;
            case R.id.tv_pay_start: {
                if (lisener != null) {
                    // The selection is read only when a listener exists; with no listener,
                    // pressing pay does nothing.
                    View selectRadio = (View) group.getSelectRadio();
                    int id = selectRadio.getId();
                    // 1: 微信, 2: 支付宝, 3: 余额
                    switch (id) {
                        case R.id.pay_wechat:
                            position = 1;
                            break;
                        case R.id.pay_zhifb:
                            position = 2;
                            break;
                        case R.id.pay_qzd:
                            position = 3;
                            // Only the balance choice dismisses here; for WeChat and Alipay the
                            // sheet stays open while the listener handles the payment.
                            dismiss();
                            break;
                    }
                    // For example, with WeChat selected and not installed, a toast is shown and
                    // the method returns, so onSelect is never called and the sheet stays open.
                    if (position == 1 && !IsInstallWeChatOrAliPay.isWeixinAvilible(getContext())) {
                        ToastUtil.showMessage(getString(R.string.no_install_wechat));
                        return;
                    } else if (position == 2 && !IsInstallWeChatOrAliPay.checkAliPayInstalled(getContext())) {
                        ToastUtil.showMessage(getString(R.string.no_install_alipay));
                        return;
                    }
                    if (position != -1) {
                        lisener.onSelect(position);
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * pos is 1, 2 or 3, as mapped in onClick.
     */
    public interface OnSelectLisener {
        void onSelect(int pos);

        void onCancel();
    }
}
