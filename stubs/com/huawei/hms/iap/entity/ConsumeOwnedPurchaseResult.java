/* Stand-in for HMS IAP (com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult): a purchase was consumed (the app
 * reads nothing of it). */
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
