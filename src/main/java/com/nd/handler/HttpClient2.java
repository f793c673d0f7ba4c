/*
 * Static front for HttpEngine: get and post start a request on a worker thread and return its id,
 * which getConnection and cancel take. The engine is created only in the private constructor, so
 * getInstance must run once before any other static method is called.
 */
package com.nd.handler;

import android.content.Context;

import java.net.HttpURLConnection;

public final class HttpClient2
{
    private static HttpEngine engine;
    
    private HttpClient2()
    {
        engine = new HttpEngine();
    }
    
    public static int get(String url, ByteData response, CallbackHandler handler, Context context)
    {
        return engine.get2(url, response, handler, context);
    }
    
    public static int post(String url, byte[] sendData, ByteData response, CallbackHandler handler, Context context)
    {
        return engine.post(url, sendData, response, handler, context);
    }
    
    /**
     * Lazily created with no locking, so the first call to getInstance should not race with
     * another.
     */
    private static HttpClient2 instance = null;
    
    public static HttpClient2 getInstance()
    {
        if(instance == null)
        {
            instance = new HttpClient2();
        }
        return instance;
    }
    
    public static HttpURLConnection getConnection(int requestId)
    {
        return engine.getConnection(requestId);
    }
    
    public static void cancel(int requestId, CallbackHandler handler)
    {
        engine.cancel(requestId, handler);
    }
}
