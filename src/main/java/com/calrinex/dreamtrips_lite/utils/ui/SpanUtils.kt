package com.calrinex.dreamtrips_lite.utils.ui

import android.text.SpannableStringBuilder

object SpanUtils {
    /** Drops leading and trailing whitespace (Html.fromHtml ends paragraphs with blank lines), keeping the spans. */
    fun trimSpannable(spannable: SpannableStringBuilder): SpannableStringBuilder {
        var start = 0
        var end = spannable.length
        while (start < end && Character.isWhitespace(spannable[start])) start++
        while (end > start && Character.isWhitespace(spannable[end - 1])) end--
        return spannable.delete(end, spannable.length).delete(0, start)
    }
}
