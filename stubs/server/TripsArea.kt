// Stands in for trips and regions (api.example /api/trips, /api/{uid}, /api/regions). Placeholder: answers nothing yet (to be filled by its owner).
package stubs.server

import okhttp3.mockwebserver.MockResponse

class TripsArea(private val store: Store) : Area {
    override fun handle(call: Call): MockResponse? = null
}
