/*
 * Contract for the screen before a transaction: the presenter sets the server base URL, checks
 * that the agent may transact and opens the transaction screen for a service type. registerBus and
 * unRegisterBus bound the time in which bus errors reach the view.
 */
package com.bridera.epmoney.epmoneyaeps.mvp.presenter

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.bridera.epmoney.epmoneyaeps.mvp.model.IntermidiateActivityModel
import com.bridera.epmoney.epmoneyaeps.response_model.PaisaNikalApiResponse

interface IntermidiateActivityPresenter {

    fun registerBus()

    fun unRegisterBus()

    fun doResetRestApi()

    fun doCheckAgentAvailability()

    fun doChangeBaseUrl(environment: String, partnerCode: String)

    fun openServiceTransactionScreenFromType(serviceType: Int, bundle: Bundle)

    interface IntermidiateActivityView {
        fun showProgress()
        fun hideProgress()
        fun showSnackBar(message: String)
        fun showToast(message: String)
        fun showError(message: String)
        val viewActivity: AppCompatActivity
        fun doRetriveModel(): IntermidiateActivityModel
        fun agentCheckSuccess()
        fun noInternetConnectionAvailable()
        fun onApiErrorOccured(apiErrorResponse: PaisaNikalApiResponse)
    }
}
