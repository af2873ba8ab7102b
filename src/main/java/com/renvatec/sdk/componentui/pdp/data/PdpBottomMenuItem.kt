/*
 * One configurable bottom-bar button: icon URLs, label, color strings and page-range objects.
 * pageNumberMap turns the page ranges into a lookup keyed by page number string.
 */
package com.renvatec.sdk.componentui.pdp.data

import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class PdpBottomMenuItem(
    val icon: String? = null,
    val name: String? = null,
    val icon_disable: String? = null,
    val title_color: String? = null,
    val disable_title_color: String? = null,
    val pages: List<JSONObject>? = null,
) {
    // Maps every page number in each page range to that range's config
    val pageNumberMap: Map<String, JSONObject>
        get() {
            // The map is rebuilt on every access. A later range overwrites an earlier one on any
            // page they share.
            val res = mutableMapOf<String, JSONObject>()
            pages?.forEach { jsonObj ->
                var start = jsonObj.optInt("start_page_num", -100)
                var end = jsonObj.optInt("end_page_num", -100)
                // A missing bound reads as -100. If either bound is negative, only the two bound
                // keys are stored; for example, start 3 with no end gives keys "3" and "-100".
                if (start < 0 || end < 0) {
                    res[start.toString()] = jsonObj
                    res[end.toString()] = jsonObj
                } else {
                    // Every page from start to end inclusive gets an entry; for example, 2 to 4
                    // gives "2", "3" and "4", and start greater than end adds nothing.
                    while (start <= end) {
                        res[start.toString()] = jsonObj
                        start++
                    }
                }
            }
            return res
        }
}
