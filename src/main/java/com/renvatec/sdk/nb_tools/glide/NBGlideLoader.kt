/*
 * Extension functions that wrap Glide requests: ImageView loaders for many model types, callback
 * loaders on a Context that return a Drawable, Bitmap or File, and a loader for encrypted book
 * images. Most paths build a Glide RequestBuilder, pass it through loadRequestOptions, and then
 * hand it to a view or a CustomTarget. loadRequestOptions turns the settings that a caller's
 * lambda writes into a fresh ImageRequest into builder calls. The encrypted path skips
 * ImageRequest. It registers its custom model loaders in Glide's registry once, guarded by a
 * file-level flag, and turns off both caches.
 */
package com.renvatec.sdk.nb_tools.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.TransitionOptions
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.renvatec.sdk.nb_tools.file.BookDirHelper
import com.renvatec.sdk.nb_tools.getLastPath
import com.renvatec.sdk.nb_tools.glide.encrypted.file.EncryptFile
import com.renvatec.sdk.nb_tools.glide.encrypted.file.EncryptFileLoader
import com.renvatec.sdk.nb_tools.glide.encrypted.stream.EncryptUrlLoader
import com.renvatec.sdk.nb_tools.glide.encrypted.stream.EncryptedUrl
import java.io.File
import java.io.InputStream
import java.nio.ByteBuffer
import okhttp3.HttpUrl

/**
 * Glide.with(context) ties the request to the view's context. The lambda only fills in an
 * ImageRequest; nothing is loaded until into(this).
 */
fun ImageView.load(url: String, imageRequest: (ImageRequest) -> Unit = {}) {
    Glide.with(context)
        .load(url)
        .loadRequestOptions(request = imageRequest)
        .into(this)
}

fun ImageView.load(url: HttpUrl, imageRequest: (ImageRequest) -> Unit = {}) {
    Glide.with(context)
        .load(url)
        .loadRequestOptions(request = imageRequest)
        .into(this)
}

fun ImageView.load(uri: Uri, imageRequest: (ImageRequest) -> Unit = {}) {
    Glide.with(context)
        .load(uri)
        .loadRequestOptions(request = imageRequest)
        .into(this)
}

fun ImageView.load(file: File, imageRequest: (ImageRequest) -> Unit = {}) {
    Glide.with(context)
        .load(file)
        .loadRequestOptions(request = imageRequest)
        .into(this)
}

fun ImageView.load(
    byteArray: ByteArray, imageRequest: (ImageRequest) -> Unit = {}
) {
    Glide.with(context)
        .load(byteArray)
        .loadRequestOptions(request = imageRequest)
        .into(this)
}

fun ImageView.load(
    drawableResId: Int, imageRequest: (ImageRequest) -> Unit = {}
) {
    Glide.with(context)
        .load(drawableResId)
        .loadRequestOptions(request = imageRequest)
        .into(this)
}

fun ImageView.load(
    drawable: Drawable, imageRequest: (ImageRequest) -> Unit = {}
) {
    Glide.with(context)
        .load(drawable)
        .loadRequestOptions(request = imageRequest)
        .into(this)
}

fun ImageView.load(
    bitmap: Bitmap, imageRequest: (ImageRequest) -> Unit = {}
) {
    Glide.with(context)
        .load(bitmap)
        .loadRequestOptions(request = imageRequest)
        .into(this)
}

/**
 * Takes any model, including null, and passes it straight to Glide, which picks a loader from the
 * model's runtime type.
 */
fun ImageView.loadAny(
    data: Any?,
    init: (ImageRequest) -> Unit = {},
) {
    Glide.with(this.context)
        .load(data)
        .loadRequestOptions(request = init)
        .into(this)
}

/**
 * asGif makes Glide decode the data as an animated GIF rather than a static image.
 */
fun ImageView.loadGif(
    data: Any?, imageRequest: (ImageRequest) -> Unit = {}
) {
    Glide.with(context)
        .asGif()
        .load(data)
        .loadRequestOptions(request = imageRequest)
        .into(this)
}

/**
 * 通用圆形图片加载方式
 */
fun ImageView.loadCircle(data: Any?) = this.loadAny(data) {
    it.transform = CircleCrop()
}

/**
 * The caller's lambda runs first and CircleCrop is assigned after it, so any transform the caller
 * sets is replaced.
 */
