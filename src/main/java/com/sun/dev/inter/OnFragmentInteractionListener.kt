package com.sun.dev.inter

/**
 * Implemented by hosts of fragments that report to them; 301 means the usage limit was reached.
 */
interface OnFragmentInteractionListener {
    fun onFragmentMessage(message: Int?)
}
