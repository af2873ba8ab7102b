/*
 * Shows a plain AlertDialog for one sentence. Its title is the sentence text, and its message is
 * the score or, without one, a not-read text. Both are read from the model that getInstance sets.
 */
package com.renvatec.sdk.componentui.pdp.component.follow

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.renvatec.sdk.componentui.pdp.data.LongSentenceModel

/**
 * 长句中一句的详情：句子和它的跟读得分
 */
class FollowSentenceDetailFragment : DialogFragment() {
    private var model: LongSentenceModel? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Any missing link in the model, evaluation, result or score chain gives null and the
        // not-read message.
        val score = model?.evaluation?.evaluationResult?.score?.toInt()
        return AlertDialog.Builder(requireContext())
            .setTitle(model?.content)
            .setMessage(if (score == null) "未跟读" else "${score}分")
            .create()
    }

    /**
     * Always shows under the same fixed tag.
     */
    fun show(manager: FragmentManager) = show(manager, "FollowSentenceDetailFragment")

    companion object {
        fun getInstance(model: LongSentenceModel, courseId: String?) = FollowSentenceDetailFragment().apply { this.model = model }
    }
}