fun ImageView.loadCircle(
    data: Any?, imageRequest: (ImageRequest) -> Unit
) = this.loadAny(data) {
    imageRequest.invoke(it)
    it.transform = CircleCrop()
}

/**
 * 通用圆角图片加载方式
 */
fun ImageView.loadRounded(
    data: Any?,
    roundedCorner: Int, placeHolderId: Int = 0, errorId: Int = 0
) = this.loadAny(data) {
    // RoundedCorners takes the corner radius in pixels.
    it.transform = RoundedCorners(roundedCorner)
    // Zero means "not given", so the fields keep their ImageRequest defaults; resource id 0 cannot
    // be passed explicitly.
    if (placeHolderId != 0) {
        it.placeholderResId = placeHolderId
    }
    if (errorId != 0) {
        it.errorResId = errorId
    }
}

/**
 * The caller's own CustomTarget receives every callback, including failure and clearing.
 */
fun CustomTarget<Drawable>.loadDrawable(
    context: Context,
    data: Any?,
    imageRequest: (ImageRequest) -> Unit = {}
) {
    Glide.with(context)
        .asDrawable()
        .load(data)
        .loadRequestOptions(request = imageRequest)
        .into(this)
}

/**
 * The target lambda runs on success, or on failure only when an error drawable is configured. A
 * failure with no error drawable calls nothing. Clearing is not reported.
 */
fun Context.getDrawableByLoad(
    data: Any?,
    imageRequest: (ImageRequest) -> Unit = {},
    target: (Drawable) -> Unit,
) {
    Glide.with(this)
        .asDrawable()
        .load(data)
        .loadRequestOptions(request = imageRequest)
        .into(object : CustomTarget<Drawable>() {
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                errorDrawable?.also {
                    target.invoke(it)
                }
            }

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                target.invoke(resource)
            }
        })
}


/**
 * Same callback pattern as getDrawableByLoad but decodes to a Bitmap. The target lambda runs on
 * success, or on failure only when an error drawable exists.
 */
fun Context.getBitmapByLoad(
    data: Any?,
    imageRequest: (ImageRequest) -> Unit = {},
    target: (Bitmap) -> Unit,
) {
    Glide.with(this)
        .asBitmap()
        .load(data)
        .loadRequestOptions(request = imageRequest)
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                target.invoke(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                errorDrawable?.also {
                    // The caller gets an empty bitmap sized to the error drawable's intrinsic
                    // size (at least 1x1), not the drawable's pixels.
                    target.invoke(Bitmap.createBitmap(it.intrinsicWidth.coerceAtLeast(1),it.intrinsicHeight.coerceAtLeast(1),Bitmap.Config.ARGB_8888))
                }
            }
        })
}


/**
 * asFile returns the file Glide holds for the data. There is no onLoadFailed override, so on
 * failure target is never called.
 */
