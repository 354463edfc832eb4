/*
 * Carries mutable speech-session settings; it is Serializable, so Java serialization can write and
 * read it.
 */
package com.sun.dev.bean

import java.io.Serializable

class SendSpeechRequestBean(
    var sessionId: Int = 0,
    var showLanguage: String? = null,
    var showVoice: String? = null,
    var showChooseMode: String? = null,
    var sessionName: String? = null,
    var languageKind: String? = null
) : Serializable
