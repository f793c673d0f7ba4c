package com.nd.channel;

import android.content.Context;

/** Fetches the channel resources of an app at init; no observer reads any, so none is fetched. */
public final class ResourceFetcher {
    public void fetchResource(int appId, Context context, ResourceCallback callback) {
    }
}
