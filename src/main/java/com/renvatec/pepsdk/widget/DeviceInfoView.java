/*
 * Scrollable diagnostic panel that gathers device and network facts and shows them as title/value
 * rows in a LinearLayout found inside its own content. init starts a single-thread executor that
 * runs DnsPingTask, which does the blocking DNS lookup and ping off the main thread.
 * DnsPingUiUpdate then calls setBasicsInfo and addSection on the UI thread and ends with
 * addCopyButton. The copy button's CopyClickListener reads the rows back and reports the text
 * through the static onClipListener, which every instance shares. destory stops the executor that
 * init created.
 */
package com.renvatec.pepsdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.renvatec.sdk.sdk_rj.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceInfoView extends NestedScrollView {

    /**
     * Static so that CopyClickListener can reach it without a view reference; a call to
     * setOnClipListener on any instance replaces it for all instances.
     */
    static OnClipListener onClipListener;

    /**
     * Created by init and released by destory; it is null before init and after destory.
     */
    private ExecutorService executor;

    /**
     * Appends a tappable copy button as the next child of linearLayout, so it copies only the rows
     * added before it. Sizes are dp converted to pixels with rounding: at density 2.625, 10dp
     * gives (int)(26.25 + 0.5) = 26 px of padding and margin, 5dp gives a 13 px corner radius, and
     * 100dp gives a 263 px width.
     */
    static void addCopyButton(Context context, LinearLayout linearLayout) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // dp 转像素
        final float density = context.getResources().getDisplayMetrics().density;
        final int padding = (int) (10 * density + 0.5f);
        params.setMargins(0, padding, 0, padding);
        textView.setLayoutParams(params);

        FrameLayout layout = new FrameLayout(context);
        layout.setId(R.id.net_copy);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.rgb(196, 109, 60));
        layout.addView(textView);

        GradientDrawable drawable = new GradientDrawable();
        final int roundDp = (int) (5 * density + 0.5f);
        drawable.setCornerRadius(roundDp); // 设置圆角半径，这里使用了5dp，需要转换为像素值
        drawable.setColor(Color.rgb(249, 236, 231)); // 设置背景颜色

        textView.setBackground(drawable);
        textView.setTextColor(Color.rgb(196, 105, 50));
        textView.setText("复制");
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, padding, padding, padding);
        textView.setWidth((int) (100 * density + 0.5f));
        linearLayout.addView(layout);

        // The listener sits on the outer frame, so a tap anywhere in the padded area copies every
        // row of the same linearLayout.
        layout.setOnClickListener(new CopyClickListener(linearLayout, context));
    }

    public DeviceInfoView(Context context) {
        this(context, null);
    }

    public DeviceInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Interrupts a running task and drops the executor; a second call, or a call before init, does
     * nothing.
     */
    public void destory() {
         if( executor!=null){
             executor.shutdownNow();
             executor = null;
         }
    }

    /**
     * Uses the Wi-Fi address only when the active network is a connected Wi-Fi network; in every
     * other case, including no active network, it falls back to scanning the interfaces.
     */
    public String getIp(Context context) {
        String result;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connManager != null ? connManager.getActiveNetworkInfo() : null;
        if (activeNetInfo != null && activeNetInfo.isConnected()
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            result = getWifiIpAddress(context);
        } else {
            result = getMobileIPAddress();
        }
        return result;
    }

    public String getWifiIpAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            // WifiInfo stores the IPv4 address with the first octet in the lowest byte, so the
            // shifts read it from low to high: 0x0101A8C0 becomes 192.168.1.1. Any exception
            // yields an empty string.
            return String.format(Locale.getDefault(), "%d.%d.%d.%d",
                    (ipAddress & 0xff),
                    (ipAddress >> 8 & 0xff),
                    (ipAddress >> 16 & 0xff),
                    (ipAddress >> 24 & 0xff));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the first IPv4 address that is not loopback, picked by its 4-byte length, across all
     * interfaces in enumeration order. It returns an empty string when there is none or the scan
     * fails.
     */
    public String getMobileIPAddress() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();

                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        byte[] bytes = inetAddress.getAddress();
                        if (bytes.length == 4) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Appends fixed rows in this order: app version, model, OS release, connected state, operator,
     * diagnosed host, connection type and IP. Each row has its own try, so a failure drops only
     * that row. It adds views, so it must run on the UI thread.
     */
    final void setBasicsInfo(Context context, String url, LinearLayout linearLayout) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String version = info.versionName;
            addSection(linearLayout, "当前应用版本:", context, version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            addSection(linearLayout, "设备型号:", context, Build.MODEL);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            addSection(linearLayout, "设备版本:", context, "Android" + Build.VERSION.RELEASE);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        try {
            addSection(linearLayout, "当前是否联网:", context, isConnected(context) ? "是" : "否");

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        try {

            // Devices without telephony get the fallback operator label and are never asked for a
            // TelephonyManager.
            boolean hasTelephonyFeature = context.getPackageManager().
                    hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
            String netWorkOperators = "";
            if (hasTelephonyFeature) {
                @SuppressLint("MissingPermission")
                TelephonyManager telephonyManager =
                        (TelephonyManager) context.
                                getSystemService(Context.TELEPHONY_SERVICE);// 取得相关系统服务
                netWorkOperators = telephonyManager.getNetworkOperatorName();
                // 返回运营商的名称
                addSection(linearLayout, "网络运营商:", context, netWorkOperators);
            } else {
                addSection(linearLayout, "网络运营商:", context, "未知");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            addSection(linearLayout, "诊断的域名:", context, url);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        try {
            // Wi-Fi is reported by name, any other active type is described by its telephony
            // network subtype, and a disconnected device gets a separate label.
            if (isConnected(context)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    addSection(linearLayout, "联网类型:", context, "WIFI");
                } else {
                    @SuppressLint("MissingPermission") TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    addSection(linearLayout, "联网类型:", context,
                            getNetworkTypeName(telephonyManager.getNetworkType()));
                }
            } else {
                addSection(linearLayout, "联网类型:", context, "未连接网络");
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            String ip = getIp(context);
            addSection(linearLayout, "本机IP :", context, ip);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Maps TelephonyManager network codes to display names. Codes not listed keep the default
     * label, which differs from the label used for NETWORK_TYPE_UNKNOWN. The chosen name is also
     * logged.
     */
    private String getNetworkTypeName(int type) {
        String typeName = "未知";
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_EDGE:
                typeName = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                typeName = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                typeName = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                typeName = "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                typeName = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                typeName = "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                typeName = "EHRPD";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                typeName = "EVDO_0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                typeName = "EVDO_A";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                typeName = "EVDO_B";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                typeName = "LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                typeName = "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                typeName = "HSPA+";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                typeName = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                typeName = "IDEN";
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                typeName = "未知网络";
                break;
        }
        Log.i("TAG", "网络类型---->" + typeName);
        return typeName;
    }

    /**
     * Builds one row: a horizontal LinearLayout with the title TextView first and the value
     * TextView second, which is the shape CopyClickListener expects. The value has weight 1, so it
     * fills the width left after the title and wraps inside it.
     */
    final void addSection(LinearLayout linearLayout, String title, Context context, String
            info) {
        LinearLayout horizonLayout = new LinearLayout(context);
        LinearLayout.LayoutParams horizonParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        horizonLayout.setLayoutParams(horizonParams);
        horizonLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView titleview = new TextView(context);
        LinearLayout.LayoutParams titleParames =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        titleview.setLayoutParams(titleParames);
        titleview.setTextColor(context.getColor(R.color.text_title));
        titleview.setTextSize(16);
        titleview.setText(title);
        horizonLayout.addView(titleview);

        TextView infoview = new TextView(context);
        LinearLayout.LayoutParams infoParames =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not dp, so the gap changes with screen density; the text
        // sizes around them are in sp.
        infoParames.setMarginStart(36);
        infoParames.setMarginEnd(36);
        infoParames.weight = 1;
        infoview.setLayoutParams(infoParames);
        infoview.setTextColor(context.getColor(R.color.text_main));
        infoview.setTextSize(14);
        infoview.setText(info);
        horizonLayout.addView(infoview);

        linearLayout.addView(horizonLayout);
    }

    /**
     * On API 23 and later it asks for the active network; earlier versions scan all networks. Any
     * exception, such as a missing service, counts as not connected.
     */
    public static boolean isConnected(final Context context) {
        try {
            final ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                    cm.getActiveNetworkInfo() : getActiveNetworkInfo(context);
            return networkInfo != null && networkInfo.isConnected();
        } catch (final Exception ignored) {
        }
        return false;
    }

    /**
     * Returns the first network that is both available and connected. It returns null when the
     * service, the list or a match is missing.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        @SuppressLint("MissingPermission") NetworkInfo result = null;
        @SuppressLint("MissingPermission") ConnectivityManager cm =
                (ConnectivityManager) context.
                        getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return result;
        // get all network info
        @SuppressLint("MissingPermission") NetworkInfo[] info = cm.getAllNetworkInfo();
        if (info == null) return result;
        // find first connected info
        for (NetworkInfo aInfo : info) {
            if (aInfo != null && aInfo.isAvailable() && aInfo.isConnected()) {
                result = aInfo;
                break;
            }
        }

        return result;
    }

    /**
     * Both views are looked up inside this view, so its inflated content must contain them. The
     * task then runs on a new single-thread executor and posts its results back to the activity.
     */
    public void init(Context context, String url) {
        executor = Executors.newSingleThreadExecutor();
        LinearLayout linearLayout = findViewById(R.id.linearlayout_net_test);
        TextView textLoading = findViewById(R.id.tv_loading);
        executor.execute(new DnsPingTask(this, context, url,
                textLoading, linearLayout));
    }

    /**
     * Returns the DNS servers from the active network's link properties on API 23 and later. Below
     * that, or when the lookup fails or yields no properties, it returns null, which DnsPingTask
     * treats as no servers.
     */
    public List<InetAddress> getDNSForActiveNetwork(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            LinkProperties lp = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                android.net.Network net = cm.getActiveNetwork();
                lp = cm.getLinkProperties(net);
            }
            if (lp != null) {
                return lp.getDnsServers();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Runs the system ping with four echo requests and blocks until it exits, so it must not run
     * on the main thread. Standard output is returned line by line, each line prefixed with a
     * newline; standard error is only logged. The process is destroyed in every case, and a
     * failure returns whatever was read so far.
     */
    public String pingHost(String host) {
        String[] command = {"/system/bin/ping", "-c", "4", host};
        Process process = null;
        String output = "";
        try {
            process = Runtime.getRuntime().exec(command);
            BufferedReader reader =
                    new BufferedReader(new InputStreamReader(process.getInputStream()));
            BufferedReader errorReader =
                    new BufferedReader(new InputStreamReader(process.getErrorStream()));

            String line;
            Log.e("TAG", "Here is the standard output of the command:\n");
            while ((line = reader.readLine()) != null) {
                Log.e("TAG", line);
                output += "\n" + line;
            }
            while ((line = errorReader.readLine()) != null) {
                Log.e("TAG", line);
            }

            // If the thread is interrupted, for example by destory, the wait ends with
            // InterruptedException, which is logged below.
            int exitValue = process.waitFor();
            Log.e("TAG", "Ping command exited with value " + exitValue);
        } catch (IOException e) {
            Log.e("TAG", "Exception in running ping command: " + e.getMessage());
        } catch (InterruptedException e) {
            Log.e("TAG", "Ping command was interrupted: " + e.getMessage());
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return output;
    }

    /**
     * Stores into the static field, so the latest call wins for every DeviceInfoView.
     */
    public void setOnClipListener(OnClipListener onClipListener) {
        DeviceInfoView.onClipListener = onClipListener;
    }

    public interface OnClipListener {
        void onClip(String info);
    }
}
