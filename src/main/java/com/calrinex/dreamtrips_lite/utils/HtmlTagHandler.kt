package com.calrinex.dreamtrips_lite.utils

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader

/**
 * List tags for Html.fromHtml, which drops them: each <li> starts a new line with a bullet.
 */
class HtmlTagHandler : Html.TagHandler {
    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        if (tag.equals("li", true)) {
            if (opening) {
                if (output.isNotEmpty() && output[output.length - 1] != '\n') output.append('\n')
                output.append("\u2022 ")
            } else if (output.isNotEmpty() && output[output.length - 1] != '\n') {
                output.append('\n')
            }
        }
    }
}
