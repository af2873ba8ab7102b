/*
 * A transit screen that opens PayActivity for the "path" URL. When it returns to the foreground,
 * it shows a loading dialog and finishes after three seconds. The launched flag, saved across
 * recreation, tells the first resume apart from the return. On every destroy it reports the
 * transfer result, using the order numbers, user id and token read from its intent extras.
 */
package com.obtezo.sdk.payment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

public class PayTransferActivity extends Activity {

    private TransferDialog loadingDialog;
    private String externalOrderNo;
    private String zyOrderNo;
    private String userId;
    private String userToken;
    private Boolean launched = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("PayTransferActivity>>-----------onActivityResult--==============-"+requestCode +">>>>>>>>>>>>>>>" + resultCode);
        // PayActivity's close button sets 10551, so closing the payment page closes this screen
        // too. Other results fall through to onResume's delayed finish.
        if (resultCode == 10551) {
            finish();
        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            try {
                launched = savedInstanceState.getBoolean("is_launched", false);
            } catch (Exception e) {
            }
        }
        setContentView(R.layout.zy_activity_transfer);

        Intent data = getIntent();
        if (data != null) {
            externalOrderNo = data.getStringExtra("exno");
            zyOrderNo = data.getStringExtra("zyno");
            userId = data.getStringExtra("uid");
            userToken = data.getStringExtra("utk");
        }

        loadingDialog = new TransferDialog(this);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing the dialog in any way also finishes the activity.
                PayTransferActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        Logger.log("PayTransferActivity>>-----------onDestroy--==============-");
        loadingDialog.dismiss();
        // Runs on each destroy, whatever the cause, with the extras read in onCreate, which are
        // null if the intent was null.
        PaymentSdkImpl.reportTransferResult(userId, userToken, externalOrderNo, zyOrderNo);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 跳转支付宝或者微信返回时候，显示转圈过渡页面
        if (launched) {
            loadingDialog.show();
            // Posted with a 3000 ms delay, so the dialog stays up for about three seconds before
            // finish.
            TaskScheduler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.log("PayTransferActivity>>-----------jump  back--==============-");
                    PayTransferActivity.this.finish();
                }
            }, 3000L);
        } else {
            Intent intent = new Intent(PayTransferActivity.this, PayActivity.class);
            Intent data = getIntent();
            intent.putExtra("path", data.getStringExtra("path"));
            startActivityForResult(intent, 10081);
            // Set after the launch, so the resume that follows the return from PayActivity takes
            // the loading branch.
            launched = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("is_launched", launched);
        super.onSaveInstanceState(outState);
    }
}
