// Stands in for support tickets (support-api.example /account/v1/...). Placeholder: answers nothing yet (to be filled by its owner).
package stubs.server

import okhttp3.mockwebserver.MockResponse

class SupportArea(private val store: Store) : Area {
    override fun handle(call: Call): MockResponse? = null
}
