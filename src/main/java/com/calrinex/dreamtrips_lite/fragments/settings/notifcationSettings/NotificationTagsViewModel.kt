/*
 * Keeps the picked tag names in a ViewModel set, so duplicates collapse and the choice outlives
 * view recreation.
 */
package com.calrinex.dreamtrips_lite.fragments.settings.notifcationSettings

import androidx.lifecycle.ViewModel

class NotificationTagsViewModel : ViewModel() {
    val selectedNotificationTags: MutableSet<String> = mutableSetOf()

    companion object
}
