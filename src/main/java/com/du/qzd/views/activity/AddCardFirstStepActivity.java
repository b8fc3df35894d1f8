/*
 * First step of adding a card: it shows the user's name, checks the typed card number and passes
 * it to AddCardSecendStepActivity in the "data" extra. No presenter is used, and the screen makes
 * no requests.
 */
package com.du.qzd.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.du.qzd.R;
import com.du.qzd.utils.ToastUtil;
import com.du.qzd.views.activity.base.BaseAccountActivity;
import com.cynelor.library.mvpbase.BasePresenter;
import com.cynelor.library.utils.CheckIdCard;

public class AddCardFirstStepActivity extends BaseAccountActivity {

    TextView tvName;
    EditText tvCashValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bankcard_first);
        setHead(R.id.rl_head);
        tvName = findViewById(R.id.tv_name);
        tvCashValue = findViewById(R.id.tv_cash_value);
        findViewById(R.id.iv_menu).setOnClickListener(this);
        findViewById(R.id.tv_next_step).setOnClickListener(this);
        tvName.setText(app.getUserDetail().getName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                finish();
                break;
            case R.id.tv_next_step:
                String bankcard = tvCashValue.getText().toString();
                // Fewer than 16 characters are rejected without calling the library check, e.g.
                // "1234".
                if (bankcard.length() < 16 || !CheckIdCard.checkBankCardValidate(bankcard)) {
                    ToastUtil.showMessage(getString(R.string.input_bankcard_err));
                    return;
                }
                Intent intent = new Intent(this, AddCardSecendStepActivity.class);
                // The key "data" must match the one AddCardSecendStepActivity reads in onCreate.
                intent.putExtra("data", bankcard);
                startActivity(intent);
                break;
        }
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
