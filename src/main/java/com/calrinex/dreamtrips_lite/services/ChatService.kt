/*
 * Wraps a SignalR hub connection for one chat channel and turns hub broadcasts into
 * ChatUserMessage objects passed to onMessage. startListening must run first, because it builds
 * the connection, registers the admin and group handlers and starts it. joinRoom, sendMessage and
 * checkConnectionStatus reuse that connection. stopListening leaves the group, removes both
 * handlers and stops it.
 */
package com.calrinex.dreamtrips_lite.services

import com.microsoft.signalr.Action2
import com.microsoft.signalr.Action3
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import com.calrinex.dreamtrips_lite.models.chat.ChatUser
import com.calrinex.dreamtrips_lite.models.chat.ChatUserMessage
import com.calrinex.dreamtrips_lite.utils.ServerSetting
import io.reactivex.Completable
import io.reactivex.Single
import java.time.Instant
import timber.log.Timber

class ChatService(val onMessage: (ChatUserMessage) -> Unit) {

    /**
     * Assigned only in startListening. Before that, joinRoom and checkConnectionStatus throw
     * UninitializedPropertyAccessException, while sendMessage catches and logs it.
     */
    private lateinit var hubConnection: HubConnection

    companion object {
        const val ADMIN = "admin"
        const val ECHO_GROUP = "echo_group"
        const val SEND_GROUP = "sendGroup"
        const val JOIN_GROUP = "joinGroup"
        const val LEAVE_GROUP = "leaveGroup"
        const val TAG = "ChatRooms"
    }


    fun startListening(appUserUid: String, channelUid: String): Completable {
        hubConnection = HubConnectionBuilder.create(ServerSetting.url("https://signalrchat.example/chat"))
                .build()

        hubConnection.onClosed { e -> Timber.tag(TAG).e(e) }

        val msgFromServer = Action3<String, String, String> { name, userUid, message ->
            Timber.tag(TAG).v("Chat Message from: $name ($userUid): Message: $message")
            // Skip echoes of this user's own messages
            if(userUid != appUserUid) {
                // Each message is stamped with the local receive time, not a server time.
                val chatMessage = ChatUserMessage(message, 1,  Instant.now(), ChatUser(name, userUid, 2), channelUid)
                onMessage(chatMessage)
            }
        }

        // Admin broadcasts carry only a sender and text, so the message is attributed to a fixed
        // admin user and the sender name appears only in the log.
        val adminServer = Action2<String, String>{ sender, message -> Timber.tag(TAG).v("Admin Message from $sender : $message")
            val chatMessage = ChatUserMessage(message, 1, Instant.now(), ChatUser("admin", "admin", 1), channelUid)
            onMessage(chatMessage)
            }

        hubConnection.on(ADMIN, adminServer, String::class.java, String::class.java)
        hubConnection.on(ECHO_GROUP, msgFromServer, String::class.java, String::class.java, String::class.java)

        // The handlers are registered before start, so broadcasts arriving right after the
        // connection opens are handled.
        return hubConnection.start()

    }


    fun stopListening(userName: String, channelUid: String): Completable {
        if(!this::hubConnection.isInitialized) return Completable.complete()

        // Leaving is sent before the handlers are removed and the connection stops, because send
        // needs an open connection.
        leaveRoom(userName, channelUid)
        hubConnection.remove(ADMIN)
        hubConnection.remove(ECHO_GROUP)

        return hubConnection.stop()

    }

    fun sendMessage(chatMessage: ChatUserMessage) {
        try {

            Timber.tag(TAG).v("NEW MESSAGE: " + chatMessage.sentDate)
            // send does not wait for the server, and the argument order of user name, user ID,
            // channel and text must match the hub method.
            hubConnection.send(SEND_GROUP, chatMessage.user.userName, chatMessage.user.userUid, chatMessage.channelUid, chatMessage.message)

        } catch (ex: Exception) {
            ex.printStackTrace()
            Timber.tag(TAG).e("Error: " + ex.message)
        }

    }

    private fun leaveRoom(userName: String, channelUid: String) {
        try {
            hubConnection.send(LEAVE_GROUP, userName, channelUid)
        } catch (ex: Exception) {
            ex.printStackTrace()
            Timber.tag(TAG).e("Error: " + ex.message)
        }

    }

    fun joinRoom(userId: String, userName: String, channelUid: String) : Single<Unit> {
        // Unlike send, invoke returns a Single that completes when the hub replies; userId is not
        // sent.
        return hubConnection.invoke(Unit::class.java, JOIN_GROUP, userName, channelUid )
    }

    fun checkConnectionStatus(){
        Timber.tag(TAG).v("ConnectionStatus: " + hubConnection.connectionState)
    }

    fun getMessage(){


    }
}
