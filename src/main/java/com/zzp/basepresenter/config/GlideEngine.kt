/*
 * Supplies the picture picker's ImageEngine only through createGlideEngine, since the constructor
 * is private; loadImage hands the URL straight to Glide with no placeholder, size or caching
 * options.
 */
package com.zzp.basepresenter.config

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.ImageEngine

/** The picker's thumbnails, loaded with Glide. */
class GlideEngine private constructor() : ImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    companion object {
        fun createGlideEngine(): GlideEngine = GlideEngine()
    }
}
