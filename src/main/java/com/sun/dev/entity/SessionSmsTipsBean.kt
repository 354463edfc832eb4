/*
 * Requires a non-null SessionSmsTipsData payload at construction, unlike the nullable data in
 * sibling beans.
 */
package com.sun.dev.entity

class SessionSmsTipsBean(
    var data: SessionSmsTipsData
) : BaseBean()
