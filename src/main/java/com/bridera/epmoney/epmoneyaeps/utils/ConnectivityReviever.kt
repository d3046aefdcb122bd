/*
 * Reports connectivity changes: each broadcast checks whether the active network is connected and
 * passes that boolean to the constructor's callback. The same check is static for Java callers.
 */
package com.bridera.epmoney.epmoneyaeps.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

class ConnectivityReviever(private val onNetworkStateChange: (Boolean) -> Unit) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        onNetworkStateChange(isNetworkConnected(context))
    }

    companion object {
        @JvmStatic
        fun isNetworkConnected(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            // A null activeNetworkInfo means there is no active network, so the result is false.
            return networkInfo != null && networkInfo.isConnected
        }
    }
}
