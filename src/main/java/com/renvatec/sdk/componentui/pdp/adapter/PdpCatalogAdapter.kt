/*
 * Shows a book's table of contents as a RecyclerView list of BookAudio entries and highlights the
 * entry for the page being read. A caller first passes the current BookPage to setCurrentPage,
 * which only stores the chosen row in highlightIndex, and then calls notifyHighlightIndex to
 * rebind the old and new highlighted rows and smooth-scroll the new one to the centre. When a row
 * is bound, it counts as selected if it is the highlighted row or shares that row's page number
 * without having children. Each holder resets its recycled views, then styles the row by level,
 * selection state and lock state.
 */
package com.renvatec.sdk.componentui.pdp.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.renvatec.sdk.bookreader.data.BookAudio
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.componentui.databinding.PdpItemDirectoryBinding
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.NBViewKt.textBoldStyle
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.glide.load
import com.renvatec.sdk.nb_tools.recyclerview.CenterSmoothScroller
import com.renvatec.sdk.sdk_rj.R

class PdpCatalogAdapter(private val context: Context, val dataList: List<BookAudio>) :
    RecyclerView.Adapter<PdpCatalogAdapter.PdpCatalogViewHolder>() {

    //暂时以一级为标准,一级下面可能有二级也可能没有单元页
    private var maxLevel = 1

    /**
     * Index of the row to highlight, set by setCurrentPage; it stays 0 until a page matches, so
     * the first row starts highlighted.
     */
    private var highlightIndex = 0
    /**
     * Row highlighted by the previous notifyHighlightIndex call; -1 means no earlier highlight
     * needs clearing.
     */
    private var lastHighlightIndex = -1

    // 高亮item居中滚动
    private val smoothScroller: LinearSmoothScroller = CenterSmoothScroller(context)

    // 吐出item选中事件
    var itemClickCallback: ((BookAudio) -> Unit)? = null

    /**
     * Resolved on first use, and only when the context is a ViewModelStoreOwner; otherwise it
     * stays null, and the lock check in onBindViewData then treats the book as not bought.
     */
    private val viewModel: BookVM? by lazy {
        (context as? ViewModelStoreOwner)?.let { ViewModelProvider(it)[BookVM::class.java] }
    }

    init {
        // Deepest level in the catalog, with a null level counted as 1; levels [1, 2, null] give
        // 2, and an empty list gives 1.
        maxLevel = dataList.maxOfOrNull {
            it.level ?: 1
        } ?: 1
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(
        holder: PdpCatalogViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // 没有更新内容, 默认直接走下面的方法处理options
        if (payloads.isEmpty()) {
            // With no payload, the base class forwards to the two-argument onBindViewHolder; the
            // Boolean payloads sent by notifyHighlightIndex also lead to a full rebind.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // 局部刷新时同样重新绑定
            onBindViewHolder(holder, position)
        }
    }


    override fun onBindViewHolder(holder: PdpCatalogViewHolder, position: Int) {
        val item = dataList[position]
        // 同一页可能有两个单元,手动在同一页内增加唯一单元选中的逻辑
        val needSelected: Boolean =
            if (position == highlightIndex) {
                true
            } else if (item.stringPageNo == dataList[highlightIndex].stringPageNo) {
                // 排除被选中的index，以及包含子单元的item
                !(item.stringPageNo.isNullOrEmpty() || (item.hasChild ?: false))
            } else {
                false
            }
        holder.onBindViewData(item, position, needSelected)
        // Reassigned on every bind so a recycled view reports the item now bound to it.
        holder.itemView.limitFastClick {
            itemClickCallback?.invoke(item)
        }
    }

    /**
     * 高亮目录对应的item
     * 如果之前已高亮,先去掉旧的高亮刷新
     */
    fun notifyHighlightIndex(layoutManager: LinearLayoutManager?) {
        // Local copies keep using the values read at entry while the fields are updated further
        // down.
        val highlightIndex = highlightIndex
        // 前一页有同页,先把那几处处理掉. 有子单元页支持的目录是二级目录的,不需要处理这个问题
        val lastHighlightIndex = lastHighlightIndex
        // Clears the previous highlight, including the childless rows that shared its page number
        // and were drawn as selected with it.
        if (lastHighlightIndex != -1 && lastHighlightIndex != highlightIndex) {
            val sameDatas = mutableListOf<BookAudio>()
            val lastHighlightItem = dataList[lastHighlightIndex]
            dataList.forEach { item ->
                if (item != lastHighlightItem && item.stringPageNo == lastHighlightItem.stringPageNo &&
                    !item.stringPageNo.isNullOrEmpty() && item.hasChild != true
                ) {
                    sameDatas.add(item)
                }
            }
            sameDatas.forEach {
                notifyItemChanged(dataList.indexOf(it), false)
            }
            // The old row is refreshed on its own because it may have children or no page number
            // and so be missing from the group above.
            notifyItemChanged(lastHighlightIndex, false)
        }
        val currentHighlightItem = dataList[highlightIndex]
        var selectPosExist = false

        // Collects the childless rows with a non-empty page number equal to the new highlighted
        // row's; onBindViewHolder draws all of them as selected.
        val sameDatas = mutableListOf<BookAudio>()
        dataList.forEach {
            if (it.stringPageNo == currentHighlightItem.stringPageNo &&
                !it.stringPageNo.isNullOrEmpty() && it.hasChild != true
            ) {
                sameDatas.add(it)
            }
        }
        sameDatas.forEach { item ->
            selectPosExist = dataList.indexOf(item) == highlightIndex
            notifyItemChanged(dataList.indexOf(item), true)
        }
        // Makes sure the highlighted row itself is rebound when the group refresh did not cover
        // it.
        if (!selectPosExist) {
            notifyItemChanged(highlightIndex, true)
        }
        // Remembered so the next call knows which rows to clear.
        this.lastHighlightIndex = highlightIndex
        // 高亮居中
        smoothScroller.targetPosition = highlightIndex
        // With a null layoutManager the rows are still refreshed but nothing scrolls.
        layoutManager?.startSmoothScroll(smoothScroller)
    }

    /**
     * 更新高亮单元(优先匹配到最上面一级的单元)
     */
    fun setCurrentPage(bookPage: BookPage?) {
        // 优先匹配到最上面一级的单元
        for ((index, item) in dataList.withIndex()) {
            // First pass: a parent with a page number whose page_id the BookPage contains starts a
            // scan of every later row in the list. Each contained row moves highlightIndex, and
            // the scan stops at the first contained row without children, so the deepest matching
            // unit wins.
            if (item.hasChild == true) {
                // 有子页,也不能是最上层单元信息,逐级匹配到底
                if (item.stringPageNo.isNullOrEmpty()) continue
                val isContainChild = bookPage?.isContainPage(item.page_id) == true
                // 匹配当前单元页所有子页,获取对应的子单元信息
                if (isContainChild) {
                    for (childIndex in index until dataList.size) {
                        val child = dataList[childIndex]
                        if (childIndex == index) continue
                        val isContain = bookPage?.isContainPage(child.page_id) == true
                        if (isContain) {
                            highlightIndex = childIndex
                            if (child.hasChild != true) {
                                return
                            }
                        }
                    }
                }
            } else if (bookPage?.isContainPage(item.page_id) == true) {
                highlightIndex = index
                return
            }
        }
        // 上面未匹配到时,再按页码逐项匹配
        for ((index, item) in dataList.withIndex()) {
            if (item.hasChild == true) {
                // 如果有子页 又很巧合的 page是父级 则直接取所子在列表中的位置
                if (item.page_id == bookPage?.page_id) {
                    highlightIndex = index
                }
            } else if (bookPage != null && item.isContainPage(bookPage)) {
                // 如果是包含book信息 则直接取当前index
                highlightIndex = index
                break
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PdpCatalogViewHolder {
        // The adapter reference lets holders read maxLevel, and the shared viewModel is used for
        // the purchase check.
        val binding = PdpItemDirectoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PdpCatalogViewHolder(binding, this, viewModel)
    }

    class PdpCatalogViewHolder (
        private val binding: PdpItemDirectoryBinding,
        val adapter: PdpCatalogAdapter,
        private val viewModel: BookVM?,
    ) : RecyclerView.ViewHolder(binding.root) {

        // 列表未选中区文字颜色，内容
        private val unselectedColorContent = Color.parseColor("#ff000000")

        // 列表未选中区文字颜色，页数
        private val unselectedColorPage = Color.parseColor("#80000000")

        // 列表选中区文字颜色
        private val selectedColor = Color.parseColor("#ff0A996F")

        // 列表未解锁内容区文字颜色
        private val lockTextColor = Color.parseColor("#788295")

        /**
         * Steps run in this order: reset, content, level layout, selection colours, then lock
         * styling last so its grey overrides the selection colours.
         */
        fun onBindViewData(data: BookAudio?, position: Int, isSelected: Boolean) {
            // 赋值
            resetItem()
            // The icon is always loaded, but adjustUI decides whether it is shown.
            binding.ivUnitIcon.load(R.drawable.pdp_directory_1st_icon)
            binding.tvUnit.text = data?.title
            // A null page number leaves the label empty; otherwise it reads like "第12页".
            binding.tvPage.text = if (data?.stringPageNo == null) "" else "第${data?.stringPageNo}页"

            // 调整每个item的UI
            data?.let {
                adjustUI(it)
            }

            // 选中和未选择区分显示
            if (isSelected) {
                binding.tvUnit.setTextColor(selectedColor)
                binding.tvPage.setTextColor(selectedColor)
                // Only first-level rows get a background, and the selected drawable replaces the
                // normal first-level one.
                if (data?.level == 1 ) {
                    binding.viewBg.visible()
                    setItemBg(R.drawable.catalog_item_selected_bg)
                } else {
                    binding.viewBg.gone()
                }
            } else {
                binding.tvUnit.setTextColor(unselectedColorContent)
                binding.tvPage.setTextColor(unselectedColorPage)
                if (data?.level == 1 ) {
                    binding.viewBg.visible()
                    setItemBg(R.drawable.catalog_item_first_level_bg)
                } else {
                    binding.viewBg.gone()
                }
            }

            // 不在购买范围且是试读范围页
            if (viewModel?.isBuy() != true && data?.isExpPage == true) {
                lockUi()
            }
        }

        // 根据数据改变item中的UI
        private fun adjustUI(bookAudio: BookAudio) {
            // Always sets the page label's text size and hides the icon, so the branches below
            // only turn things back on.
            binding.tvPage.setTextSize(TypedValue.COMPLEX_UNIT_PX,binding.tvPage.resources.getDimension(R.dimen.nbsdk_sp_10))
            binding.ivUnitIcon.gone()
            // A null level is styled as first level here, which is why the `!!` further down
            // cannot see null.
            if ((bookAudio.level ?: 1) == 1) {
                val marginLayoutParams = binding.clItem.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.bottomMargin = 0
                binding.clItem.layoutParams = marginLayoutParams

                // In a flat catalog first-level rows show only their page label; in a nested one
                // they show the icon, and only childless rows show a page label.
                if (adapter.maxLevel == 1) {
                    binding.ivUnitIcon.gone()
                    binding.tvPage.visible()
                } else {
                    binding.ivUnitIcon.visible()
                    if (bookAudio.hasChild == true) {
                        binding.tvPage.gone()
                    } else {
                        binding.tvPage.visible()
                    }
                }
                binding.tvUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX,binding.tvUnit.resources.getDimension(R.dimen.nbsdk_sp_14))
                binding.tvUnit.textBoldStyle()
            } else {
                binding.tvPage.visibility = if ((bookAudio.hasChild == true)) View.GONE else View.VISIBLE
                binding.tvUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX,binding.tvUnit.resources.getDimension(R.dimen.nbsdk_sp_12))
                // Indent grows with depth: level 3 gets 2 × dp_10 + dp_2 of left padding.
                val paddingLeft = (bookAudio.level!! - 1) * binding.tvUnit.resources.getDimension(R.dimen.nbsdk_dp_10).toInt() + binding.tvUnit.resources.getDimension(R.dimen.nbsdk_dp_2).toInt()
                binding.tvUnit.setPadding(paddingLeft, 0, 0, 0)
            }
        }

        /**
         * The lock icon replaces the page label only when the label was visible, so parent rows
         * with a hidden page label get grey text but no lock.
         */
        private fun lockUi() {
            if (binding.tvPage.visibility == View.VISIBLE) {
                binding.tvPage.gone()
                binding.ivLock.visible()
            }
            binding.tvPage.setTextColor(lockTextColor)
            binding.tvUnit.setTextColor(lockTextColor)
        }

        /**
         * Holders are recycled, so padding, bold style, background, lock icon and colours from an
         * earlier item must be cleared before binding.
         */
        private fun resetItem() {
            binding.tvUnit.setPadding(0, 0, 0, 0)
            binding.tvUnit.textBoldStyle(0f)
            setItemBg(-1)
            binding.ivLock.gone()
            binding.tvPage.gone()
            binding.tvUnit.setTextColor(unselectedColorContent)
            binding.tvPage.setTextColor(unselectedColorPage)
            binding.viewBg.gone()
        }

        // -1 表示清除背景
        private fun setItemBg(drawableId: Int) {
            // -1 is the marker for "no background".
            if (drawableId == -1) {
                binding.viewBg.background = null
            } else {
                binding.viewBg.setBackgroundResource(drawableId)
            }
        }
    }
}