fun Context.getFileByLoad(
    data: Any?,
    imageRequest: (ImageRequest) -> Unit = {},
    target: (File) -> Unit,
) {
    Glide.with(this)
        .asFile()
        .load(data)
        .loadRequestOptions(request = imageRequest)
        .into(object : CustomTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                target.invoke(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
}


/**
 * Glide has no loader for the encrypted models until they are registered; this runs once.
 */
private var encryptedLoadersRegistered = false

/**
 * prepend puts these factories ahead of any existing loaders for the same model classes. An
 * EncryptFile is read into a ByteBuffer and an EncryptedUrl into an InputStream, and Glide's
 * decoders take over from there.
 */
private fun registerEncryptedLoaders(context: Context) {
    if (encryptedLoadersRegistered) return
    Glide.get(context).registry
        .prepend(EncryptFile::class.java, ByteBuffer::class.java, EncryptFileLoader.Factory())
        .prepend(EncryptedUrl::class.java, InputStream::class.java, EncryptUrlLoader.Factory())
    // The flag is set only after both registrations, so later calls return at once.
    encryptedLoadersRegistered = true
}

fun ImageView.loadEncryptedImage(bookId: String?, url: String?, requestListener: (Boolean, Bitmap) -> Unit) {
    // bookId must be non-blank but url only non-empty, so a whitespace-only url still goes
    // through.
    if (bookId.isNullOrBlank() || url.isNullOrEmpty()) {
        // 参数为空直接返回
        return
    }
    registerEncryptedLoaders(context)
    // The local copy's location is derived from bookId and url. If that file exists, it is decoded
    // from disk; otherwise the image is fetched over the network.
    val publicFile = BookDirHelper.getBookDetailResource(bookId, url)
    val builder = if (publicFile.exists()) {
        //从本地加载
        Glide.with(context)
            .asBitmap()
            .load(EncryptFile(publicFile, url.getLastPath() ?: ""))
    } else {
        //从网络加载
        Glide.with(context)
            .asBitmap()
            .load(EncryptedUrl(bookId, url))
    }
    //加载加密图片统一禁用缓存
    builder
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .addListener(object : RequestListener<Bitmap> {
            override fun onLoadFailed(
                e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean
            ): Boolean {
                // On failure the caller gets false and a new 100x100 RGB_565 bitmap. Returning
                // true marks the failure as handled, so Glide does not apply an error drawable to
                // the view.
                requestListener.invoke(false, Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565))
                return true
            }

            override fun onResourceReady(
                resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean
            ): Boolean {
                requestListener.invoke(true, resource)
                // Returning true stops Glide from setting the bitmap on this ImageView, so the
                // caller has to display it using the bitmap passed to requestListener.
                return true
            }
        }).into(this)
}

/**
 * reified T is needed so T::class.java can be checked against Drawable further down.
 */
inline fun <reified T : Any> RequestBuilder<T>.loadRequestOptions(
    request: (ImageRequest) -> Unit
): RequestBuilder<T> {
    val requestBuilder = this@loadRequestOptions
    // Each call builds a new ImageRequest and runs the caller's lambda on it, so no settings carry
    // over between requests.
    ImageRequest().apply(request).run {
        placeholderResId?.let {
            requestBuilder.placeholder(it)
        }
        errorResId?.let {
            requestBuilder.error(it)
        }
        // Drawables are applied after resource ids. In Glide, setting one form clears the other,
        // so when both are set the drawable is the one in effect.
        placeholderDrawable?.let {
            requestBuilder.placeholder(it)
        }
        errorDrawable?.let {
            requestBuilder.error(it)
        }
        // Both cache settings are always applied, taking ImageRequest's defaults when the lambda
        // leaves them alone.
        var diskCashRequestBuilder = requestBuilder.skipMemoryCache(skipMemoryCache)
            .diskCacheStrategy(diskCacheStrategy)
        // override needs both dimensions; a width without a height, or a height without a width,
        // is ignored.
        requestWidth?.let { width ->
            requestHeight?.let { height ->
                diskCashRequestBuilder = diskCashRequestBuilder.override(width, height)
            }
        }
        // size is applied after width and height, so it wins. For example, width 200, height 100
        // and size 50 give a 50x50 override.
        size?.let {
            diskCashRequestBuilder = diskCashRequestBuilder.override(it)
        }
        signature?.let {
            diskCashRequestBuilder = diskCashRequestBuilder.signature(it)
        }
        sizeMultiplier?.let {
            diskCashRequestBuilder = diskCashRequestBuilder.sizeMultiplier(it)
        }
        transform?.let {
            diskCashRequestBuilder = diskCashRequestBuilder.transform(it)
        }
        // Transitions are applied only when T is Drawable or a subclass such as GifDrawable;
        // Bitmap and File requests ignore transitionOptions.
        if (Drawable::class.java.isAssignableFrom(T::class.java)) {
            transitionOptions?.let {
                diskCashRequestBuilder = diskCashRequestBuilder.transition(it as TransitionOptions<*, in T>)
            }
        }
        // requestOptions is merged after the individual fields, so any option it sets replaces the
        // value applied above.
        requestOptions?.let {
            diskCashRequestBuilder = diskCashRequestBuilder.apply(it)
        }
        // Both callbacks return false so Glide still sets the resource or error image on the
        // target as usual. The caller only receives a success flag.
        requestListener?.let { callback ->
            diskCashRequestBuilder = diskCashRequestBuilder.addListener(object : RequestListener<T> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<T>,
                    isFirstResource: Boolean
                ): Boolean {
                    callback.invoke(false)
                    return false
                }

                override fun onResourceReady(
                    resource: T,
                    model: Any,
                    target: Target<T>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    callback.invoke(true)
                    return false
                }
            })
        }
        return diskCashRequestBuilder
    }
}
