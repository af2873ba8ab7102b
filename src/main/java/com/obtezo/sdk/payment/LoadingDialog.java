package com.obtezo.sdk.payment;

import android.app.Activity;
import android.app.Dialog;

/**
 * A small spinner with "loading" text, shown while the order is created.
 */
class LoadingDialog extends Dialog {

    LoadingDialog(Activity activity) {
        super(activity, R.style.zy_progress_loading_dialog_bg);
        setContentView(R.layout.zy_view_loading_dialog);
    }
}
