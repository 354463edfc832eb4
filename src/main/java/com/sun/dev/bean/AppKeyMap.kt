/*
 * Holds one string per language in a serializable data class, with each language exposed as its
 * own property rather than looked up by key.
 */
package com.sun.dev.bean

import java.io.Serializable

/**
 * All 31 properties are non-null constructor values, so each language must be supplied; as a data
 * class it gets field-based equals, hashCode and copy.
 */
data class AppKeyMap(

        val Chinese: String,
        val English: String,
        val Japanese: String,
        val Korean: String,
        val Russian: String,
        val French: String,
        val Spanish: String,
        val Vietnamese: String,
        val Kazakh: String,
        val German: String,
        val Arabic: String,
        val Thai: String,
        val Lao: String,
        val Italian: String,
        val Portuguese: String,
        val Greek: String,
        val Malay: String,
        val Burmese: String,
        val Urdu: String,
        val Dutch: String,
        val Swedish: String,
        val Bangla: String,
        val Czech: String,
        val Turkish: String,
        val Persian: String,
        val Indonesian: String,
        val Cambodian: String,
        val Hungarian: String,
        val Bulgarian: String,
        val Hebrew: String,
        val Filipino: String
) : Serializable
