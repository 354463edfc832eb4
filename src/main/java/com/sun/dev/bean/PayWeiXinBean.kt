/*
 * A BaseBean response that requires a non-null PayWeiXinData payload in its constructor.
 */
package com.sun.dev.bean

import com.sun.dev.entity.BaseBean

class PayWeiXinBean(
    val data: PayWeiXinData,
) : BaseBean() {

}
