// Stands in for shared memories (api.example feeds, uploads.example, assetuploader.example). Placeholder: answers nothing yet (to be filled by its owner).
package stubs.server

import okhttp3.mockwebserver.MockResponse

class FeedsArea(private val store: Store) : Area {
    override fun handle(call: Call): MockResponse? = null
}
