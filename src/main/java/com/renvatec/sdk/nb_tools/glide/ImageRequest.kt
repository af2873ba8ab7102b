/*
 * Holds the options for one image load as mutable properties and does nothing beyond storing them.
 * Callers either use the empty constructor and set properties afterwards, or pass any subset
 * through the second constructor's named arguments, which copies each value into the matching
 * property. Every property is nullable or has a default, so an untouched instance means no
 * placeholder, no error image, memory cache on and automatic disk caching.
 */
package com.renvatec.sdk.nb_tools.glide

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

class ImageRequest {

    /**
     * A resource id and a drawable can both be set for the placeholder, and likewise for the error
     * image below; all four start as null.
     */
    var placeholderResId:Int? = null
    var placeholderDrawable: Drawable? = null
    var errorResId:Int? = null
    var errorDrawable: Drawable? = null
    var skipMemoryCache: Boolean = false //是否跳过内存缓存
    //图片的宽度和高度
    var requestWidth : Int? = null
    var requestHeight : Int? = null

    var size: Int? = null    //加载缩略图大小
    var sizeMultiplier: Float? = null    //配置缩略图的规格-将原始尺寸根据系数调整后的尺寸进行缩略图的加载

    var signature: Key? = null    //给内存缓存区提供一个额外的签名(根据ModelKey中传入的model,width,height,signature等生成key,来缓存下载的文件)

    //磁盘缓存策略 ALL  NONE  DATA  RESOURCE AUTOMATIC
    var diskCacheStrategy : DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC    //指定需要的磁盘缓存策略。resource代表变换或者压缩过的文件，data代表原图，

    var transform : Transformation<Bitmap>? = null    //自定义图片转换

    var transitionOptions: DrawableTransitionOptions? = null    //加载完成后显示时使用的动画

    var requestOptions: RequestOptions? = null    //自定义的RequestOptions

    /**
     * Nullable function type whose return is nullable Unit; only one listener is held at a time,
     * set here, through the constructor or by addListener.
     */
    var requestListener: ((Boolean)->Unit ?)? = null    //在请求的过程中注册一个监听器

    constructor()

    /**
     * Every parameter has a default, so ImageRequest(errorResId = id, skipMemoryCache = true) sets
     * just those two and leaves the rest as the empty constructor would.
     */
    constructor(placeholderResId : Int? = null,
                placeholderDrawable : Drawable? = null,
                errorResId: Int? = null,
                errorDrawable: Drawable? = null,
                skipMemoryCache: Boolean = false ,
                requestWidth: Int ?= null,
                requestHeight: Int ?= null,
                size: Int? = null,
                sizeMultiplier: Float? = null,
                signature: Key? = null,
                diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC,
                transform: Transformation<Bitmap>? = null,
                transitionOptions: DrawableTransitionOptions? = null,
                requestOptions: RequestOptions? = null,
                requestListener: ((Boolean)->Unit ?)? = null){
        this.placeholderResId= placeholderResId
        this.placeholderDrawable=placeholderDrawable
        this.errorResId = errorResId
        this.errorDrawable = errorDrawable
        this.skipMemoryCache=skipMemoryCache
        this.requestWidth = requestWidth
        this.requestHeight = requestHeight
        this.size = size
        this.sizeMultiplier= sizeMultiplier
        this.signature=signature
        this.diskCacheStrategy = diskCacheStrategy
        this.transform= transform
        this.transitionOptions=transitionOptions
        this.requestOptions=requestOptions
        this.requestListener=requestListener
    }

    /**
     * 注册请求结果的监听(成功为 true)
     */
    fun addListener(listener: (Boolean) -> Unit) {
        // Replaces any listener set earlier instead of adding a second one.
        requestListener = listener
    }
}
