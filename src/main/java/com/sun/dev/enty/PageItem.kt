/*
 * Describes a page entry's text, image, sequence and colours, all kept as strings.
 */
package com.sun.dev.enty

class PageItem {
    var name: String = ""
    var detail: String = ""
    var img: String = ""
    var seq: String = ""
    var imageColor: String = ""
    var textColor: String = ""
}
