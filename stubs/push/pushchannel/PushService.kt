// Stand-in for the push channel (the first commit names no push service): a plain service that
// hands the app a pushed message the way a push SDK does, as an Intent delivered to its receiver
// on the main thread. Nothing is fetched from any host; callers (tests, the launcher) push the JSON.
package pushchannel

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

object PushService {
    const val ACTION_MESSAGE = "pushchannel.intent.MESSAGE_RECEIVED"
    const val EXTRA_MESSAGE = "pushchannel.extra.MESSAGE"

    /** Delivers [json] (a message as the app stores it, see PushMessageReceiver) to the receiver. */
    @JvmStatic
    fun push(context: Context, json: String) {
        val app = context.applicationContext ?: context
        val intent = Intent(ACTION_MESSAGE).setPackage(app.packageName).putExtra(EXTRA_MESSAGE, json)
        Handler(Looper.getMainLooper()).post { PushMessageReceiver().onReceive(app, intent) }
    }
}
