/*
 * Immutable record of one voice exchange: prompt, correction, result text and URL, plus voice
 * types.
 */
package com.sun.dev.entity

data class RecordVoiceDataBean(
    /**
     * 结果文本
     */
    val resSentence: String,
    /**
     * 结果语音url
     */
    val resVoice: String,

    val recordId: Int,
    val inputUuid: String,

    val recordUuid: String,
    val prompt: String,
    val correction: String,
    val resSentenceVoiceType: String,
    val promptVoiceType: String,
    val inputVoiceType: String
)
