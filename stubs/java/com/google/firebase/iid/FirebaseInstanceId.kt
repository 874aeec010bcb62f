// Stands in for firebase-iid's FirebaseInstanceId: the push service that issues device tokens can't be reached here,
// so each FirebaseApp gets an instance id and a device token of its own, answered as the push service's task would.
package com.google.firebase.iid

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.UUID

class FirebaseInstanceId private constructor(app: FirebaseApp) {
    private val iid = UUID.randomUUID().toString().replace("-", "").take(22)
    private val deviceToken = "$iid:${app.options.gcmSenderId}-" + UUID.randomUUID().toString().replace("-", "")

    val instanceId: Task<InstanceIdResult>
        get() = Tasks.forResult(object : InstanceIdResult {
            override fun getId() = iid
            override fun getToken() = deviceToken
        })

    companion object {
        private val instances = HashMap<String, FirebaseInstanceId>()

        @JvmStatic
        fun getInstance(): FirebaseInstanceId = FirebaseApp.getInstance().let { app ->
            synchronized(instances) { instances.getOrPut(app.name) { FirebaseInstanceId(app) } }
        }
    }
}
