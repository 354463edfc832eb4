package com.sun.dev.entity

/**
 * One article scraped from a blog's list page.
 */
data class BlogBean(val title: String)
