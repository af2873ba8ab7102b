/*
 * Shows one row per ReaderSettingEvent in the reader's settings list, with a title, an optional
 * "more" arrow, an optional on/off switch and an optional playback-speed seek bar. When attached
 * to a RecyclerView, the adapter stores the context and the BookVM and fills the speed list, which
 * binding then relies on. Each switch or speed change is saved to BookPreference first, and then
 * the row's own event goes to the view model. Tapping a "more" row hides the settings component
 * and forwards that row's event.
 */
package com.renvatec.sdk.componentui.pdp.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.ReaderSettingEvent
import com.renvatec.sdk.bookreader.preference.BookPreference
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.viewmodel.getBookVM
import com.renvatec.sdk.componentui.databinding.PdpItemSettingBinding
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.componentui.pdp.component.PdpSettingComponent
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.widgets.seekbar.BubbleSeekBar

@SuppressLint("ClickableViewAccessibility")
class PdpSettingAdapter(
    private val settingComponent: PdpSettingComponent,
    private val dataList: List<ReaderSettingEvent>
) : RecyclerView.Adapter<BaseViewHolder<PdpItemSettingBinding>>() {

    /**
     * Seek bar positions map to these speeds by index, so position 0 is 0.5x and position 5 is
     * 2.0x.
     */
    private val speedList = arrayListOf<Float>()
    /**
     * Stays null until the adapter is attached, and every call through it uses ?., so before that
     * a call does nothing.
     */
    private var viewModel: BookVM? = null
    /**
     * Used for the BookReaderActivity cast that plays click sounds. Any other context plays no
     * sound.
     */
    private var context: Context? = null


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
        viewModel = recyclerView.context?.getBookVM()
        initSpeedSettingList()
    }


    /**
     * Clearing first keeps the list at six entries when the adapter is attached again.
     */
    private fun initSpeedSettingList() {
        speedList.run {
            clear()
            add(0.5f)
            add(0.75f)
            add(1.0f)
            add(1.25f)
            add(1.5f)
            add(2.0f)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<PdpItemSettingBinding> {
        val binding =
            PdpItemSettingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BaseViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Every bind sets the listeners again, so a recycled holder never keeps the click handlers of
     * the row it showed before.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<PdpItemSettingBinding>, position: Int) {
        val data = dataList[position]
        holder.binding.run {
            //显示标题
            tvName.text = data.showText
            //显示分割线
            viewSpitLine.visibility = if (position == 0) View.GONE else View.VISIBLE
            //显示图标
            ivMore.visibility = if (data.isMoreIconType) View.VISIBLE else View.GONE

            //显示设定开关
            setSwitchStatus(holder.binding, data)
            //播放倍速调整
            setPlaySpeed(holder.binding, data)

            // Only "more" rows react to a tap on the whole row. Switch and speed rows handle input
            // in their own views.
            root.limitFastClick {
                if (!data.isMoreIconType) return@limitFastClick
                (context as? BookReaderActivity)?.playBookSound(
                    "sounds/1_按钮点击、开关音效.mp3"
                )
                //隐藏设置组件
                settingComponent.hide()
                viewModel?.sendReaderSettingEvent(data)

            }
        }
    }


    /**播放倍速的处理*/
    private fun setPlaySpeed(binding: PdpItemSettingBinding, data: ReaderSettingEvent) {
        binding.seekBar.visibility =
            if (data.isPlaySpeedType) View.VISIBLE else View.GONE

        // A max of size - 1 (5) with 5 sections puts each stop on a whole index from 0 to 5, which
        // matches speedList.
        binding.seekBar.apply {
            //-1:获取分段idx
            configBuilder.max(speedList.size - 1f).sectionCount(speedList.size - 1).build()
        }

        // indexOf compares floats exactly. A saved 1.25 gives index 3, while a saved 1.1 gives -1
        // and falls back to index 2 (1.0x).
        var currentPlaySpeedIdx = speedList.indexOf(BookPreference.getPlaySpeed())
        //保存的倍速不在列表中时，使用1倍速
        if (currentPlaySpeedIdx == -1) currentPlaySpeedIdx = speedList.indexOf(1f)


        binding.seekBar.progress = currentPlaySpeedIdx
        // Labels each section with its speed and an "x", e.g. "0.75x", using the Float's toString.
        binding.seekBar.setCustomSectionTextArray { _, array ->
            for (idx in speedList.indices) {
                array.put(idx, speedList[idx].toString() + "x")
            }
            array
        }
        // Only getProgressOnFinally acts. The other two callbacks are empty, so nothing is saved
        // while the thumb moves.
        binding.seekBar.onProgressChangedListener =
            object : BubbleSeekBar.OnProgressChangedListener {
                override fun onProgressChanged(
                    bubbleSeekBar: BubbleSeekBar?,
                    progress: Int,
                    progressFloat: Float,
                    fromUser: Boolean
                ) {
                }

                override fun getProgressOnActionUp(
                    bubbleSeekBar: BubbleSeekBar?,
                    progress: Int,
                    progressFloat: Float
                ) {

                }

                override fun getProgressOnFinally(
                    bubbleSeekBar: BubbleSeekBar?,
                    progress: Int,
                    progressFloat: Float,
                    fromUser: Boolean
                ) {
                    (context as? BookReaderActivity)?.playBookSound(
                        "sounds/9_播放速度调整滑动音效.mp3"
                    )

                    // The progress is used as an index into speedList. This only holds while the
                    // seek bar max stays at size - 1.
                    val speed = speedList.get(progress)
                    BookPreference.savePlaySpeed(speed)
                    // The preference is saved before the event is sent, so anything reading
                    // BookPreference when it handles the event sees the new speed.
                    viewModel?.sendReaderSettingEvent(data)
                }
            }
    }

    /**设置开关按钮的状态*/
    private fun setSwitchStatus(
        binding: PdpItemSettingBinding,
        data: ReaderSettingEvent
    ) {
        binding.ivSwitch.clickScaleEffect()
        binding.ivSwitch.visibility = if (data.isSwitchType) View.VISIBLE else View.GONE
        // If defaultValue is not a Boolean, the switch falls back to on (true).
        if (binding.ivSwitch.visibility == View.VISIBLE) {
            //如果显示switch按钮，就从BookPreference中加载其状态
            binding.ivSwitch.isActivated =
                BookPreference.getSettingSwitchStatus(data.spKey, data.defaultValue as? Boolean ?: true)
        }
        binding.ivSwitch.limitFastClick {
            (context as? BookReaderActivity)?.playBookSound(
                "sounds/1_按钮点击、开关音效.mp3"
            )

            if (!data.isSwitchType) return@limitFastClick
            // The state comes from the stored preference, not from the view. For example, a stored
            // true sets the view to inactive and saves false.
            val isOpend = BookPreference.getSettingSwitchStatus(data.spKey, data.defaultValue as? Boolean ?: true)
            //开关按钮
            binding.ivSwitch.isActivated = !isOpend
            BookPreference.saveSettingSwitchStatus(data.spKey, !isOpend)
            viewModel?.sendReaderSettingEvent(data)
        }
    }

}
