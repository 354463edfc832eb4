/*
 * Writes the fragment's current scenarioId as a string under "user_scene" and returns the editor
 * for chaining, without committing.
 */
package com.sun.dev.fragment.colloquial

import android.content.SharedPreferences

internal class ScenarioPopupSceneEditor(
    private val fragment: ColloquialFragment
) : (SharedPreferences.Editor) -> SharedPreferences.Editor {
    override fun invoke(sp: SharedPreferences.Editor): SharedPreferences.Editor {
        return sp.putString("user_scene", fragment.scenarioId)
    }
}
