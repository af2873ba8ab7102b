/*
 * Runs a slide-in catalogue drawer for the book reader: a side panel (clDir) over a dimming shade,
 * opened and closed as viewModel.catalogVisibleFlow emits. The list is filled from the book's flat
 * audio entries. Choosing an entry jumps the view model to the matching page, and page changes
 * flow back to move the adapter's highlight. The shade and close button close the catalogue by
 * clearing viewModel.showCatalogComponent rather than calling hide directly. orientationChange
 * resizes the drawer and rebuilds the list when its width share changes.
 */
package com.renvatec.sdk.componentui.pdp.component

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.MagicBook
import com.renvatec.sdk.bookreader.listener.BookPageChangeListener
import com.renvatec.sdk.bookreader.widget.BaseBindingComponent
import com.renvatec.sdk.componentui.databinding.PdpLayoutCatalogComponentBinding
import com.renvatec.sdk.componentui.pdp.adapter.PdpCatalogAdapter
import com.renvatec.sdk.nb_tools.NBViewKt
import com.renvatec.sdk.nb_tools.getPxWithDp
import com.renvatec.sdk.nb_tools.animation.SimplePropertyAnimatorListener
import com.gyf.immersionbar.ImmersionBar
import com.renvatec.sdk.sdk_rj.R
import kotlinx.coroutines.launch

/**
 * PDP 书籍目录组件
 */
class PdpCatalogComponent private constructor() : BaseBindingComponent<PdpLayoutCatalogComponentBinding>() {

    override val componentType: ComponentType
        get() = ComponentType.CATALOGUE

    override fun initData() {
    }

    override fun initView() {
        // On notch screens the drawer's top padding becomes the notch height, delivered through
        // the callback, so the list starts below the cutout; the other sides are set to zero.
        if (ImmersionBar.hasNotchScreen(binding.root)) {
            ImmersionBar.getNotchHeight(activity) {
                binding.clDir.setPadding(0, it, 0, 0)
            }
        }

        // 这里需要设置view为不可见
        binding.root.alpha = 0f
        // hide slides the drawer left by clDir.measuredWidth, which is still 0 before the first
        // measure, so it is posted to run after layout.
        binding.root.post {
            hide()
        }

        viewModelStatusListener()
        // The catalogue starts closed.
        viewModel.showCatalogComponent = false
        with(NBViewKt) {
            // Tapping the dimmed shade closes the catalogue like the close button, but without the
            // click sound.
            binding.viewShade.limitFastClick {
                viewModel.showCatalogComponent = false
            }
            binding.ivClose.limitFastClick {
                activity.playBookSound(
                    "sounds/1_按钮点击、开关音效.mp3"
                )
                viewModel.showCatalogComponent = false
            }
        }
    }

    /**
     * Each collector runs in its own coroutine because collect suspends for as long as the flow
     * lives; one loop would never reach the second flow.
     */
    private fun viewModelStatusListener() {
        launch {
            viewModel.catalogVisibleFlow.collect {
                if (it) show()
                else hide()
            }
        }
        launch {
            viewModel.bookFlow.collect { bookEntity ->
                binding.tvTitle.text = bookDataProvider.bookInfo?.bookName
                // Every bookFlow emission replaces the adapter, while the title comes from
                // bookDataProvider rather than the emitted entity.
                setAdapter(bookEntity.magicBook)
            }
        }
        // The safe cast means page changes are ignored until setAdapter has installed a
        // PdpCatalogAdapter.
        viewModel.addPageChangeListener(object : BookPageChangeListener {
            override fun onBookPageChange(position: Int, bookPage: BookPage) {
                (binding.recyclerView.adapter as? PdpCatalogAdapter)?.setCurrentPage(bookPage)
            }
        })
    }

    /**
     * 目录设置
     */
    fun setAdapter(magicBook: MagicBook?) {
        // An empty or null v3 list falls back to v2; for example, an empty v3 with 12 v2 entries
        // yields those 12. If both are null, the current adapter is left unchanged.
        val bookaudio = magicBook?.bookaudio_v3_flat?.takeIf { it.isNotEmpty() }
            ?: magicBook?.bookaudio_v2_flat
        if (bookaudio != null) {
            binding.recyclerView.adapter =
                PdpCatalogAdapter(context, bookaudio).apply {
                    // Each tap plays the sound and jumps only when the entry is not already the
                    // current page, but the catalogue is closed in every case.
                    itemClickCallback = {
                        activity.playBookSound(
                            "sounds/1_按钮点击、开关音效.mp3"
                        )
                        if (it.page_id != viewModel.currentBookPage?.page_id) {
                            // The labelled run lets return@loop stop forEachIndexed at the first
                            // match. In landscape an entry that matches the right-hand page of a
                            // spread jumps to that spread's index (portrait pages keep it too).
                            run loop@{
                                viewModel.bookPageList.forEachIndexed { index, mBookPage ->
                                    if (it.page_id == mBookPage.page_id ||
                                        viewModel.isLandscape && it.page_id == mBookPage.rightBookPage?.page_id
                                    ) {
                                        // The index refers to bookPageList, whose items are
                                        // spreads in landscape, not single pages.
                                        viewModel.jumpSpecificPageIndex(index)
                                        return@loop
                                    }
                                }
                            }
                        }
                        viewModel.showCatalogComponent = false
                    }
                    // The current page is highlighted as soon as the adapter is built, before any
                    // page change arrives.
                    setCurrentPage(viewModel.currentBookPage)
                }
        }
    }

