/*
 * Describes one bottom-bar button. It is either a built-in reading mode, whose drawables and
 * colors are picked by the isPep flag, or an extension button built from a menu item, with icon
 * URLs and a page config map. The companion factories create each kind. getTextColor then turns
 * the enabled or disabled color string into an Int, and the is* properties test the button type.
 */
package com.renvatec.sdk.componentui.pdp.data

import androidx.annotation.DrawableRes
import androidx.core.graphics.toColorInt
import com.renvatec.sdk.data.PdpSDKButton
import com.renvatec.sdk.sdk_rj.R
import org.json.JSONObject

data class PdpBottomFunData(
    @DrawableRes val iconSrc: Int? = null,
    @DrawableRes val iconDisableSrc: Int? = null,
    val iconUrl: String? = null,
    val iconDisableUrl: String? = null,
    val name: String,
    val type: PdpSDKButton,
    var isEnable: Boolean = true,
    private val textColor: String? = null,
    private val disableTextColor: String? = null,
    val pdpPageMap: Map<String, JSONObject>? = null,
) {

    companion object {
        /**
         * Fallback text color. Non-Pep built-in buttons use it in both states, and it also applies
         * whenever a configured color is null or cannot be parsed.
         */
        private const val DEFAULT_TEXT_COLOR = "#555B66"

        /**
         * The built-in factories differ only in drawables, label, type and colors. With isPep
         * false, both color fields hold the default, so only the icon shows the disabled state.
         */
        fun getRepeatReadData(isPep: Boolean): PdpBottomFunData {
            return PdpBottomFunData(
                iconSrc =
                if (isPep) R.drawable.pep_bottom_repeat_reading
                else R.drawable.pdp_bottom_repeat_reading,
                iconDisableSrc = if (isPep) R.drawable.pep_bottom_repeat_reading_disable
                else R.drawable.pdp_bottom_repeat_reading_disable,
                name = "复读",
                type = PdpSDKButton.REPEAT,
                textColor = if (isPep) "#71A532" else DEFAULT_TEXT_COLOR,
                disableTextColor = if (isPep) "#D4F4AE" else DEFAULT_TEXT_COLOR
            )
        }

        fun getContinueReadData(isPep: Boolean): PdpBottomFunData {
            return PdpBottomFunData(
                iconSrc = if (isPep) R.drawable.pep_bottom_continue_reading
                else R.drawable.pdp_bottom_continue_reading,
                iconDisableSrc =
                if (isPep) R.drawable.pep_bottom_continue_reading_disable
                else R.drawable.pdp_bottom_continue_reading_disable,
                name = "连读",
                type = PdpSDKButton.CONTINUE,
                textColor = if (isPep) "#FE7386" else DEFAULT_TEXT_COLOR,
                disableTextColor = if (isPep) "#FDD6DC" else DEFAULT_TEXT_COLOR
            )
        }

        fun getFollowReadData(isPep: Boolean): PdpBottomFunData {
            return PdpBottomFunData(
                iconSrc = if (isPep) R.drawable.pep_bottom_follow_reading
                else R.drawable.pdp_bottom_follow_reading,
                iconDisableSrc =
                if (isPep) R.drawable.pep_bottom_follow_reading_disable
                else R.drawable.pdp_bottom_follow_reading_disable,
                name = if (isPep) "评测" else "跟读",
                type = PdpSDKButton.FOLLOW,
                textColor = if (isPep) "#E4930F" else DEFAULT_TEXT_COLOR,
                disableTextColor = if (isPep) "#FFDCA2" else DEFAULT_TEXT_COLOR
            )
        }

        fun getReciteReadData(isPep: Boolean): PdpBottomFunData {
            return PdpBottomFunData(
                iconSrc = if (isPep) R.drawable.pep_bottom_recite_reading
                else R.drawable.pdp_bottom_recite_reading,
                iconDisableSrc =
                if (isPep) R.drawable.pep_bottom_recite_reading_disable
                else R.drawable.pdp_bottom_recite_reading_disable,
                name = "背诵",
                type = PdpSDKButton.RECITE,
                textColor = if (isPep) "#57D8D1" else DEFAULT_TEXT_COLOR,
                disableTextColor = if (isPep) "#C4F8F5" else DEFAULT_TEXT_COLOR
            )
        }

        /**
         * No drawable resources are set here, so the icon has to come from the URLs. A null name
         * becomes an empty label. pageNumberMap is a getter that rebuilds on each access, so it is
         * computed once and stored here.
         */
        fun getBottomFunData(item: PdpBottomMenuItem): PdpBottomFunData {
            return PdpBottomFunData(
                iconUrl = item.icon,
                iconDisableUrl = item.icon_disable,
                name = item.name ?: "",
                type = PdpSDKButton.EXTENSION_BUTTON,
                textColor = item.title_color,
                disableTextColor = item.disable_title_color,
                pdpPageMap = item.pageNumberMap
            )
        }
    }

    /**
     * The color string is chosen by isEnable at call time, so toggling isEnable changes the
     * result. A null string uses the default. A string toColorInt rejects, such as "#12", throws
     * and is caught, which also yields the default.
     */
    fun getTextColor(): Int {
        val color = if (isEnable) {
            textColor
        } else {
            disableTextColor
        }
        try {
            return color?.toColorInt() ?: DEFAULT_TEXT_COLOR.toColorInt()
        } catch (e: Exception) {
            return DEFAULT_TEXT_COLOR.toColorInt()
        }
    }

    val isRepeatRead: Boolean
        get() = type == PdpSDKButton.REPEAT

    val isContinueRead: Boolean
        get() = type == PdpSDKButton.CONTINUE

    val isFollowRead: Boolean
        get() = type == PdpSDKButton.FOLLOW

    val isRecite: Boolean
        get() = type == PdpSDKButton.RECITE

    val isExtraButton: Boolean
        get() = type == PdpSDKButton.EXTENSION_BUTTON
}
