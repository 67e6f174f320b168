// Stand-in for Firebase's InstanceIdResult (the push servers cannot be reached here).
package com.google.firebase.iid

class InstanceIdResult(private val token: String) {
    fun getToken(): String = token
}
