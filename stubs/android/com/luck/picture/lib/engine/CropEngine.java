// Stand-in for PictureSelector (com.luck.picture.lib): crops each picked image. The picker starts the
// returned Intent for a result, then stores getCropPath(data) as the media's cropPath.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

public interface CropEngine {
    /** The activity that crops media.getPath(). */
    Intent createCropIntent(Context context, LocalMedia media);

    /** The cropped file's path from that activity's RESULT_OK data, or null when nothing was cropped. */
    String getCropPath(Intent data);
}
