/*
 * Writes the fragment's nativeLanguageKind under nativeLanguageKind at invoke time and returns the
 * editor, so it can be chained before apply or commit.
 */
package com.sun.dev.fragment.colloquial

import android.content.SharedPreferences

internal class UpdateNativeKindEditor(private val fragment: ColloquialFragment) :
    Function1<SharedPreferences.Editor, SharedPreferences.Editor> {
    override fun invoke(it: SharedPreferences.Editor): SharedPreferences.Editor {
        return it.putString("nativeLanguageKind",fragment.nativeLanguageKind)
    }
}
