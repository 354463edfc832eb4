package com.sun.dev.bean

/**
 * One chat bubble of the speaking tab: type 0 is the reply (left), any other type the learner's
 * sentence (right). playing holds the play code of the icon that is sounding (-1: none); the
 * fragment's helpers reach the same value as isPlaying.
 */
class SessionContentBean(
    var type: Int,
    var content: String,
    var time: String? = null,
    var bottomContent: String? = null,
    var contentType: Int = 0,
    var uuid: String = "",
) {
    var playing: Int = -1
    var isPlaying: Int
        get() = playing
        @JvmName("setIsPlaying")
        set(value) {
            playing = value
        }
    var isClickRepeat = false
    var clickRepeatContent: String = ""
    var isCloseTips = false
    var translateContent: String? = null
    var isTranslate = false
    var translateContentPrompt: String? = null
    var isTranslatePrompt = false
    var isMindMap = false
    var isNewMessage = false
}
