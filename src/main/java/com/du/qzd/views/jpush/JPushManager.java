/*
 * Keeps one shared wrapper around the JPush SDK's alias and tag calls. Each set, delete or clean
 * call draws the next value of one counter as its sequence number. The SDK's later result arrives
 * at the matching on...Result method, which logs it under that number. A successful alias or tag
 * result replaces the stored alias or tags; a failure only logs the error code and leaves the last
 * good value in place.
 */
package com.du.qzd.views.jpush;

import android.content.Context;

import com.orhanobut.logger.Logger;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * Sets and clears the push alias and tags through JPushInterface. Each call takes a new sequence
 * number; MyJPushMessageReceiver hands the results back here, where they are logged and the last
 * successful alias and tags kept. Failed operations are not retried.
 */
public class JPushManager {
    private static final JPushManager instance = new JPushManager();

    /**
     * Pre-incremented, so the first operation sends 1 and the next sends 2; alias and tag calls
     * share this one counter.
     */
    private int sequence = 0;
    private String alias;
    private Set<String> tags;

    private JPushManager() {
    }

    public static JPushManager getInstance() {
        return instance;
    }

    public void initJPush(Context context, boolean debug) {
        JPushInterface.setDebugMode(debug);
        JPushInterface.init(context);
    }

    public void setAlias(Context context, String alias) {
        JPushInterface.setAlias(context, ++sequence, alias);
    }

    public void deleteAlias(Context context) {
        JPushInterface.deleteAlias(context, ++sequence);
    }

    public void setTags(Context context, Set<String> tags) {
        JPushInterface.setTags(context, ++sequence, tags);
    }

    public void cleanTags(Context context) {
        JPushInterface.cleanTags(context, ++sequence);
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // An error code of 0 is success; any other value is the SDK's failure code and only
        // reaches the log.
        if (jPushMessage.getErrorCode() == 0) {
            alias = jPushMessage.getAlias();
            Logger.d("JPush alias #" + jPushMessage.getSequence() + " ok: " + alias);
        } else {
            Logger.d("JPush alias #" + jPushMessage.getSequence() + " failed: " + jPushMessage.getErrorCode());
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        if (jPushMessage.getErrorCode() == 0) {
            tags = jPushMessage.getTags();
            Logger.d("JPush tags #" + jPushMessage.getSequence() + " ok: " + tags);
        } else {
            Logger.d("JPush tags #" + jPushMessage.getSequence() + " failed: " + jPushMessage.getErrorCode());
        }
    }

    /**
     * Tag checks change no state: the result is logged whatever its error code.
     */
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.d("JPush tag check #" + jPushMessage.getSequence() + ": " + jPushMessage.getTags()
                + " error " + jPushMessage.getErrorCode());
    }
}
