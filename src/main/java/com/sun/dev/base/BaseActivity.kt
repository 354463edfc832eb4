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
        setContentView(initContentViewID())
        context = this
        // Runs after setContentView, so views already inflated keep the strings of the earlier
        // locale.
        selectLanguage(SharedHelper.shared.getString("language", "zh"))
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

        // Below API N the resources are updated in place through updateConfiguration; from N on,
        // createConfigurationContext builds a new context from config.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            config.locale = locale
            resource.updateConfiguration(config, dm)
        } else {
            config.setLocale(locale)
            createConfigurationContext(config)
        }

        // Stores the code as passed, not the resolved locale, so an unknown code is saved again
        // unchanged.
        SharedHelper.getEdit {
            it.putString("language", language)
        }
    }
}
