package com.calrinex.dreamtrips_lite.utils

import androidx.fragment.app.Fragment

/**
 * Held by a screen that asks for runtime permissions; the screen makes the requests itself.
 */
class PermissionHelper(val fragment: Fragment)
