/* Stand-in for HMS update SDK (com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo): a newer version on
 * AppGallery (the update stand-in never finds one). */
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
}
