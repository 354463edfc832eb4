/*
 * Draws the incoming bitmap as a round rectangle into a pooled ARGB_8888 bitmap of the same size,
 * filled by a clamped BitmapShader. Glide's pool.get returns a cleared bitmap, so the cut-off
 * corners stay transparent. Radius and cornerType together form the disk-cache key, the equality
 * check and the hash, so Glide treats transforms with equal values as one.
 */
package com.sun.dev.manager

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

/**
 * Rounds the corners of the image by radius px (after Glide has sized it).
 */
class GlideRoundedCornersTransform(private val radius: Float, private val cornerType: CornerType) :
    BitmapTransformation() {

    enum class CornerType { ALL }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // The rectangle covers the whole source, and the same px radius is used on both axes.
        val rect = RectF(0f, 0f, toTransform.width.toFloat(), toTransform.height.toFloat())
        Canvas(result).drawRoundRect(rect, radius, radius, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // For a radius of 8f the key ends in ":8.0:ALL"; a change to the string alters the cache
        // key of every stored result.
        messageDigest.update("GlideRoundedCornersTransform:$radius:$cornerType".toByteArray())
    }

    override fun equals(other: Any?): Boolean =
        other is GlideRoundedCornersTransform && other.radius == radius && other.cornerType == cornerType

    /**
     * The hash is built from the same string as the key, which keeps it consistent with equals.
     */
    override fun hashCode(): Int = "GlideRoundedCornersTransform:$radius:$cornerType".hashCode()
}
