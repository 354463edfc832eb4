package com.sun.dev.entity

/**
 * The data of a login reply: the token sent with later requests and the signed-in phone number.
 */
class RegisterData {
    var access_app_token: String = ""
    var phone: String = ""
}
