// Stand-in for PictureSelector (com.luck.picture.lib): receives the picked media, or a cancel.
package com.luck.picture.lib.interfaces;

import java.util.List;

public interface OnResultCallbackListener<T> {
    /** The picked items; the list passed is an ArrayList. */
    void onResult(List<T> result);

    void onCancel();
}
