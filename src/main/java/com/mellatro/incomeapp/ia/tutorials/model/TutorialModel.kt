/*
 * Holds one tutorial's title, description and drawable name, set together by setData, which
 * returns this same instance.
 */
package com.mellatro.incomeapp.ia.tutorials.model

import androidx.lifecycle.ViewModel

class TutorialModel: ViewModel() {
    var title:String = ""
    var description:String = ""
    var imageName:String = ""

    fun setData(title:String, description:String, imageName:String):TutorialModel{
        this.title = title
        this.description = description
        this.imageName = imageName
        return this
    }
}
