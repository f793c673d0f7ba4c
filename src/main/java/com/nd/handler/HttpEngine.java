/*
 * Runs each HTTP request on its own thread and reports its progress to a CallbackHandler as
 * Messages whose what is a type code, arg1 the request id and arg2 a status. get2 and post pick a
 * free id, register the thread in threads and start a GetTask or PostTask. Those tasks call
 * createConnection, connect and followRedirect (GET only), then writeBody (POST only) and
 * readResponse, and finally closeSilently. The synchronized static maps keyed by request id are
 * shared by all tasks. Entries in threads and connections mark live requests, and headers carries
 * the built header map from createConnection to followRedirect until readResponse or writeBody
 * removes it.
 */
package com.nd.handler;

import android.content.Context;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

final class HttpEngine
{
    //active connections by request id
    static Map connections = Collections.synchronizedMap(new HashMap());
    private static Map cache = Collections.synchronizedMap(new HashMap());
    
    /**
     * Holds a request's declared body length, put by readResponse only when it is 1 or more.
     */
    static Map contentLengths = Collections.synchronizedMap(new HashMap());
    private static DecimalFormat decimalFormat = new DecimalFormat("0.0");
    
    /**
     * Holds each request's worker thread, put before the thread starts and removed by
     * closeConnection. The tasks treat an id missing here as cancelled and send no error for it.
     */
    static Map threads = Collections.synchronizedMap(new HashMap());
    /**
     * Holds, per request id, the header map built by createConnection, which followRedirect reads
     * to reapply the Boolean flags.
     */
    static Map headers = Collections.synchronizedMap(new HashMap());
    static Map headerFields = Collections.synchronizedMap(new HashMap());
    private static long timestamp = 0;

    /**
     * When false, storeHeaderFields keeps nothing.
     */
    static boolean recordHeaders = true;
    
    /**
     * connect and getResponseCode may throw IOException, which the calling task reports. A code of
     * -1 means the reply was not valid HTTP, and no type-1 message is sent for it.
     */
    static int connect(int requestId, HttpURLConnection connection, CallbackHandler handler) throws IOException
    {
        connection.connect();
        
        int responseCode = connection.getResponseCode();
        
        if(responseCode != -1)
        {
            sendMessage(1,requestId,responseCode,null,0,handler);
        }
        return responseCode;
    }
    
    /**
     * This gives null for an unknown id, or for an id whose request has already been closed.
     */
    public static HttpURLConnection getConnection(int requestId)
    {
        HttpURLConnection connection = null;
        
        connection = (HttpURLConnection)connections.get(requestId);
        
        return connection;
    }
    
    static HttpURLConnection createConnection(Context context, String url, HashMap extraHeaders, int requestId, CallbackHandler handler) throws MalformedURLException
    {
        // Spaces become %20 before encodeUrl, which passes characters 0 to 255 through unchanged
        // and so would leave a space as it is.
        String tmpUrl = encodeUrl(url.replace(" ", "%20"));
        
        HttpURLConnection connection = ConnectionFactory.openConnection(context, new URL(tmpUrl));
        
        if(connection != null)
        {
            // Message type 0 with status 0 tells the handler a connection object exists. Status -5
            // below means ConnectionFactory found no usable network, or failed.
            sendMessage(0,requestId,0,null,0,handler);
            connection.setConnectTimeout(HttpConfig.connectTimeout);
            connection.setReadTimeout(HttpConfig.readTimeout);
            HashMap tempHeaders = buildHeaders(extraHeaders);
            Set headerSet = tempHeaders.entrySet();
            
            for(Iterator i = headerSet.iterator(); i.hasNext();)
            {
                Map.Entry entry = (Map.Entry)i.next();
                Object value = entry.getValue();
                String key = (String)entry.getKey();

                // Boolean entries become connection flags, and only the four known keys are acted
                // on. Any other value is cast to String, so a non-String value such as an Integer
                // would throw ClassCastException.
                if(value instanceof Boolean)
                {
                    if(key.equals("DOINPUT"))
                    {
                        connection.setDoInput(Boolean.valueOf(value.toString()).booleanValue());
                    }
                    else if(key.equals("DOOUTPUT"))
                    {
                        connection.setDoOutput(Boolean.valueOf(value.toString()).booleanValue());
                    }
                    else if(key.equals("USECACHES"))
                    {
                        connection.setUseCaches(Boolean.valueOf(value.toString()).booleanValue());
                    }
                    else if(key.equals("ALLOWUSERINTERACTION"))
                    {
                        connection.setAllowUserInteraction(Boolean.valueOf(value.toString()).booleanValue());
                    }
                }
                else
                {
                    connection.setRequestProperty(key, (String)value);
                }
            }
            
            // Stored for followRedirect, because the redirected connection needs the same flags.
            headers.put(requestId, tempHeaders);
            return connection;
        }
        
        sendMessage(0,requestId,-5,null,0,handler);
        return null;
    }
    
