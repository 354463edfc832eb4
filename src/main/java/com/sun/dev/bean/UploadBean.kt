/*
 * Response type adding a single string payload to BaseBean.
 */
package com.sun.dev.bean

import com.sun.dev.entity.BaseBean

class UploadBean : BaseBean() {
     val    data: String=""
}
