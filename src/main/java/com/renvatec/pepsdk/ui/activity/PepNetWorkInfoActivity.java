package com.renvatec.pepsdk.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renvatec.pepsdk.widget.DeviceInfoView;
import com.renvatec.sdk.sdk_rj.R;

public class PepNetWorkInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_test);

        DeviceInfoView deviceInfoView = findViewById(R.id.device_info);
        // Starts the background DNS lookup and ping against this host. The report rows appear once
        // they finish.
        deviceInfoView.init(this, "netcheck.example");

        // Copying the report also closes this screen.
        deviceInfoView.setOnClipListener(s -> finish());
    }
}
