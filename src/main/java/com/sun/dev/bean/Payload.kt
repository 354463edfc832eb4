/*
 * A small data holder that pairs an Int duration with a String result and gets data-class equality
 * and copy.
 */
package com.sun.dev.bean

data class Payload(
    val duration: Int,
    val result: String
)
