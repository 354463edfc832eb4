/*
 * Writes the fragment's languageKind under the languageKind key, read when invoked rather than
 * when constructed, and returns the editor for chaining.
 */
package com.sun.dev.fragment.colloquial

import android.content.SharedPreferences

internal class CreateSessionKindEditor(private val fragment: ColloquialFragment) :
    Function1<SharedPreferences.Editor, SharedPreferences.Editor>  {
    override fun invoke(it: SharedPreferences.Editor): SharedPreferences.Editor {
        return it.putString("languageKind",fragment.languageKind)
    }
}
