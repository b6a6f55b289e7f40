/*
 * Wraps a blog reply, adding its data payload to the shared response base.
 */
package com.mellatro.incomeapp.network.incomeapp

import com.mellatro.incomeapp.ia.blogs.list.model.Blogs
import com.mellatro.incomeapp.network.APIResponseData

class BlogsAPIResponseData : APIResponseData() {
    var data: Blogs = Blogs()
}
