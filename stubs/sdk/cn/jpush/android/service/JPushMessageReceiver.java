// Stand-in for JPush's JPushMessageReceiver: turns the result broadcasts JPushInterface sends into
// JPushMessages and hands them to the alias or tag callback.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only alias and tag results are dispatched here; JPush's receiver also hands messages,
        // notifications and registration to further callbacks.
        if (!JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction()))
            return;
        ArrayList<String> tagList = intent.getStringArrayListExtra(JPushInterface.EXTRA_TAGS);
        Set<String> tags = tagList == null ? null : new LinkedHashSet<>(tagList);
        JPushMessage message = new JPushMessage(intent.getIntExtra(JPushInterface.EXTRA_SEQUENCE, 0),
                intent.getStringExtra(JPushInterface.EXTRA_ALIAS), tags,
                intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0));
        String operation = intent.getStringExtra(JPushInterface.EXTRA_OPERATION);
        if (JPushInterface.OPERATION_ALIAS.equals(operation)) {
            onAliasOperatorResult(context, message);
        } else if (JPushInterface.OPERATION_TAGS.equals(operation)) {
            onTagOperatorResult(context, message);
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    /** Never called: this stand-in offers no tag-check operation. */
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
