/*
 * Worker that runs one GET request on its own thread, passing the engine's request id, context,
 * URL, handler and response holder through HttpEngine's static steps in order. It calls
 * createConnection, registers the connection, connect, followRedirect, storeHeaderFields and
 * readResponse, and reports each failure to the handler as message -1 with a status code. The
 * finally block always calls closeSilently, which drops the request's thread and connection
 * entries.
 */
package com.nd.handler;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.HashMap;
import java.util.Map;

final class GetTask implements Runnable
{
    private HttpEngine manager;
    private final int requestId;
    private final Context context;
    private final String url;
    /**
     * Always null here, so createConnection sends only its default headers.
     */
    private final HashMap headers;
    private final CallbackHandler handler;
    private final ByteData callback;
    
    GetTask(HttpEngine manager, int requestId, Context context, String url, CallbackHandler handler, ByteData response)
    {
        this.manager = manager;
        this.requestId = requestId;
        this.context = context;
        this.url = url;
        this.headers = null;
        this.handler = handler;
        this.callback = response;
    }
    
    @Override
    public final void run()
    {
        HttpURLConnection connection = null;
        
        try
        {
            connection = HttpEngine.createConnection(context, url, headers, requestId, handler);
            
            connection.setInstanceFollowRedirects(false);
            if(connection == null)
            {
                return;
            }
            
            connection.setRequestMethod("GET");
            // The connection is registered under the id here so that HttpEngine.cancel can find
            // and close it while the request is running.
            HttpEngine.connections.put(requestId, connection);
            
            //store request headers
            Map requestHeaders = connection.getRequestProperties();
            
            int responseCode = HttpEngine.connect(requestId, connection, handler);
            
            // followRedirect may return a new connection for the redirect target. The first
            // responseCode is still the one passed on, so a 301 or 302 reaches readResponse, which
            // reads the body of the new connection.
            connection = HttpEngine.followRedirect(url, connection, responseCode, requestId, handler, "GET", requestHeaders);
            
            long contentLength = connection.getContentLength();
            HttpEngine.storeHeaderFields(requestId, connection.getHeaderFields());
            HttpEngine.readResponse(responseCode, connection, requestId, callback, contentLength, handler);
        }
        catch (ProtocolException e)
        {
            e.printStackTrace();
            // The status codes tell apart the kinds of failure: -2 for a protocol error, -1 for
            // I/O, -3 for out of memory and -100 for anything else.
            HttpEngine.notifyHandler(-1, requestId, -2, e, handler);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            HttpEngine.notifyHandler(-1, requestId, -1, e, handler);
        }
        catch (OutOfMemoryError oem)
        {
            oem.printStackTrace();
            HttpEngine.notifyHandler(-1, requestId, -3, oem, handler);
        }
        catch (Exception e)
        {
            //a cancelled request is no longer in threads, so no error is sent for it
            if (HttpEngine.threads.containsKey(requestId))
            {
                e.printStackTrace();
                HttpEngine.notifyHandler(-1, requestId, -100, e, handler);
            }
        }
        finally
        {
            // closeSilently passes a null handler, so the normal end of a request sends no -2
            // message.
            HttpEngine.closeSilently(connection, requestId);
        }
    }
}
