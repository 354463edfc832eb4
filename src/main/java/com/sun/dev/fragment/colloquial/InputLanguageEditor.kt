/*
 * Stores the fragment's inputLanguage as an int preference under inputLanguage, reading the value
 * at invoke time, not at construction.
 */
package com.sun.dev.fragment.colloquial

import android.content.SharedPreferences

internal class InputLanguageEditor(private val fragment: ColloquialFragment) :
    Function1<SharedPreferences.Editor, SharedPreferences.Editor> {
    override fun invoke(it: SharedPreferences.Editor): SharedPreferences.Editor {
        return it.putInt("inputLanguage", fragment.inputLanguage)
    }
}
