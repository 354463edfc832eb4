/*
 * Supplies fixed option lists for an exercise configuration flow and maps stored codes back to
 * their display labels. Each get...Step method builds a fresh list of ExerItem objects, with name
 * holding the label shown to the user and soName holding the code, and passes it to callBack.suc
 * before returning. The getBy... methods reverse those same name and code pairs, so a code added
 * to a step list must also be added to the matching lookup or it will show the wrong label.
 */
package com.sun.dev.presenter

import com.sun.dev.base.BasePresenter
import com.sun.dev.base.BasePresenter.CallBack
import com.sun.dev.enty.ExerItem

class ExerConfigPresenter : BasePresenter {

    fun getTypeStep(callBack: CallBack) {
        val list = mutableListOf<ExerItem>()
       list.add(
           ExerItem().apply {
               name = "单选"
               soName = "1"
           }
       )
        list.add(
            ExerItem().apply {
                name = "完形填空选择题"
                soName = "2"
            }
        )
        list.add(
            ExerItem().apply {
                name = "阅读理解"
                soName = "3"
            }
        )
        // The callback runs synchronously on the calling thread, and there is no error path
        // because the list is constant.
        callBack.suc(list)
    }


    /**
     * Names and codes are identical here, so the chosen count travels as the same digit string,
     * from "1" to "5".
     */
    fun getCountStep(callBack: CallBack){
        val list = mutableListOf<ExerItem>()
        list.add(
            ExerItem().apply {
                name = "1"
                soName = "1"
            }
        )
        list.add(
            ExerItem().apply {
                name = "2"
                soName = "2"
            }
        )
        list.add(
            ExerItem().apply {
                name = "3"
                soName = "3"
            }
        )
        list.add(
            ExerItem().apply {
                name = "4"
                soName = "4"
            }
        )
        list.add(
            ExerItem().apply {
                name = "5"
                soName = "5"
            }
        )
        callBack.suc(list)
    }

    fun getLevelStep(callBack: CallBack){
        val list = mutableListOf<ExerItem>()
        list.add(
            ExerItem().apply {
                name = "难度低"
                // This code must match the literal "Esay" that getByLevel compares against, letter
                // for letter.
                soName = "Esay"
            }
        )
        list.add(
            ExerItem().apply {
                name = "难度中"
                soName = "Medium"
            }
        )
        list.add(
            ExerItem().apply {
                name = "难度高"
                soName = "High"
            }
        )
        callBack.suc(list)
    }

    fun getAnswerStep(callBack: CallBack){
        val list = mutableListOf<ExerItem>()
        list.add(
            ExerItem().apply {
                name = "不包含"
                soName = "0"
            }
        )
        list.add(
            ExerItem().apply {
                name = "包含"
                soName = "1"
            }
        )
        callBack.suc(list)
    }

    /**
     * Any level other than "Esay" or "Medium" falls through to the high label, including unknown
     * or differently cased values, because equals is case-sensitive and the last branch has no
     * condition.
     */
    fun getByLevel(level:String):String{
        if(level.equals("Esay")){
            return "难度低"
        }else if(level.equals("Medium")){
            return "难度中"
        }else{
            return "难度高"
        }
    }

    /**
     * This uses the same fallback pattern: "1" and "2" are matched, and any other code, such as
     * "7", yields the third label.
     */
    fun getByQuestionType(questionType:String):String{
        if(questionType.equals("1")){
            return "单选"
        }else if(questionType.equals("2")){
            return "完形填空选择题"
        }else{
            return "阅读理解"
        }
    }

    /**
     * Only "0" yields the first label, and every other value yields the second.
     */
    fun getByIsHaveAnswer(isHaveAnswer:String):String{
        if(isHaveAnswer.equals("0")){
            return "不包含"
        }else{
            return "包含"
        }
    }


}
