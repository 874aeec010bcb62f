// Stands in for the chat REST backend and the SignalR hub (signalrchat.example /chat). Placeholder: answers nothing yet (to be filled by its owner).
package stubs.server

import okhttp3.mockwebserver.MockResponse

class ChatArea(private val store: Store) : Area {
    override fun handle(call: Call): MockResponse? = null
}
