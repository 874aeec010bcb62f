// Stands in for DreamGiver gift cards (the CoreApi backend). Placeholder: answers nothing yet (to be filled by its owner).
package stubs.server

import okhttp3.mockwebserver.MockResponse

class DreamGiverArea(private val store: Store) : Area {
    override fun handle(call: Call): MockResponse? = null
}
