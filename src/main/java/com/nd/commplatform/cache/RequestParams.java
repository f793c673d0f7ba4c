package com.nd.commplatform.cache;

import java.util.HashMap;

/** Key/value parameters of a request; null values are kept. */
public final class RequestParams extends HashMap<String, String> {
}
