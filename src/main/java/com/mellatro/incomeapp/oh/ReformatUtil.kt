package com.mellatro.incomeapp.oh

object ReformatUtil {

    /**
     * Reformats the input date string to be in the format expected by the API. The input date string is expected to be in the format dd/MM/yyyy.
     * The reformatted date string will be in the format yyyy-MM-dd.
     *
     * @param input The input date string to be reformatted.
     * @return The reformatted date string.
     */
    internal fun reformatDateInputForAPI(input: String):String{
        // No validation is done. For example, "a/b/c" becomes "c-b-a". Fewer than three parts
        // throws IndexOutOfBoundsException, and parts after the third are ignored.
        val date = input.split("/")
        return date[2] + "-" + date[1] + "-" + date[0]
    }

}
