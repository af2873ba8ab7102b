/* Stand-in for HMS IAP (com.huawei.hms.iap.Iap): unpaid. No Huawei ID is signed in here, so every IAP call fails
 * with 60050 (ORDER_HWID_NOT_LOGIN, nothing to resolve it with): nothing is bought, no purchase is owned or
 * consumed, and a cashier result reads as cancelled (60000, ORDER_STATE_CANCEL).
 * Test seam: only tests set testClient (to a client of their own, e.g. one that answers paid). */
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

public final class Iap {
    /** Set by tests only; null: the unpaid client below. */
    public static IapClient testClient;

    private static final IapClient UNPAID = new IapClient() {
        private <T> Task<T> notSignedIn() {
            return new Task<>(null, new IapApiException(new Status(60050)));
        }

        @Override
        public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
            return notSignedIn();
        }

        @Override
        public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
            return new PurchaseResultInfo(60000, null, null, null);
        }

        @Override
        public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
            return notSignedIn();
        }

        @Override
        public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
            return notSignedIn();
        }
    };

    private Iap() {
    }

    public static IapClient getIapClient(Activity activity) {
        return testClient != null ? testClient : UNPAID;
    }
}
