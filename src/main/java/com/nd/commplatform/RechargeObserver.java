/*
 * ResourceCallback that PlatformManager.recharge passes to ResourceFetcher, holding a reference to
 * its owner.
 */
package com.nd.commplatform;

import com.nd.channel.ResourceCallback;

final class RechargeObserver implements ResourceCallback {

    private PlatformManager owner;

    RechargeObserver(PlatformManager owner) {
        this.owner = owner;
    }
}
