/*
 * Writes the fragment's current isCloseTips flag under "isCloseTips" and returns the editor for
 * chaining, without committing.
 */
package com.sun.dev.fragment.colloquial

import android.content.SharedPreferences

internal class MorePopupCloseTipsEditor(
    private val fragment: ColloquialFragment
) : (SharedPreferences.Editor) -> SharedPreferences.Editor {
    override fun invoke(sp: SharedPreferences.Editor): SharedPreferences.Editor {
        return sp.putBoolean("isCloseTips", fragment.isCloseTips)
    }
}
