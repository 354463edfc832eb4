/*
 * Extends BaseBean with a session list that is readable here but writable only inside the class.
 */
package com.sun.dev.bean

import com.sun.dev.entity.BaseBean

class HomeDialogueListBean :BaseBean(){
    var data : List<HomeDialogueListBeanData>? = null
        private set
}
