/*
 * Shows a row of bottom function buttons for a book reader: each item gets an icon, a name and,
 * for follow-read or recite items, a progress bar worked out from stored evaluations of the
 * current page. Sizes switch between two sets by isLandscape, which a page-change listener
 * registered at construction updates on each page change. Callers fill items with setData and
 * handle taps through setOnItemClickListener. updateFollowReadProgress and updateReciteProgress
 * send a payload so the payload bind reloads only that item's progress bar.
 */
package com.renvatec.sdk.componentui.pdp.adapter

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.listener.BookPageChangeListener
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.componentui.databinding.PdpItemBottomFunctionBinding
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.componentui.pdp.data.PdpBottomFunData
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.NBViewKt
import com.renvatec.sdk.nb_tools.dp2px
import com.renvatec.sdk.nb_tools.sp2px
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.nb_tools.tabletSp2px
import com.renvatec.sdk.nb_tools.glide.load
import com.renvatec.sdk.widgets.NBTextProgress
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class PdpBottomFunAdapter(
    private val context: Context
) : RecyclerView.Adapter<BaseViewHolder<PdpItemBottomFunctionBinding>>() {
    private val dataList = mutableListOf<PdpBottomFunData>()
    /**
     * The cast runs on first use, which happens in init through viewModel, so a context that is
     * not a BookReaderActivity throws when the adapter is built.
     */
    private val activity by lazy { context as BookReaderActivity }
    private val viewModel: BookVM by lazy { activity.viewModel }
    private val dp46 by lazy {
        context.dp2px(46f).toInt()
    }
    private val dp44 by lazy {
        context.dp2px(44f).toInt()
    }
    private var itemClickListener: ((PdpBottomFunData) -> Unit)? = null

    /**
     * Read only while binding; the page listener changes it without rebinding items already on
     * screen.
     */
    var isLandscape = false

    init {
        viewModel.addPageChangeListener(object : BookPageChangeListener {
            override fun onBookPageChange(index: Int, page: BookPage) {
                isLandscape = page.isLandscapeMode
            }
        })
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<PdpItemBottomFunctionBinding>, position: Int
    ) {
        val bean = dataList[position]
        val ivIcon = holder.binding.ivIcon
        loadMenuIcon(ivIcon, bean)
        holder.binding.tvName.text = bean.name
        holder.binding.tvName.setTextColor(bean.getTextColor())
        // Landscape uses sp2px(12f) and the other mode uses tabletSp2px(10f); both give pixels, so
        // the size is applied with COMPLEX_UNIT_PX to avoid scaling it again.
        val textSize =
            (if (isLandscape) context.sp2px(12f) else context.tabletSp2px(10f)).toFloat()
        holder.binding.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        holder.binding.space.visibility = if (!isLandscape) View.GONE else View.VISIBLE
        innerSetProgressAndUI(holder.binding, bean)
        // The icon is a 46dp square in portrait and a 44dp square in landscape.
        val params = ivIcon.layoutParams
        params.width = if (!isLandscape) dp46 else dp44
        params.height = if (!isLandscape) dp46 else dp44
        ivIcon.layoutParams = params

        holder.binding.root.apply {
            clickScaleEffect()
            with(NBViewKt) {
                // The listener is read when the tap happens, so a listener set after binding still
                // applies.
                limitFastClick {
                    itemClickListener?.invoke(bean)
                }
            }
        }
    }

    /**
     * Enabled items use iconSrc, then iconUrl. Disabled items try iconDisableSrc, then
     * iconDisableUrl, then fall back to the enabled icon. A resource id beats a URL at each step,
     * and with nothing set the recycled view keeps its old image. The gray flag is true for
     * enabled items; for disabled ones it is true only when a disabled icon, resource or URL,
     * exists.
     */
    private fun loadMenuIcon(ivIcon: ImageView, bean: PdpBottomFunData) {
        if (bean.isEnable) {
            if (bean.iconSrc != null) {
                ivIcon.setImageResource(bean.iconSrc)
            } else if (!bean.iconUrl.isNullOrEmpty()) {
                ivIcon.load(bean.iconUrl)
            }
            with(NBViewKt) {
                ivIcon.setImageColorMatrix(true)
            }
        } else {
            if (bean.iconDisableSrc != null) {
                ivIcon.setImageResource(bean.iconDisableSrc)
            } else if (!bean.iconDisableUrl.isNullOrEmpty()) {
                ivIcon.load(bean.iconDisableUrl)
            } else {
                if (bean.iconSrc != null) {
                    ivIcon.setImageResource(bean.iconSrc)
                } else if (!bean.iconUrl.isNullOrEmpty()) {
                    ivIcon.load(bean.iconUrl)
                }
            }
            with(NBViewKt) {
                ivIcon.setImageColorMatrix(isTurnGray = bean.iconDisableSrc != null || !bean.iconDisableUrl.isNullOrEmpty())
            }
        }

    }

    /**
     * Follow-read takes priority over recite when both flags are set. The side margins are 4dp in
     * landscape and a tablet-scaled 8dp otherwise.
     */
    private fun innerSetProgressAndUI(
        binding: PdpItemBottomFunctionBinding, bean: PdpBottomFunData
    ) {
        if (!bean.isFollowRead && !bean.isRecite) {
            with(NBViewKt) {
                binding.textProgress.gone()
            }
            return
        }
        val params = binding.textProgress.layoutParams as ViewGroup.MarginLayoutParams
        val margin = (if (isLandscape) context.dp2px(4f)
        else context.tabletDp2px(8f)).toInt()
        params.rightMargin = margin
        params.leftMargin = margin
        binding.textProgress.layoutParams = params
        if (bean.isFollowRead) {
            setFollowReadProgress(binding.textProgress)
        } else if (bean.isRecite) {
            setReciteProgress(binding.textProgress)
        } else {
            with(NBViewKt) {
                binding.textProgress.gone()
            }
        }
    }

    /**
     * 更新跟读进度
     */
    fun updateFollowReadProgress() {
        // Only the first follow-read item is refreshed; the payload is the TrackMode value that
        // the payload bind matches on.
        val index = dataList.firstOrNull { it.isFollowRead } ?: return
        notifyItemChanged(dataList.indexOf(index), TrackMode.FOLLOW_READING.value)
    }

    /**
     * 更新背诵进度
     */
    fun updateReciteProgress() {
        val index = dataList.firstOrNull { it.isRecite } ?: return
        notifyItemChanged(dataList.indexOf(index), TrackMode.RECITE.value)
    }

    /**
     * 跟读进度
     * @param textProgress NBTextProgress
     */
    private fun setFollowReadProgress(textProgress: NBTextProgress) {
        // The query runs in the activity's lifecycle scope. With no current page the bar is left
        // as it was. The bar is hidden when there are no evaluations or none has a result.
        // Otherwise progress is the evaluated share as a percent, for example 3 of 7 gives 42.857,
        // rounded to 43.
        activity.lifecycleScope.launch {
            with(NBViewKt) {
                val list = viewModel.getPageTrackFollowEvaluationFromDB(viewModel.currentBookPage ?: return@launch)
                if (list.isNullOrEmpty()) {
                    textProgress.gone()
                    return@launch
                }
                val size = list.count { it.evaluationResult != null }
                if (size == 0) {
                    textProgress.gone()
                    return@launch
                }
                textProgress.visible()
                val progress = size.toFloat() / list.size * 100
                textProgress.setProgress(progress.roundToInt())
            }
        }
    }

    /**
     * 背诵进度
     * @param textProgress NBTextProgress
     */
    private fun setReciteProgress(textProgress: NBTextProgress) {
        // Same flow as follow-read but over recite evaluations; for example 1 of 3 evaluated gives
        // 33.33, shown as 33.
        activity.lifecycleScope.launch {
            with(NBViewKt) {
                val list = viewModel.getPageTrackReciteEvaluationFromDB(viewModel.currentBookPage ?: return@launch)
                if (list.isNullOrEmpty()) {
                    textProgress.gone()
                    return@launch
                }
                val size = list.count { it.evaluationResult != null }
                if (size == 0) {
                    textProgress.gone()
                    return@launch
                }
                textProgress.visible()
                val progress = size.toFloat() / list.size * 100
                textProgress.setProgress(progress.roundToInt())
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Only the first payload is checked. A progress payload reloads just the bar and leaves the
     * icon and text alone, while no payload or an unknown one does a full bind.
     */
    override fun onBindViewHolder(
        holder: BaseViewHolder<PdpItemBottomFunctionBinding>, position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        when (payloads.firstOrNull()) {
            TrackMode.FOLLOW_READING.value -> {
                val textProgress = holder.binding.textProgress
                setFollowReadProgress(textProgress)
            }
            TrackMode.RECITE.value -> {
                val textProgress = holder.binding.textProgress
                setReciteProgress(textProgress)
            }
            else -> {
                onBindViewHolder(holder, position)
            }
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<PdpItemBottomFunctionBinding> {
        return BaseViewHolder.create(parent, PdpItemBottomFunctionBinding::inflate)
    }

    /**
     * Replaces the items but makes no notify call, so the caller must refresh the adapter.
     */
    fun setData(data: List<PdpBottomFunData>) {
        dataList.clear()
        dataList.addAll(data)
    }

    /**
     * Returns the internal list itself, so it reflects any later setData.
     */
    fun getData(): List<PdpBottomFunData> {
        return dataList
    }

    fun setOnItemClickListener(listener: (PdpBottomFunData) -> Unit) {
        this.itemClickListener = listener
    }
}
