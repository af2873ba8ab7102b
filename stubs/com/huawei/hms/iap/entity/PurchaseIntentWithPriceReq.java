/* Stand-in for HMS IAP (com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq): an order for a product priced by the
 * app. */
package com.huawei.hms.iap.entity;

public class PurchaseIntentWithPriceReq {
    public String currency;
    public String developerPayload;
    public int priceType;
    public String sdkChannel;
    public String serviceCatalog;
    public String country;
    public String productName;
    public String amount;
    public String productId;
}
