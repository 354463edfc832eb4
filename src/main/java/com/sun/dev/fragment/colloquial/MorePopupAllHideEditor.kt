/*
 * Writes the fragment's current isAllHide flag under "isAllHide" and returns the editor for
 * chaining, without committing.
 */
package com.sun.dev.fragment.colloquial

import android.content.SharedPreferences

internal class MorePopupAllHideEditor(
    private val fragment: ColloquialFragment
) : (SharedPreferences.Editor) -> SharedPreferences.Editor {
    override fun invoke(sp: SharedPreferences.Editor): SharedPreferences.Editor {
        return sp.putBoolean("isAllHide", fragment.isAllHide)
    }
}
