package com.zzp.basepresenter.config

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.luck.picture.lib.engine.CropEngine
import com.luck.picture.lib.entity.LocalMedia
import com.sun.dev.activity.CropActivity
import java.io.File

/** Crops each picked picture in the app's CropActivity ("uri" in, "path" of the saved crop out). */
class ImageFileCropEngine : CropEngine {

    override fun createCropIntent(context: Context, media: LocalMedia): Intent {
        val path = media.path
        val uri = if (path.contains("://")) Uri.parse(path) else Uri.fromFile(File(path))
        return Intent(context, CropActivity::class.java).putExtra("uri", uri)
    }

    override fun getCropPath(data: Intent?): String? = data?.getStringExtra("path")
}