    //for redirected requests, try again using the redirected Url
    static HttpURLConnection followRedirect(String url, HttpURLConnection connection, int responseCode, int requestId, CallbackHandler handler, String method, Map requestHeaders) throws IOException
    {
        // Only 301 and 302 with a Location header are followed, and only one hop. Any other code
        // leaves the connection unchanged apart from registering it again.
        if((responseCode == 301 || responseCode == 302) && connection.getHeaderField("location") != null)
        {
            connection.disconnect();
            String newUrl = connection.getHeaderField("location");
            
            if(newUrl != null)
            {
                if(!newUrl.startsWith("http://") && !newUrl.startsWith("https://"))
                {
                    if(url.startsWith("http://") || url.startsWith("https://"))
                    {
                        newUrl = new URL(new URL(url), newUrl).toString();
                    }
                }
            }
            
            String encodeUrl = HttpEngine.encodeUrl(newUrl.replace(" ", "%20"));
            // The redirected connection is opened directly with url.openConnection rather than
            // through ConnectionFactory, so the carrier proxy is not applied to it.
            HttpURLConnection newConnection = (HttpURLConnection)new URL(encodeUrl).openConnection();
            newConnection.setConnectTimeout(HttpConfig.connectTimeout);
            newConnection.setReadTimeout(HttpConfig.readTimeout);
            boolean sameHost = newConnection.getURL().getHost().equalsIgnoreCase(connection.getURL().getHost());
            
            Set headerSet = requestHeaders.entrySet();
            
            //copy headers from original request to the redirect request
            for(Iterator i = headerSet.iterator(); i.hasNext();)
            {
                Map.Entry entry = (Map.Entry)i.next();
                // getRequestProperties gives a List per header, and only its first value is
                // carried over.
                Object value = (Object)((List)entry.getValue()).get(0);
                String key = (String)entry.getKey();
                // Credentials and cookies are carried over only to the same host, compared without
                // regard to case. A redirect to another host drops Authorization, Cookie and
                // Proxy-Authorization.
                if(!sameHost && ("Authorization".equalsIgnoreCase(key) || "Cookie".equalsIgnoreCase(key) || "Proxy-Authorization".equalsIgnoreCase(key)))
                {
                    continue;
                }
                newConnection.setRequestProperty(key, (String)value);
            }
            
            // headers.get returns null if readResponse or writeBody has already removed this id,
            // so this must run before them.
            HashMap newHeaders = (HashMap)headers.get(requestId);
            headerSet = newHeaders.entrySet();
            
            for(Iterator i = headerSet.iterator(); i.hasNext();)
            {
                Map.Entry entry = (Map.Entry)i.next();
                Object value = entry.getValue();
                String key = (String)entry.getKey();

                if(value instanceof Boolean)
                {
                    if(key.equals("DOINPUT"))
                    {
                        newConnection.setDoInput(Boolean.valueOf(value.toString()).booleanValue());
                    }
                    else if(key.equals("DOOUTPUT"))
                    {
                        newConnection.setDoOutput(Boolean.valueOf(value.toString()).booleanValue());
                    }
                    else if(key.equals("USECACHES"))
                    {
                        newConnection.setUseCaches(Boolean.valueOf(value.toString()).booleanValue());
                    }
                    else if(key.equals("ALLOWUSERINTERACTION"))
                    {
                        newConnection.setAllowUserInteraction(Boolean.valueOf(value.toString()).booleanValue());
                    }
                }
            }
            
            // Message type 5 carries the new URL as obj, and the type-1 message that follows
            // carries the redirected response code.
            sendMessage(5,requestId,0,newConnection.getURL().toString(),0,handler);
            newConnection.setRequestMethod(method);
            newConnection.connect();
            sendMessage(1,requestId,newConnection.getResponseCode(),null,0,handler);
            
            connection = newConnection;
        }
        
        connections.put(requestId, connection);
        return connection;
    }
    
