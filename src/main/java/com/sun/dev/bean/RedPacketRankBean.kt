/*
 * One ranking entry whose gold amount and nickname are both kept as Strings.
 */
package com.sun.dev.bean

data class RedPacketRankBean(val gold: String,  val nickName: String)
