/*
 * A BaseBean response with a String payload that starts empty rather than null.
 */
package com.sun.dev.bean

import com.sun.dev.entity.BaseBean

class PayAliBean : BaseBean() {
    var data: String = ""
}
