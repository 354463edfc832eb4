/*
 * Response holding an optional DataX payload that outside code can read but not assign.
 */
package com.sun.dev.bean

import com.sun.dev.entity.BaseBean

class VipDataBean : BaseBean() {
    var data: DataX? = null
        private set

}
