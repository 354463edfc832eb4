package unnamed

import android.view.View

import com.sun.dev.util.ClickUtils

object ClickDebounceManager {

    /**
     * True when the click is allowed: the same one-second rule as ClickUtils.isFastClick.
     */
    fun isClickValid(view: View): Boolean = ClickUtils.isFastClick()
}
