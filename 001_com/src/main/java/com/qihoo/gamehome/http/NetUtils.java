/*
 * Small network helpers: pulling the host out of a URL, resolving it to an address string, and
 * finding the device's first non-loopback IP address.
 */
package com.qihoo.gamehome.http;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

public class NetUtils {

    public static String extractHost(String url) {
        // 'http://' or 'https://' first
        int index1 = url.indexOf('/');
        int index2 = url.indexOf('/', index1 + 2);
        String host;
        if (index2 == -1) {
            host = url.substring(index1 + 2);
        } else {
            host = url.substring(index1 + 2, index2);
        }
        return host;
    }

    public static String resolveHostAddress(String url) {
        String host = "";
        try {
            String extractedHost = extractHost(url);
            InetAddress address = InetAddress.getByName(extractedHost);
            host = address.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return host;
    }

    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // The first non-loopback address found wins, IPv4 or IPv6; null is returned
                    // when none exists or the interfaces cannot be listed.
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            // ignored
        }
        return null;
    }

}
