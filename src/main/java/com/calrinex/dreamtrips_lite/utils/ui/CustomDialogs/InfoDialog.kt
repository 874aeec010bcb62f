package com.calrinex.dreamtrips_lite.utils.ui.CustomDialogs

import android.content.Context

/**
 * Fluent info dialog with up to two buttons: every setter returns this so calls can be chained.
 * A button stays hidden until its text is set.
 */
class InfoDialog(context: Context) : ButtonDialog<InfoDialog>(context)
