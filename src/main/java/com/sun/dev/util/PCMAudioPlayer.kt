/*
 * Declares an empty class with no members or behaviour.
 */
package com.sun.dev.util

class PCMAudioPlayer
