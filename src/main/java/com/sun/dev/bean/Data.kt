/*
 * Holds a total count beside a list of NoteslistBeanList items; nothing here ties total to the
 * list's size.
 */
package com.sun.dev.bean

data class Data(
        val total: Int,
        val list: List<NoteslistBeanList>
)
