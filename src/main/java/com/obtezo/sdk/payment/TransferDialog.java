package com.obtezo.sdk.payment;

import android.app.Activity;

/**
 * The spinner PayTransferActivity shows after the user comes back from the cashier.
 */
class TransferDialog extends LoadingDialog {

    TransferDialog(Activity activity) {
        super(activity);
    }
}
