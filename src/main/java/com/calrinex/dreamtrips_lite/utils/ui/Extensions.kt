/*
 * Base64-encodes UTF-8 bytes. The DEFAULT flag wraps lines and appends a newline.
 */
package com.calrinex.dreamtrips_lite.utils.ui

import android.util.Base64
import java.nio.charset.StandardCharsets

fun base64(key: String): String {
    return Base64.encodeToString(key.toByteArray(StandardCharsets.UTF_8), Base64.DEFAULT)
}
