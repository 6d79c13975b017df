/*
 * Relays three launch extras (the isFromSDK flag, json and SDKPackageName) from the incoming
 * intent to MainActivity, then closes itself.
 */
package com.quavizo.btgame.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.quanonor.mjg.MainActivity

class SplashActivity : AppCompatActivity() {

    var targetIntent: Intent? = null

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        this.targetIntent = intent
    }

    override fun onCreate(
            savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        targetIntent = intent
        System.out.println("turn - ")
        // A missing intent or extra falls back to false or an empty string, so MainActivity always
        // gets all three keys.
        val isFromSdk = targetIntent?.getBooleanExtra("isFromSDK", false) ?: false
        val json = targetIntent?.getStringExtra("json") ?: ""
        val sdkPackageName = targetIntent?.getStringExtra("SDKPackageName") ?: ""

        val newIntent = Intent(this, MainActivity::class.java)

        newIntent.putExtra("isFromSDK", isFromSdk)
        newIntent.putExtra("json", json)
        newIntent.putExtra("SDKPackageName", sdkPackageName)

        startActivity(newIntent)
        // Finishing right after the start takes this screen off the back stack.
        finish()
    }
}
