/*
 * Opens an HttpURLConnection for a URL according to the active network. A connected Wi-Fi network
 * gives a direct connection. A connected mobile network gives a connection through
 * android.net.Proxy's default host and port when one is set, or a direct connection when none is
 * set. With no connected network, or on any exception, it returns null, which
 * HttpEngine.createConnection turns into status -5.
 */
package com.nd.handler;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

public final class ConnectionFactory
{
    private static Uri apnUri = Uri.parse("content://telephony/carriers");
    private static final Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
    
    public static HttpURLConnection openConnection(Context context, URL url)
    {
        HttpURLConnection connection = null;
        
        try
        {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            
            // Wi-Fi is checked first, and the mobile network is looked at only when Wi-Fi is not
            // both available and connected.
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if(wifi.isAvailable() && wifi.isConnected())
            {
                connection = (HttpURLConnection)url.openConnection();
            }
            else
            {
                NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if(mobile.isAvailable() && mobile.isConnected())
                {
                    //on mobile networks go through the carrier's default proxy when one is set
                    if(Proxy.getDefaultHost() != null) 
                    {
                        connection = (HttpURLConnection)url.openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(Proxy.getDefaultHost(), Proxy.getDefaultPort())));
                    }
                    else
                    {
                        connection = (HttpURLConnection)url.openConnection();
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Exceptions are logged and swallowed, so callers see only a null connection.
            Log.e("Exception", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
        
        return connection;
    }
}
