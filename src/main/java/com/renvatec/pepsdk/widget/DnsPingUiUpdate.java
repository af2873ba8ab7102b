/*
 * UI-thread step that hides the loading text and appends the report. It adds the basic rows, then
 * the DNS servers, lookup result and ping output computed by DnsPingTask, and last the copy
 * button, so the button sits below every row and copies all of them.
 */
package com.renvatec.pepsdk.widget;

import android.view.View;

class DnsPingUiUpdate implements Runnable {

    final DnsPingTask pingTask;

    String dnsServers;
    String resolveResult;
    String pingOutput;

    DnsPingUiUpdate(DnsPingTask pingTask, String dnsServers, String resolveResult,
                    String pingOutput) {
        this.pingTask = pingTask;
        this.dnsServers = dnsServers;
        this.resolveResult = resolveResult;
        this.pingOutput = pingOutput;
    }

    @Override
    public void run() {
        try {
            pingTask.textLoading.setVisibility(View.GONE);
            // The basic facts are read here on the UI thread when the report is shown, not at the
            // same time as the background probes.
            pingTask.view.setBasicsInfo(pingTask.context, pingTask.url, pingTask.linearLayout);
            pingTask.view.addSection(pingTask.linearLayout, "本机DNS :", pingTask.context,
                    dnsServers);
            pingTask.view.addSection(pingTask.linearLayout, "DNS解析结果 :", pingTask.context,
                    resolveResult);
            pingTask.view.addSection(pingTask.linearLayout, "TCP连接测试 :", pingTask.context,
                    pingOutput);
            DeviceInfoView.addCopyButton(pingTask.context, pingTask.linearLayout);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
