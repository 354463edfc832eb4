/*
 * Extends BaseBean and adds no members of its own.
 */
package com.sun.dev.entity

class CodeBean:BaseBean(){
}
