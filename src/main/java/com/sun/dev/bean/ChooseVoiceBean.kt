/*
 * Extends BaseBean with a read-only, nullable list of voice entries; callers must handle null.
 */
package com.sun.dev.bean

import com.sun.dev.entity.BaseBean

class ChooseVoiceBean : BaseBean() {
    val data: List<ChooseVoiceBeanListData>? = null
}
