// Stand-in for the SignalR Java client (com.microsoft.signalr), which no registry serves: handler types.
package com.microsoft.signalr

fun interface Action2<T1, T2> {
    fun invoke(param1: T1, param2: T2)
}

fun interface Action3<T1, T2, T3> {
    fun invoke(param1: T1, param2: T2, param3: T3)
}

fun interface OnClosedCallback {
    fun invoke(exception: Exception?)
}

enum class HubConnectionState { CONNECTED, CONNECTING, DISCONNECTED }

class HubConnectionBuilder private constructor(private val url: String) {
    fun build() = HubConnection(url)

    companion object {
        @JvmStatic
        fun create(url: String) = HubConnectionBuilder(url)
    }
}
