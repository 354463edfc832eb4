/*
 * Wraps Glide so that callers load images into an ImageView with one call, and frees bitmaps held
 * by views. Each load method does nothing if the context or view is null or the Activity is
 * finishing. It then clears any earlier request on the view and starts a new one. The variants add
 * rounded corners sized in dip, GIF decoding or a placeholder. releaseViewDrawable asks the
 * private getDrawable for the view's image, recycles its bitmap and detaches the view from its
 * parent.
 */
package com.sun.dev.manager

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.sun.dev.util.DensityUtil

object ImageLoadManager {
    /**
     * Only a BitmapDrawable is handled. For any other drawable, or none, the view is left as it is
     * and stays attached to its parent.
     */
    fun releaseViewDrawable(view: View?) {
        if (view == null) {
            return
        } else {
            val drawable = getDrawable(view)
            if (drawable is BitmapDrawable) {
                val bitmap = drawable.bitmap
                // The isRecycled check keeps a bitmap that was already freed from being recycled a
                // second time.
                if (bitmap != null && !bitmap.isRecycled) {
                    bitmap.recycle()
                }
                // The cast assumes the parent is a ViewGroup, which holds for a view that sits in
                // a layout.
                if (view.parent != null) {
                    val parent = view.parent as ViewGroup
                    parent.removeView(view)
                }
            }
        }
    }

    /**
     * An ImageView yields its image drawable, and the listed layouts and RadioButton yield their
     * background. Any other view type gives null. The checks all run in turn, so a view matching
     * more than one takes the value of the last match.
     */
    private fun getDrawable(view: View): Drawable? {
        var bg: Drawable? = null
        if (view is ImageView) {
            bg = view.drawable
        }
        if (view is RelativeLayout) {
            bg = view.background
        }
        if (view is LinearLayout) {
            bg = view.background
        }
        if (view is FrameLayout) {
            bg = view.background
        }
        if (view is RadioButton) {
            bg = view.background
        }
        return bg
    }

    fun loadImage(context: Context?, uri: String?, imageView: ImageView?) {
        if (context != null && imageView != null) {
            // The load is skipped so that no request is started for a screen that is closing.
            if (context is Activity && context.isFinishing) {
                return
            }
            // Clearing first cancels a pending load on this view, so an older image cannot arrive
            // after the new one.
            Glide.with(context).clear(imageView)

            Glide.with(context)
                    .load(uri)
                    .into(imageView)
        }
    }
    fun LoadCornerImage(context: Context?, uri: String?, imageView: ImageView?,dip:Int) {
        if (context != null && imageView != null) {
            if (context is Activity && context.isFinishing) {
                return
            }
            Glide.with(context).clear(imageView)
            Glide.with(context)
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .transform(GlideRoundedCornersTransform(DensityUtil.dip2px(context,dip).toFloat(),
                        GlideRoundedCornersTransform.CornerType.ALL))
                .into(imageView)
        }


    }
    /**
     * placeholder is the drawable resource shown until the image arrives.
     */
    fun LoadThumbWithHolder(context: Context?, uri: String?, imageView: ImageView?, placeholder:Int) {
        if (context != null && imageView != null) {
            if (context is Activity && context.isFinishing) {
                return
            }
            Glide.with(context).clear(imageView)
            // These options go in as the RequestManager's default options through
            // applyDefaultRequestOptions, rather than on this single request.
            val options = RequestOptions()
            options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(placeholder)

            Glide.with(context)
                    .applyDefaultRequestOptions(options)
                    .load(uri)
                    .into(imageView)
        }
    }



    fun LoadGIF(context: Context?, uri: String?, imageView: ImageView?,dip:Int?) {
        if (context != null && imageView != null) {
            if (context is Activity && context.isFinishing) {
                return
            }

            Glide.with(context).clear(imageView)

            // A null dip loads a plain GIF. Otherwise the GIF gets the same rounded-corner
            // transform as LoadCornerImage.
            if(dip == null)
            {
                Glide.with(context)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .load(uri)
                    .into(imageView)
            }else{
                Glide.with(context)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .transform(GlideRoundedCornersTransform(DensityUtil.dip2px(context,dip).toFloat(),
                        GlideRoundedCornersTransform.CornerType.ALL))
                    .load(uri)
                    .into(imageView)

            }

        }
    }


    /**
     * placeholder is the drawable resource shown while the GIF loads.
     */
    fun LoadGIFGray(context: Context?, uri: String?, imageView: ImageView?,placeholder:Int) {
        if (context != null && imageView != null) {
            if (context is Activity && context.isFinishing) {
                return
            }

            Glide.with(context).clear(imageView)
            // Works like the no-corner branch of LoadGIF, plus a placeholder.
            Glide.with(context)
                .asGif()
                .placeholder(placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .load(uri)
                .into(imageView)

        }
    }



}
