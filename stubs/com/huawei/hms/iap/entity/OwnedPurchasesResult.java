/* Stand-in for HMS IAP (com.huawei.hms.iap.entity.OwnedPurchasesResult): the owned purchases (JSON) with their
 * signatures. */
package com.huawei.hms.iap.entity;

import java.util.List;

/**
 * Unlike the HMS IAP class, which also returns a continuation token for fetching further pages,
 * this stub holds only these three values.
 */
public class OwnedPurchasesResult {
    private final List<String> inAppPurchaseDataList;
    private final List<String> inAppSignature;
    private final String signatureAlgorithm;

    public OwnedPurchasesResult(List<String> inAppPurchaseDataList, List<String> inAppSignature,
                                String signatureAlgorithm) {
        this.inAppPurchaseDataList = inAppPurchaseDataList;
        this.inAppSignature = inAppSignature;
        this.signatureAlgorithm = signatureAlgorithm;
    }

    public List<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }

    public List<String> getInAppSignature() {
        return inAppSignature;
    }

    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }
}
