/*
 * Hosts a DeviceInfoView that diagnoses the host named by the pep.netcheck.host system property,
 * or a default host when it is unset; once the user copies the report, the listener closes the
 * activity.
 */
package com.renvatec.pepsdk.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renvatec.pepsdk.widget.DeviceInfoView;
import com.renvatec.sdk.sdk_rj.R;

public class PepNetWorkInfoActivity extends AppCompatActivity {

    private DeviceInfoView deviceInfoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_test);

        deviceInfoView = findViewById(R.id.device_info);
        deviceInfoView.init(this, System.getProperty("pep.netcheck.host", "netcheck.example"));

        deviceInfoView.setOnClipListener(s -> finish());
    }

    @Override
    protected void onDestroy() {
        // Shuts down the view's background executor before teardown, which interrupts a diagnosis
        // that is still running.
        deviceInfoView.destory();
        super.onDestroy();
    }
}
