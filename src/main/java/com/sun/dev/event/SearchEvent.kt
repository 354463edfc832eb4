package com.sun.dev.event

/**
 * A notes search: position is the tab (noteType) and content the search text.
 */
class SearchEvent(val position: Int, val content: String)
