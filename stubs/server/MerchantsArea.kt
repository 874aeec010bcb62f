// Stands in for local merchants (merchant-api.example, receipt-upload.example, exchange-api.example). Placeholder: answers nothing yet (to be filled by its owner).
package stubs.server

import okhttp3.mockwebserver.MockResponse

class MerchantsArea(private val store: Store) : Area {
    override fun handle(call: Call): MockResponse? = null
}
