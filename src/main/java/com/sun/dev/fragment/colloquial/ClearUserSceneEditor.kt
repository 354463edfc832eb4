/*
 * Overwrites the user_scene preference with an empty string, returning the same editor so further
 * puts or a commit can follow.
 */
package com.sun.dev.fragment.colloquial

import android.content.SharedPreferences

internal object ClearUserSceneEditor : Function1<SharedPreferences.Editor, SharedPreferences.Editor> {
    override fun invoke(it: SharedPreferences.Editor): SharedPreferences.Editor {
        return it.putString("user_scene", "")
    }
}
