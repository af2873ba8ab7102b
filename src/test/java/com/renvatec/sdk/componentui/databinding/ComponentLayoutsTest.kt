/*
 * Inflates each generated view binding of the component layouts under an AppCompat theme. A layout
 * missing a view its binding expects makes inflate throw, which fails the test. The follow and
 * recite layouts are then checked through their included bottom bar. The score view's second child
 * is the text label: on follow it is set with setText, and on recite it keeps its layout text.
 */
package com.renvatec.sdk.componentui.databinding

import android.app.Application
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.viewbinding.ViewBinding
import com.renvatec.sdk.reader.databinding.PdpItemSentenceSplittingBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ComponentLayoutsTest {
    @Test
    fun everyLayoutHasTheViewsItsBindingBinds() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val inflater = LayoutInflater.from(context)
        val parent = FrameLayout(context)
        // Every binding's static inflate shares the (inflater, parent, attachToParent) shape, so
        // the references fit one list type.
        val inflates = listOf<(LayoutInflater, FrameLayout, Boolean) -> ViewBinding>(
            CommonEvaluationTipsComponentBinding::inflate, PdpItemBottomFunctionBinding::inflate,
            PdpItemDirectoryBinding::inflate, PdpItemFollowSentenceBinding::inflate,
            PdpItemReciteSentenceBinding::inflate, PdpItemSettingBinding::inflate,
            PdpLayoutBottomFunctionComponentBinding::inflate, PdpLayoutCatalogComponentBinding::inflate,
            PdpLayoutContinueReadingComponentBinding::inflate, PdpLayoutEvaluationComponentBinding::inflate,
            PdpLayoutLeftMenuComponentBinding::inflate, PdpLayoutLongSentenceBinding::inflate,
            PdpLayoutRepeatReadingComponentBinding::inflate, PdpLayoutSentenceSplittingComponentBinding::inflate,
            PdpLayoutSettingComponentBinding::inflate, PdpLayoutSingleEvaluationComponentBinding::inflate,
            PdpLayoutTitleComponentBinding::inflate, PdpScoresComponentBinding::inflate,
            PdpWordScoreTextViewBinding::inflate, PdpItemSentenceSplittingBinding::inflate,
        )
        // attachToParent is false, so the parent only provides layout params and never collects
        // the inflated views.
        inflates.forEach { it(inflater, parent, false) }
        // the follow and recite layouts reach the bottom bar through the included binding
        val follow = PdpLayoutFollowComponentBinding.inflate(inflater, parent, false)
        val recite = PdpLayoutReciteComponentBinding.inflate(inflater, parent, false)
        follow.includeInteract.ivScore.setText("跟读成绩")
        // setText on the score view shows up in its second child, which must be a TextView.
        assertEquals("跟读成绩", (follow.includeInteract.ivScore.getChildAt(1) as TextView).text)
        assertEquals("成绩", (recite.includeInteract.ivScore.getChildAt(1) as TextView).text)
    }
}
