package com.sun.dev.event

/**
 * Asks the session list to reload after a session was created or changed.
 */
class RefreshHomeListEvent
