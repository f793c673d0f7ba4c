package com.nd.channel;

/** Observer of the channel resources fetched at init; the SDK's takes no result. */
public interface ResourceCallback {
}
