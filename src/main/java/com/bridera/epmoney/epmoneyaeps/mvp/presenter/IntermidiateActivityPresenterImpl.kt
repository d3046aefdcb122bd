/*
 * Presenter for the intermediate screen. It points the REST client at the right server, checks
 * agent availability with the request stored in the view's model, and opens
 * AepsTransactionActivity for the chosen service. The availability result comes back through
 * callbacks and is written into the model's domain before the view is told. APIError events posted
 * on the app's EventBus reach the view only between registerBus and unRegisterBus.
 */
package com.bridera.epmoney.epmoneyaeps.mvp.presenter

import android.content.Intent
import android.os.Bundle

import com.bridera.epmoney.epmoneyaeps.BuildConfig
import com.bridera.epmoney.epmoneyaeps.apihelper.ApiRepository
import com.bridera.epmoney.epmoneyaeps.apihelper.RestApiImpl
import com.bridera.epmoney.epmoneyaeps.application.PaisaNikalApp
import com.bridera.epmoney.epmoneyaeps.baseframework.model.APIError
import com.bridera.epmoney.epmoneyaeps.response_model.PaisaNikalApiResponse
import com.bridera.epmoney.epmoneyaeps.ui.activity.AepsTransactionActivity
import com.bridera.epmoney.epmoneyaeps.utils.ConnectivityReviever
import com.bridera.epmoney.epmoneyaeps.utils.PaisaNikalConfig

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class IntermidiateActivityPresenterImpl(var view: IntermidiateActivityPresenter.IntermidiateActivityView) : IntermidiateActivityPresenter {

    /**
     * This is the app-wide bus; registering this instance on it is what lets onItemsResponse
     * receive APIError events.
     */
    private var mEventBus: EventBus = PaisaNikalApp.getEventBus()

    private var repository: ApiRepository = RestApiImpl()

    override fun registerBus() {
        mEventBus.register(this)
    }

    override fun unRegisterBus() {
        mEventBus.unregister(this)
    }

    /**
     * A refused agent arrives here: the server's code and message become the error response.
     */
    @Subscribe
    fun onItemsResponse(event: APIError) {
        view.hideProgress()
        view.onApiErrorOccured(PaisaNikalApiResponse(event.httpErrorCode.toString(), event.message))
    }

    override fun doResetRestApi() {
        repository.updateRepo()
    }

    /**
     * Sends the request the view filled in its model; a transport failure offers the retry button.
     */
    override fun doCheckAgentAvailability() {
        if (ConnectivityReviever.isNetworkConnected(view.viewActivity)) {
            view.showProgress()
            repository.apiCheckAgentAvailability(view.doRetriveModel().agentAvailabilityCheckRequest,
                    { response ->
                        view.hideProgress()
                        // The response is stored before agentCheckSuccess so that the view can
                        // read it from its model inside that callback.
                        view.doRetriveModel().intermediateActivityDomain.checkAgentAvailabilityResponse = response
                        view.agentCheckSuccess()
                    },
                    { error ->
                        view.hideProgress()
                        view.showToast("Something wants wrong. ${error.message}")
                        view.noInternetConnectionAvailable()
                    })
        } else {
            view.noInternetConnectionAvailable()
        }
    }

    /**
     * The partner code picks the server context the transaction paths live under.
     */
    override fun doChangeBaseUrl(environment: String, partnerCode: String) {
        // The environment is lowercased before the comparison with ENVIRONMENT_PRODUCTION; any
        // other value, unknown ones included, selects BASE_URL.
        val baseUrl = if (environment.lowercase() == PaisaNikalConfig.Config.ENVIRONMENT_PRODUCTION) BuildConfig.BASE_URL_LIVE else BuildConfig.BASE_URL
        // Only the exact, case-sensitive code "EPDIST" selects CONTEXT_EPDIST; every other partner
        // code, the empty one included, gets CONTEXT_EPMONEY.
        val context = if (partnerCode == "EPDIST") PaisaNikalConfig.ApiHeaders.CONTEXT_EPDIST else PaisaNikalConfig.ApiHeaders.CONTEXT_EPMONEY
        // The context is appended by plain concatenation, so any separating slash has to come from
        // one of the two constants.
        PaisaNikalApp.changeBaseUrl(baseUrl + context)
    }

    /**
     * The mini statement answers under its own request code; the other services under REQUEST_FOR_AEPS.
     */
    override fun openServiceTransactionScreenFromType(serviceType: Int, bundle: Bundle) {
        val intent = Intent(view.viewActivity, AepsTransactionActivity::class.java)
        intent.putExtras(bundle)
        if (serviceType == PaisaNikalConfig.ApiServices.ICICI_AEPS_MINI_STATEMENT) {
            // The request starts on the activity, so its result reaches the activity's
            // onActivityResult, not this presenter.
            view.viewActivity.startActivityForResult(intent, PaisaNikalConfig.UI.REQUEST_FOR_MINI_STATEMENT)
        } else {
            view.viewActivity.startActivityForResult(intent, PaisaNikalConfig.UI.REQUEST_FOR_AEPS)
        }
    }
}
