/*
 * Worker that runs one POST request on its own thread. It creates the connection through
 * HttpEngine, turns caching off, writes the body if there is one, registers the connection, and
 * then reports the response code and reads the body into the response holder. A redirect is not
 * followed, because the original response code and connection go straight to readResponse.
 * Failures map to message -1 with the same status codes as GET, and closeSilently always runs at
 * the end.
 */
package com.nd.handler;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.HashMap;

final class PostTask implements Runnable
{
    private HttpEngine manager;
    private final int requestId;
    private final Context context;
    private final String url;
    private final HashMap headers;
    private final CallbackHandler handler; 
    private final byte[] body;
    private final ByteData callback;
    
    PostTask(HttpEngine manager, int requestId, Context context, String url, CallbackHandler handler, byte[] sendData, ByteData response)
    {
        this.manager = manager;
        this.requestId = requestId;
        this.context = context;
        this.url = url;
        this.headers = null;
        this.handler = handler;
        this.body = sendData;
        this.callback = response;
    }
    
    @Override
    public final void run()
    {
        HttpURLConnection connection = null;
        
        try
        {
            connection = HttpEngine.createConnection(context, url, headers, requestId, handler);
            
            if(connection == null)
            {
                return;
            }
            
            connection.setRequestMethod("POST");
            
            // This overrides the USECACHES default of true that createConnection applied.
            connection.setUseCaches(false);
            
            // A null or empty body sends nothing and sets no Content-Length.
            if(body != null && body.length > 0)
            {
                ByteArrayInputStream bi = new ByteArrayInputStream(body);
                long totalBytes = (long)body.length;
                
                // The length has to be set before getOutputStream, since request properties cannot
                // be changed once the connection is connected.
                connection.setRequestProperty("CONTENT-LENGTH",String.valueOf(totalBytes));
                
                HttpEngine.writeBody(connection.getOutputStream(), bi, requestId, totalBytes, handler);
            }

            //store in collection
            HttpEngine.connections.put(requestId, connection);
            
            int responseCode = connection.getResponseCode();
            HttpEngine.storeHeaderFields(requestId, connection.getHeaderFields());
            
            // Unlike GET, where connect sends this message only for a valid code, it is sent even
            // for a response code of -1.
            HttpEngine.notifyHandler(1,requestId,responseCode,null,handler);
            
            long contentLength = connection.getContentLength();
            HttpEngine.readResponse(responseCode, connection, requestId, callback, contentLength, handler);
        }
        catch(ProtocolException e)
        {
            e.printStackTrace();
            HttpEngine.notifyHandler(-1, requestId, -2, e, handler);
        }
        catch(IOException e)
        {
            e.printStackTrace();
            HttpEngine.notifyHandler(-1, requestId, -1, e, handler);
        }
        catch(OutOfMemoryError oem)
        {
            oem.printStackTrace();
            HttpEngine.notifyHandler(-1, requestId, -3, oem, handler);
        }
        catch(Exception e)
        {
            //check here if request has been cancelled, if so do not send the network error
            if(HttpEngine.threads.containsKey(requestId))
            {
                e.printStackTrace();
                HttpEngine.notifyHandler(-1, requestId, -100, e, handler);
            }
        }
        finally
        {
            HttpEngine.closeSilently(connection, requestId);
        }
    }
}
