/*
 * Holds two name strings, name and soName, both defaulting to empty.
 */
package com.sun.dev.enty

class ExerItem {
    var name: String = ""
    var soName: String = ""
}