    /**
     * Resetting alpha to 1 undoes the 0 set in initView, and bringToFront places the drawer above
     * sibling views.
     */
    override fun show() {
        binding.root.alpha = 1f
        binding.root.visibility = View.VISIBLE
        bringToFront()
        ViewCompat.animate(binding.viewShade)
            .alpha(1f)
            .setDuration(animationDuration)
            .start()
        // A view's property animator is shared between calls, so show installs its own listener;
        // otherwise hide's listener, which sets the root to gone, could still fire when the
        // slide-in ends.
        ViewCompat.animate(binding.clDir)
            .translationX(0f)
            .setListener(null)
            .setDuration(animationDuration)
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    (binding.recyclerView.adapter as? PdpCatalogAdapter)?.apply {
                        // The layout manager is passed to the adapter only after the slide-in
                        // ends, once the list is on screen.
                        notifyHighlightIndex(binding.recyclerView.layoutManager as? LinearLayoutManager)
                    }
                }
            })
            .start()
    }

    /**
     * The root becomes gone only when the slide-out ends, so the shade fade and drawer motion stay
     * visible until then.
     */
    override fun hide() {
        ViewCompat.animate(binding.viewShade)
            .alpha(0f)
            .setDuration(animationDuration)
            .start()

        ViewCompat.animate(binding.clDir)
            .translationX(-binding.clDir.measuredWidth.toFloat())
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    with(NBViewKt) {
                        binding.root.gone()
                    }
                }
            })
            .setDuration(animationDuration)
            .start()
    }

    /**
     * Back is consumed only while the catalogue is shown; otherwise false lets the caller handle
     * it.
     */
    override fun onBackPressed(): Boolean {
        return if (isShown()) {
            hide()
            true
        } else false
    }

    override fun orientationChange(isLandscape: Boolean) {

        val defaultTopPadding =
            getPxWithDp(context, R.dimen.nbsdk_dp_5)
        val paadingEnd =
            getPxWithDp(context, R.dimen.nbsdk_dp_10)
        val paadingHorizontal =
            getPxWithDp(context, R.dimen.nbsdk_dp_15)
        val ivSize =
            getPxWithDp(context, R.dimen.nbsdk_dp_40)
        if (ImmersionBar.hasNotchScreen(binding.root)) {
            ImmersionBar.getNotchHeight(activity) {
                // With a notch, the top padding uses the notch height in place of
                // defaultTopPadding.
                binding.clDir.setPadding(paadingHorizontal, it, paadingHorizontal, paadingEnd)
            }
        } else {
            binding.clDir.setPadding(paadingHorizontal, defaultTopPadding, paadingHorizontal, paadingEnd)
        }

        (binding.clDir.layoutParams as? ConstraintLayout.LayoutParams)?.also {
            // The drawer takes 42% of the parent width in landscape and 82% in portrait. The
            // layout params are reassigned and the list rebuilt only when that share actually
            // changes.
            val percentage = if (isLandscape) 0.42f else 0.82f
            if (percentage != it.matchConstraintPercentWidth) {
                it.matchConstraintPercentWidth = percentage
                binding.clDir.layoutParams = it
                setAdapter(bookDataProvider.magicBook)
            }
        }
        (binding.tvTitle.layoutParams as? ViewGroup.MarginLayoutParams)?.also {
            // These margins are changed in place; unlike clDir's, the params object is not
            // reassigned.
            it.marginStart = getPxWithDp(context, R.dimen.nbsdk_dp_23)
            it.topMargin = getPxWithDp(context, R.dimen.nbsdk_dp_25)
        }
        // The sp dimension is resolved through getPxWithDp and then applied as raw pixels.
        binding.tvTitle.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, getPxWithDp(
                context, R.dimen.nbsdk_sp_18
            ).toFloat()
        )
        (binding.ivClose.layoutParams as? ConstraintLayout.LayoutParams)?.also {
            it.width = ivSize
            it.height = ivSize
        }
    }

    companion object {
        /**
         * Each access builds a new component, and the private constructor makes this getter the
         * only way to create one.
         */
        val instance: IComponent
            get() = PdpCatalogComponent()
    }
}
