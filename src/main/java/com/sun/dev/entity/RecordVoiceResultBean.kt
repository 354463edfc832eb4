/*
 * Attaches an optional RecordVoiceDataBean payload to BaseBean, null by default.
 */
package com.sun.dev.entity

data class RecordVoiceResultBean(
    var data: RecordVoiceDataBean? = null,
) : BaseBean()
