package com.sun.dev.event

/**
 * Posted after a successful payment.
 */
class PayEvent(val type: Int)
