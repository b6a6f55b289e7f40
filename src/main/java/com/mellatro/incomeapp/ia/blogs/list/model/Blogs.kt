/*
 * Holds a blog list and a read-only end flag.
 */
package com.mellatro.incomeapp.ia.blogs.list.model

import java.util.ArrayList

class Blogs {
    val blogs: ArrayList<Blog> = arrayListOf()
    var end: Boolean = false
        private set
}
