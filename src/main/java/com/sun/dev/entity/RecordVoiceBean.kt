package com.sun.dev.entity

/**
 * 功能介绍：录音相关的数据bean
 */
data class RecordVoiceBean(
    val header: Header,
    val payload: Payload
)
