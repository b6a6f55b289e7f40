/*
 * Holds the category and page fields for blog requests, both starting empty.
 */
package com.mellatro.incomeapp.network.incomeapp

import com.mellatro.incomeapp.network.RequestKeyValuePair

class BlogRequestData {
    internal val BLOG_CATEGORY = RequestKeyValuePair("category", "")
    internal val BLOG_PAGE = RequestKeyValuePair("page", "")
}
