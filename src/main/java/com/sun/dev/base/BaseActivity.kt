package com.sun.dev.base

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics

import androidx.appcompat.app.AppCompatActivity

import com.sun.dev.util.SharedHelper

import java.util.Locale

abstract class BaseActivity : AppCompatActivity(), CommonMethod {
    private lateinit var context: Context
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so the views are inflated with the strings of the stored
        // language.
        selectLanguage(SharedHelper.shared.getString("language", "zh"))
        setContentView(initContentViewID())
        context = this
        onViewCreated()
    }

    open fun onViewCreated() {

    }

    /**
     * 语言选择
     * @param language String language code
     */
    private fun selectLanguage(language: String?) {

        val resource = resources
        val dm: DisplayMetrics = resource.displayMetrics
        val config: Configuration = resource.configuration

        // Any other code, null included, falls back to English.
        var locale = when (language) {
            "zh" -> {
                config.setLocale(Locale.SIMPLIFIED_CHINESE)
                Locale.SIMPLIFIED_CHINESE
            }
            "zh-rHK" -> {
                config.setLocale(Locale.TAIWAN)
                Locale.TAIWAN
            }
            "en" -> {
                config.setLocale(Locale.ENGLISH)
                Locale.ENGLISH
            }
            else -> {
                config.setLocale(Locale.ENGLISH)
                Locale.ENGLISH
            }
        }

        // Below API N the locale field is set, from N on setLocale; either way the resources are
        // updated in place through updateConfiguration.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            config.locale = locale
            resource.updateConfiguration(config, dm)
        } else {
            config.setLocale(locale)
            resource.updateConfiguration(config, dm)
        }

        // Stores the code as passed, not the resolved locale, so an unknown code is saved again
        // unchanged.
        SharedHelper.getEdit {
            it.putString("language", language)
        }
    }
}
