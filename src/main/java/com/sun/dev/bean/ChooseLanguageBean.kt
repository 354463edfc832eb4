/*
 * Extends BaseBean with a read-only, nullable list of language entries; callers must handle null.
 */
package com.sun.dev.bean

import com.sun.dev.entity.BaseBean

class ChooseLanguageBean : BaseBean() {
    val data: List<ChooseLanguageBeanListData>? = null
}
