// Stands in for profile, pending orders, cards and images (signupapi.example orders, dtapp.example, paymentservice.example, membership-api.example benefits, sharedservices.example countries/states). Placeholder: answers nothing yet (to be filled by its owner).
package stubs.server

import okhttp3.mockwebserver.MockResponse

class ProfileArea(private val store: Store) : Area {
    override fun handle(call: Call): MockResponse? = null
}
