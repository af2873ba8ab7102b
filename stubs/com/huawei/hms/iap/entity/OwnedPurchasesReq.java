/* Stand-in for HMS IAP (com.huawei.hms.iap.entity.OwnedPurchasesReq): which kind of owned purchases to list. */
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    public int priceType;
}
