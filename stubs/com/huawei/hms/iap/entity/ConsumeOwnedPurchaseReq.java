/* Stand-in for HMS IAP (com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq): which purchase to consume. */
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseReq {
    public String purchaseToken;
}
