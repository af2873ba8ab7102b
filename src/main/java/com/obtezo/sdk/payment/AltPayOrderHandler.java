/*
 * Reuses the whole order flow of PayOrderHandler and changes only the two endpoint paths it posts
 * to, for creating an order and for querying one.
 */
package com.obtezo.sdk.payment;

import android.content.Context;

class AltPayOrderHandler extends PayOrderHandler {

    AltPayOrderHandler(Context context, PayInitConfig config) {
        super(context, config);
    }

    @Override
    public String getOrderInfoUrl() {
        return "api/v1/order/info";
    }


    @Override
    public String getCreateOrderUrl() {
        return "api/v1/order/create";
    }
}