    private static HashMap buildHeaders(HashMap map)
    {
        HashMap result = new HashMap();
        
        result.put("ACCEPT","*/*");
        result.put("CONNECTION","Keep-Alive");
        result.put("CONTENT-TYPE","application/octet-stream");
        result.put("ACCEPT-LANGUAGE","zh-cn");
        result.put("ACCEPT-CHARSET","UTF-8");
        result.put("DOINPUT",true);
        result.put("DOOUTPUT",true);
        result.put("USECACHES",true);
        result.put("ALLOWUSERINTERACTION",true);
        
        if(map == null || map.isEmpty())
        {
            return result;
        }
    
        Set set = map.entrySet();
        
        for(Iterator i = set.iterator(); i.hasNext();)
        {
            Map.Entry entry = (Map.Entry)i.next();
            Object value = entry.getValue();
            String key = ((String)entry.getKey()).toUpperCase();
            result.put(key,value);
        }
        return result;
    }
    
    /**
     * Picks a random start from 0 to 999, then steps up past 0 and past any id still in
     * connections or threads. For example, a start of 0 gives 1, or 2 if 1 is taken. get2 and post
     * call it under a lock on HttpEngine.class, together with threads.put, so two requests cannot
     * get the same id.
     */
    private static int nextRequestId()
    {
        int result = 0;
        
        result = (int)(Math.random() * 1000);
        while(connections.containsKey(result) || threads.containsKey(result) || result == 0)
        {
            result++;
        }
        return result;
    }
 
    /**
     * Sends what=messageType, arg1=requestId, arg2=statusCode, obj=data. The types used are 0 for
     * connection opened, 1 for response code, 2 for percent read, 3 for done, 4 for Long[]{bytes,
     * total}, 5 for redirect URL, -1 for error and -2 for closed. A delay of 0 becomes 10 ms, and
     * a null handler drops the message.
     */
    static void sendMessage(int messageType, int requestId, int statusCode, Object data, long delay, CallbackHandler handler)
    {
        if(handler != null)
        {
            Message message = handler.obtainMessage(messageType, requestId, statusCode, data);
            handler.sendMessageDelayed(message, (delay == 0) ? 10 : delay);
        }
    }
    
    static void notifyHandler(int messageType, int requestId, int statusCode, Object data, CallbackHandler handler)
    {
        sendMessage(messageType, requestId, statusCode, data, 0, handler);
    }
    
    /**
     * Acts only on an id whose connection is already in connections. closeConnection interrupts
     * the thread, removes the id from threads so the task sends no error for it, disconnects, and
     * sends message -2 after 50 ms.
     */
    protected static void cancel(int requestId, CallbackHandler handler)
    {
        try
        {
            HttpURLConnection connection = (HttpURLConnection)connections.get(requestId);
            
            if(connection != null)
            {
                closeConnection(connection, requestId, handler);
            }
        }
        catch( Exception e)
        {
            e.printStackTrace();
        }
    }
    
