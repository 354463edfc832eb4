/*
 * Groups a question's options with its answer, explanation and checkAnswer text.
 */
package com.sun.dev.enty

class Answers() {
    var optionseq = 0
    var options: List<Option> = ArrayList()
    var answer = ""
    var explanation = ""

    var checkAnswer = "0x1201"
}
