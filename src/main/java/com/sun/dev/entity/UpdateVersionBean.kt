/*
 * Extends BaseBean with a nullable data payload that stays null until assigned.
 */
package com.sun.dev.entity

class UpdateVersionBean : BaseBean() {
    var data: UpdateVersionDataBean? = null
}