    static void readResponse(int responseCode, HttpURLConnection connection, int requestId, ByteData response, long contentLength, CallbackHandler handler) throws IOException
    {
        // The header map is needed only by followRedirect, which has already run, so it is dropped
        // here.
        headers.remove(requestId);
        
        // 301 and 302 are read too, since a redirected GET still passes its first response code.
        if(responseCode == 200 || responseCode == 206 || responseCode == 301 || responseCode == 302)
        {
            InputStream is = connection.getInputStream();
            try
            {

            String contentEncoding = connection.getContentEncoding();
            
            //progress is only reported for plain bodies of known length
            boolean showProgress = true;

            // The gzip wrapper is used only when the body is not empty, and progress is then
            // turned off, since the length counts compressed bytes.
            is = new BufferedInputStream(is);
            // mark, read and reset look at one byte without using it up, so an empty body is
            // detected before GZIPInputStream, which reads a header on creation and would fail on
            // an empty stream.
            is.mark(1);
            int contextLength = (is.read() == -1) ? 0 : 1;
            is.reset();

            if (contentEncoding != null && contentEncoding.toLowerCase().indexOf("gzip") > -1 && contextLength > 0)
            {
                is = new GZIPInputStream(is);
                showProgress = false;
            }

            // A missing length, reported as -1, turns progress off and leaves contentLengths
            // without an entry.
            if (contentLength < 1)
            {
                showProgress = false;
            }
            else
            {
                contentLengths.put(requestId, contentLength);
            }

            ByteArrayOutputStream bufferOutput = new ByteArrayOutputStream();
            long currentBytesRead = 0L;

            int size = 1024;
            byte[] buff = new byte[size];
            System.currentTimeMillis();
            int previousPercentage = 0;
            int bytes_read;

            while ((bytes_read = is.read(buff)) > 0)
            {
                bufferOutput.write(buff, 0, bytes_read);

                // Progress also needs a configListener or payListener on the handler.
                if (showProgress && (handler.configListener != null || handler.payListener != null))
                {
                    currentBytesRead += bytes_read;
                    // For example, a contentLength of 4096 after 1024 bytes gives 25, and a type-2
                    // message is sent only when the whole percentage rises.
                    int currentPercentage = (int) ((double) (currentBytesRead * 100) / contentLength);
                    if (currentPercentage > previousPercentage)
                    {
                        sendMessage(2, requestId, currentPercentage, null, 0, handler);

                        if (handler.payListener != null)
                        {
                            reportProgress(currentBytesRead, contentLength, requestId, handler);
                        }
                        previousPercentage = currentPercentage;
                    }
                }
            }
            // An empty body leaves the response holder untouched.
            if (bufferOutput.size() > 0)
            {
                response.setData(bufferOutput.toByteArray());
            }
            }
            finally
            {
                is.close();
            }

            // The type-3 completion message is sent only after the stream is closed. Codes outside
            // the list, such as 404, send -1 with status -1 and read no body.
            sendMessage(3, requestId, 0, null, 0, handler);
            return;
        }
        
        sendMessage(-1, requestId, -1, null, 0, handler);
    }
    
    static void storeHeaderFields(int requestId, Map fields)
    {
        if(recordHeaders)
        {
            headerFields.put(requestId, fields);
        }
    }
    
    /**
     * Type 4 carries absolute byte counts as a Long array of {current, total}, unlike type 2,
     * which carries a percentage.
     */
    private static void reportProgress(long current, long total, int requestId, CallbackHandler handler)
    {
        sendMessage(4, requestId, 0, new Long[] {current,total}, 0, handler);
    }
    
