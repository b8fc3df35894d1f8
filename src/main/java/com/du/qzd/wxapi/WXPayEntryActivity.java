package com.du.qzd.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.du.qzd.App;
import com.du.qzd.utils.Field;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat opens this screen with the pay result. The result goes back to App.payAcvity, the screen
 * that started the payment, as the int extra "paycode" (Field.PayCode_Success or PayCode_Fail).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Not a WeChat result: nothing to hand back.
        if (!((App) App.getInstance()).getIwxapi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && App.payAcvity != null) {
            Intent intent = new Intent(this, App.payAcvity);
            intent.putExtra(Field.PAY_CODE, resp.errCode == BaseResp.ErrCode.ERR_OK ? Field.PayCode_Success : Field.PayCode_Fail);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        finish();
    }
}
