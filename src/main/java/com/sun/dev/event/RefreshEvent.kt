package com.sun.dev.event

/**
 * VIP refresh: number is 997 + vipType (or 1 after a download), vipdata the VIP date and textTips
 * the hint for the editor.
 */
class RefreshEvent(val number: Int, val vipdata: String = "", val textTips: String = "")