    /**
     * Copies the body to the request stream in 1024-byte blocks and closes both streams, the input
     * even if closing the output throws. A null output stream copies nothing and closes nothing,
     * but the header map is still removed.
     */
    static void writeBody(OutputStream out, InputStream bi, int requestId, long totalBytes, CallbackHandler handler) throws IOException
    {
        headers.remove(requestId);
        
        if(out != null) 
        {
            byte[] buff = new byte[1024];
            int bytes_read;
            int previousPercentage = 0;
            int currentPercentage = 0;
            long currentBytesTx = 0L;
            long startTime = System.currentTimeMillis();
            long bytesRead = 0L;
            try
            {
            
            while((bytes_read = bi.read(buff)) != -1)
            {
                out.write(buff, 0, bytes_read);
                //report upload progress only when a listener is set
                if(handler.configListener != null || handler.payListener != null)
                {
                    currentBytesTx += (long)bytes_read;
                    // For example, a total of 3000 bytes after a first block of 1024 gives 34, and
                    // only a payListener gets a type-4 message for the rise. Uploads send no
                    // type-2 percentages.
                    currentPercentage = (int)((100L * currentBytesTx) / totalBytes);
                    if(currentPercentage > previousPercentage)
                    {
                        if(handler.payListener != null)
                        {
                            reportProgress(currentBytesTx, totalBytes, requestId, handler);
                            bytesRead = currentBytesTx;
                            previousPercentage = currentPercentage;
                        }
                        else
                        {
                            previousPercentage = currentPercentage;
                        }
                    }
                }
            }
            }
            finally
            {
                try
                {
                    out.close();
                }
                finally
                {
                    bi.close();
                }
            }
        }
    }
    
    /**
     * Used by the tasks' finally blocks, so the normal end of a request clears its entries without
     * a -2 message.
     */
    static void closeSilently(HttpURLConnection connection, int requestId)
    {
        closeConnection(connection, requestId, null);
    }
    
    static void closeConnection(HttpURLConnection connection, int requestId, CallbackHandler handler)
    {
        try
        {
            // The thread is interrupted and removed before disconnecting, so the task's generic
            // catch finds no threads entry and sends no error.
            Thread thread = (Thread)threads.get(requestId);
            if(thread != null)
            {
                thread.interrupt();
                threads.remove(requestId);
            }
            
            if(connection != null)
            {
                connection.disconnect();
            }
            connections.remove(requestId);
            if(handler != null)
            {
                sendMessage(-2, requestId, 0, null, 50, handler);
            }
        }
        catch( Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Characters from 0 to 255 pass through unchanged. Any other character is turned into its
     * UTF-8 bytes, rebuilt as a String and passed through URLEncoder.encode.
     */
    private static String encodeUrl(String url)
    {
        StringBuffer valueBuilder = new StringBuffer();

        int len = url.length();
        for (int i = 0; i < len; ++i) 
        {
            char c = url.charAt(i);
            if (c >= 0 && c <= 255) 
            {
                valueBuilder.append(c);
            } 
            else 
            {
                byte[] b = new byte[0];
                try 
                {
                    b = Character.toString(c).getBytes("UTF-8");
                } 
                catch (Exception ex) 
                {
                }

                for (int j = 0; j < b.length; ++j) 
                {
                    int k = b[j];
                    if (k < 0)
                    {
                        k += 256;
                    }
                    b[j] = (byte)k;
                }

                valueBuilder.append(URLEncoder.encode(new String(b)));
            }
        }
        return valueBuilder.toString();
    }

    protected final int get2(String url, ByteData response, CallbackHandler handler, Context context)
    {
        int requestId;
        Thread thread;
        // The id is picked and the thread registered under one lock, before start, so the running
        // task and cancel both find the threads entry.
        synchronized(HttpEngine.class)
        {
            requestId = HttpEngine.nextRequestId();
            thread = new Thread((Runnable)new GetTask(this, requestId, context, url, handler, response));
            threads.put(requestId, thread);
        }
        thread.start();
        
        return requestId;
    }
    
    protected final int post(String url, byte[] sendData, ByteData response, CallbackHandler handler, Context context)
    {
        int requestId;
        Thread thread;
        synchronized(HttpEngine.class)
        {
            requestId = HttpEngine.nextRequestId();
            thread = new Thread((Runnable)new PostTask(this, requestId, context, url, handler, sendData, response));
            threads.put(requestId, thread);
        }
        thread.start();
        
        return requestId;
    }
}
