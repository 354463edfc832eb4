/*
 * One option as a name and value pair, both empty by default.
 */
package com.sun.dev.enty

class Option {
    var optionName = ""
    var optionValue = ""
}
