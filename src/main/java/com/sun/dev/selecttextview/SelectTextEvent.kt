package com.sun.dev.selecttextview

/**
 * A text-selection event; "dismissAllPop" closes every open selection popup.
 */
class SelectTextEvent(val type: String)
