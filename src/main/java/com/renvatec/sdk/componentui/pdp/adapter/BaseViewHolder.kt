/*
 * A RecyclerView holder that keeps the item's ViewBinding, whose root becomes the item view.
 */
package com.renvatec.sdk.componentui.pdp.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * 持有 item 的 ViewBinding 的 ViewHolder
 */
open class BaseViewHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * Takes a binding's three-argument inflate and always passes false, so RecyclerView
         * attaches the view itself.
         */
        fun <VB : ViewBinding> create(
            parent: ViewGroup,
            inflate: (LayoutInflater, ViewGroup, Boolean) -> VB
        ): BaseViewHolder<VB> = BaseViewHolder(inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
