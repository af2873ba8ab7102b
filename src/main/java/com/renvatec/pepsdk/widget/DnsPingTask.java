/*
 * Background job that gathers the slow network results: DNS servers, a timed lookup of the target
 * host and ping output. It then hands them to DnsPingUiUpdate on the UI thread. Its fields also
 * carry the view, context, host and layout that the UI step reuses.
 */
package com.renvatec.pepsdk.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

class DnsPingTask implements Runnable {

    String url;
    DeviceInfoView view;
    Context context;
    TextView textLoading;
    LinearLayout linearLayout;

    DnsPingTask(DeviceInfoView view, Context context, String url,
                TextView textLoading,
                LinearLayout linearLayout) {
        this.view = view;
        this.context = context;
        this.url = url;
        this.textLoading = textLoading;
        this.linearLayout = linearLayout;
    }

    @Override
    public void run() {
        try {
            List<InetAddress> dnsServers = view.getDNSForActiveNetwork(context);
            StringBuilder builder = new StringBuilder();
            String serversString = "";
            if (dnsServers != null && dnsServers.size() > 0) {
                for (int i = 0; i < dnsServers.size(); i++) {
                    // Joins addresses with ", ", so two servers give "a, b"; with none, the row
                    // value stays empty.
                    if (builder.toString().isEmpty()) {
                        builder.append(dnsServers.get(i).getHostAddress());
                    } else {
                        builder.append(", ").append(dnsServers.get(i).getHostAddress());
                    }
                }
                serversString = builder.toString();
            }
            String resolveResult = "";
            try {
                long start = System.nanoTime();
                InetAddress address = InetAddress.getByName(url);
                // Converts nanoseconds to whole milliseconds by truncation, so 23,700,000 ns gives
                // 23 ms. An unknown host leaves the result empty.
                long usedTime = (System.nanoTime() - start) / 1000000;
                resolveResult = address.getHostAddress() + " (" + usedTime + "ms )";
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
            // The context must be an Activity to post back. Otherwise the cast fails, the outer
            // catch logs it and no rows are shown.
            String pingOutput = view.pingHost(url);
            ((Activity) context).runOnUiThread(new DnsPingUiUpdate(this, serversString,
                    resolveResult, pingOutput));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
