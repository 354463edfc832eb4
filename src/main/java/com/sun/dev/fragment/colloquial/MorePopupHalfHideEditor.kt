/*
 * Writes the fragment's current isHalfHide flag under "isHalfHide" and returns the editor for
 * chaining, without committing.
 */
package com.sun.dev.fragment.colloquial

import android.content.SharedPreferences

internal class MorePopupHalfHideEditor(
    private val fragment: ColloquialFragment
) : (SharedPreferences.Editor) -> SharedPreferences.Editor {
    override fun invoke(sp: SharedPreferences.Editor): SharedPreferences.Editor {
        return sp.putBoolean("isHalfHide", fragment.isHalfHide)
    }
}
