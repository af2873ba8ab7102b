/*
 * Checks the reader's landscape chrome with the SampleBookReader helper. In landscape the left
 * menu and title bar show, and the catalogue entry opens the catalogue. A rotation while reading
 * tells the host and keeps the shown page in view inside its spread. Menu visibility is judged by
 * the alpha of the catalogue entry's grandparent, read after idle(500). tearDown forgets the books
 * the reader saved.
 */
package com.renvatec.sdk.componentui.pdp.component

import android.app.Application
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.renvatec.sdk.componentui.pdp.component.SampleBookReader.idle
import com.renvatec.sdk.componentui.pdp.component.SampleBookReader.waitFor
import com.renvatec.sdk.data.PdpSDKBookInfo
import com.renvatec.sdk.sdk_rj.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LandscapeLeftMenuComponentTest {

    @Test
    @Config(qualifiers = "land")
    fun inLandscapeTheLeftMenuAndTheTitlesLandscapeBarShowAndTheMenuOpensTheCatalogue() {
        val reader = SampleBookReader.open()
        // page 1 sits on the right of the first spread, the cover on its left
        assertEquals("1", reader.viewModel.currentBookPage?.rightBookPage?.pageNo)
        idle(500)
        val catalog = reader.findViewById<View>(R.id.tv_catalog)
        // The entry must be shown and its menu fully opaque.
        assertTrue(catalog.isShown && (catalog.parent.parent as View).alpha == 1f)
        assertTrue(reader.findViewById<View>(R.id.cl_landscape).isShown)
        catalog.performClick()
        waitFor { reader.viewModel.showCatalogComponent.takeIf { it } }
    }

    @Test
    fun aRotationTellsTheHostAndShowsTheShownPageInItsSpread() {
        val heard = mutableListOf<Pair<Boolean, PdpSDKBookInfo>>()
        val reader = SampleBookReader.open(object : SampleBookReader.Host() {
            override fun onOrientationChanged(isLandscape: Boolean, data: PdpSDKBookInfo) { heard += isLandscape to data }
        })
        // Index 2 is page 103, which is waited for before rotating.
        reader.viewModel.jumpSpecificPageIndex(2)
        waitFor { reader.viewModel.currentBookPage?.takeIf { it.page_id == 103L } }
        // Only the qualifiers change; the reader is then handed the new configuration directly.
        RuntimeEnvironment.setQualifiers("+land")
        reader.onConfigurationChanged(reader.resources.configuration)
        waitFor { reader.findViewById<View>(R.id.rightItemView)?.takeIf { it.isShown } }
        // Page 103 sits in the spread of pages 2 and 3, which is adapter item 1.
        assertEquals(1, reader.findViewById<ViewPager2>(R.id.viewpage2).currentItem)
        assertEquals(2, reader.adapter.itemCount)
        // The host hears exactly one orientation change, carrying that spread's left and right
        // pages.
        assertEquals(listOf("2", "3"), heard.single().second.let { listOf(it.leftPage?.pageNo, it.rightPage?.pageNo) })
        idle(500)
        val menu = reader.findViewById<View>(R.id.tv_catalog).parent.parent as View
        assertTrue(heard.single().first && menu.alpha == 1f)
        RuntimeEnvironment.setQualifiers("+port")
        reader.onConfigurationChanged(reader.resources.configuration)
        idle(500)
        // Back in portrait, the menu's alpha returns to 0.
        assertEquals(0f, menu.alpha)
    }

    @After
    fun tearDown() = SampleBookReader.forgetBooks()
}
