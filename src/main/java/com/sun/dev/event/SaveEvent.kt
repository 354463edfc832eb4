package com.sun.dev.event

/**
 * Posted after a note of noteType was saved, so the notes list of that type reloads.
 */
class SaveEvent(val noteType: Int)
