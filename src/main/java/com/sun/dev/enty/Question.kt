/*
 * Ties a sub-question's id and text to its own Answers, created fresh per instance.
 */
package com.sun.dev.enty

class Question {
    var subExamId = 0
    var answers: Answers = Answers()
    var subQuestion: String = ""
}
