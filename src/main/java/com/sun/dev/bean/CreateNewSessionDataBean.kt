/*
 * Pairs a nullable Long id with a mutable HashMap of string keys to string values.
 */
package com.sun.dev.bean

data class CreateNewSessionDataBean(val id: Long?,val appKeyMap:HashMap<String,String>)
