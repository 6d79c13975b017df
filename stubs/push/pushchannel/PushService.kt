// Stand-in for the push channel (the app names no push service): a plain service that
// hands the app a pushed message the way a push SDK does, as a broadcast to the app's receiver
// (registered in its manifest for ACTION_MESSAGE). Nothing is fetched from any host; callers
// (tests, the launcher) push the JSON.
package pushchannel

import android.content.Context
import android.content.Intent

object PushService {
    const val ACTION_MESSAGE = "pushchannel.intent.MESSAGE_RECEIVED"
    const val EXTRA_MESSAGE = "pushchannel.extra.MESSAGE"

    /** Delivers [json] (a message as the app stores it) to the app's receiver. */
    fun push(context: Context, json: String) {
        val app = context.applicationContext ?: context
        val intent = Intent(ACTION_MESSAGE).setPackage(app.packageName).putExtra(EXTRA_MESSAGE, json)
        app.sendBroadcast(intent)
    }
}
