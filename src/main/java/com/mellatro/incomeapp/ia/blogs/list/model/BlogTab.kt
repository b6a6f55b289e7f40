/*
 * Pairs a tab's display and API names with its paged data and optional fragment.
 */
package com.mellatro.incomeapp.ia.blogs.list.model

import com.mellatro.incomeapp.ia.blogs.list.BlogListFragment

class BlogTab(val titleName: String, val apiName: String, var blogTabData: BlogTabData = BlogTabData(), var blogListFragment: BlogListFragment? = null)
