/*
 * Stores an OSS token string per user under OSS_TOKEN + userId; an absent token reads as empty.
 */
package com.renvatec.sdk.nb_tools.oss

internal object OssPreferences {
   fun getOssToken(userId: String) = PreferencesUtil.getValue(OSS_TOKEN + userId, "")

   fun saveOssToken(userId: String, tokenStr: String) {
       PreferencesUtil.setValue(OSS_TOKEN + userId, tokenStr)
   }
}
