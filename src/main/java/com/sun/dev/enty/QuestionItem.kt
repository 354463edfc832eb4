/*
 * Groups a passage with its questions and type metadata.
 */
package com.sun.dev.enty

class QuestionItem {
    var examId = 0
    var questionType = 0
    var passage: String = ""
    var questions: List<Question> = ArrayList()
    var questionsSeq: String = ""
    var createType:String = ""
    var test:String = "2"
    /**
     * Returns the raw test string as it is, not a Boolean flag.
     */
    fun isTest(): String = test
    var userInput: String = ""
}
