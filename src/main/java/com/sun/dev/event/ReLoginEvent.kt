package com.sun.dev.event

/**
 * Posted by WBInterceptor when the server answers code 400; MyApplication signs the user out.
 */
class ReLoginEvent(val msg: String)
