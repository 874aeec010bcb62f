// Stands in for the notification hub (notification-hub.example register and tags). Placeholder: answers nothing yet (to be filled by its owner).
package stubs.server

import okhttp3.mockwebserver.MockResponse

class HubArea(private val store: Store) : Area {
    override fun handle(call: Call): MockResponse? = null
}
