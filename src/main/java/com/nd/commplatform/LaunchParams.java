/*
 * Holds the channel id, order id and context that PlatformManager.recharge checks before starting.
 */
package com.nd.commplatform;

import android.content.Context;

public final class LaunchParams {

    public int channelId;
    public String orderId;
    public Context context;
}
