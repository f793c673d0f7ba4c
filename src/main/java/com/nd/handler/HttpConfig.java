/*
 * Connect and read timeouts in milliseconds, 30 seconds each, set by HttpEngine on every
 * connection it opens.
 */
package com.nd.handler;

public final class HttpConfig
{
    protected static int connectTimeout = 30000;
    protected static int readTimeout = 30000;
}
