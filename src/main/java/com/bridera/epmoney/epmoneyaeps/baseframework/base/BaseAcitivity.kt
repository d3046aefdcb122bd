/*
 * Base screen that owns one ConnectivityReviever and passes its connected flag to the subclass's
 * onNetworkStateChange.
 */
package com.bridera.epmoney.epmoneyaeps.baseframework.base

import android.content.IntentFilter
import android.net.ConnectivityManager

import androidx.appcompat.app.AppCompatActivity

import com.bridera.epmoney.epmoneyaeps.utils.ConnectivityReviever

/**
 * Every module screen hears network changes while it is in front through onNetworkStateChange.
 */
abstract class BaseAcitivity : AppCompatActivity() {

    private val connectivityReviever = ConnectivityReviever { onNetworkStateChange(it) }

    abstract fun onNetworkStateChange(isConnect: Boolean)

    override fun onResume() {
        super.onResume()
        // Registration is paired with onPause. Unregistering a receiver that is not registered
        // throws, so both calls must stay in these matching lifecycle callbacks.
        registerReceiver(connectivityReviever, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(connectivityReviever)
    }
}
