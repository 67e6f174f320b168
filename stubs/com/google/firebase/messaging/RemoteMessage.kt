// Stand-in for Firebase Cloud Messaging's RemoteMessage (the push servers cannot be reached here):
// one data message as the push host hands it to the app.
package com.google.firebase.messaging

class RemoteMessage(val data: Map<String, String>, val messageId: String?)
