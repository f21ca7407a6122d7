/*
 * OkHttp Dns that answers from an in-memory map of host name to IP strings filled by updateDns.
 * Any host with no entry falls back to the system resolver.
 */
package com.lanvara.basic.net;

import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dns;

public class HttpDns implements Dns {
    private static final String logTag = "HttpDns";

    private Map<String, List<String>> hostCache = new HashMap<>();

    public void clearDns() {
        this.hostCache.clear();
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<String> iplist = this.hostCache.get(hostname);
        Log.d(logTag, "[lookup] hostname=" + hostname + " iplist=" + iplist);
        if (iplist == null) {
            return Dns.SYSTEM.lookup(hostname);
        } else {
            // Each cached string is passed to InetAddress.getByName. For an IP literal this builds
            // the address without a network lookup, and an empty stored list yields an empty
            // result.
            List<InetAddress> list = new ArrayList<>();
            for (String ip : iplist) {
                list.add(InetAddress.getByName(ip));
            }
            return list;
        }
    }

    public void updateDns(String domain, List<String> ips) {
        hostCache.put(domain, ips);
    }
}
