/*
 * Carries a total count, a list of question items and user input text.
 */
package com.sun.dev.enty

class Data {
    var total = 0
    var questionItems: List<QuestionItem> = ArrayList()
    var userInput: String = ""
}
