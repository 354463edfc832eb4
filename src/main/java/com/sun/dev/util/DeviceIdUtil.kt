/*
 * Returns a device identifier that stays the same across calls by caching it in the
 * "device_config" preferences. The first call tries ANDROID_ID and falls back to a random
 * UUID-based id when that is empty or equals the listed invalid value, then saves the result.
 * clearDeviceId removes the cache, so the next call derives a new id.
 */
package com.sun.dev.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

import java.util.UUID

object DeviceIdUtil {

    private const val PREF_DEVICE_ID = "device_id"

    @SuppressLint("HardwareIds")
    fun getSafeDeviceId(context: Context): String? {
        // Any exception while reading, looking up or saving returns a timestamp id that is not
        // stored, so ids from failing calls can differ.
        return try {
            val prefs = context.getSharedPreferences("device_config", Context.MODE_PRIVATE)
            var deviceId = prefs.getString(PREF_DEVICE_ID, null)

            if (deviceId.isNullOrEmpty()) {
                //  Use Settings.Secure.ANDROID_ID
                deviceId = Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                )

                // Check if the return of Settings.Secure.ANDROID_ID is valid
                if (deviceId.isNullOrEmpty() ||
                    deviceId == "9774d56d682e549c"  // A known invalid value
                ) {
                    // Generate a unique identifier
                    val uuid = UUID.randomUUID().toString()
                    // With the hyphens removed, the result is "device_" followed by 32 hex
                    // characters.
                    deviceId = "device_${uuid.replace("-", "")}"
                }

                // apply writes in the background, so the id is returned without waiting for the
                // disk write.
                prefs.edit().putString(PREF_DEVICE_ID, deviceId).apply()
            }
            deviceId
        } catch (e: Exception) {
            "device_${System.currentTimeMillis()}"

        }
    }

    fun clearDeviceId(context: Context) {
        try {
            val prefs = context.getSharedPreferences("device_config", Context.MODE_PRIVATE)
            prefs.edit().remove(PREF_DEVICE_ID).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
