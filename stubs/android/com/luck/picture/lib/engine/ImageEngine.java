// Stand-in for PictureSelector (com.luck.picture.lib): loads a thumbnail for the gallery list.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    /** url is a file path or a content:// Uri string. */
    void loadImage(Context context, String url, ImageView imageView);
}
