/*
 * Contract between the AePS transaction screen and its presenter. The presenter handles the event
 * bus, the camera permission request and disabling tabs. The nested view interface exposes
 * progress, messages, the host activity and the screen's model.
 */
package com.bridera.epmoney.epmoneyaeps.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.bridera.epmoney.epmoneyaeps.mvp.model.AepsTransactionActivityModel
import com.bridera.epmoney.epmoneyaeps.response_model.PaisaNikalApiResponse
import com.google.android.material.tabs.TabLayout

interface AepsTransactionActivityPresenter {

    fun registerBus()

    fun unRegisterBus()

    fun askForCameraPermission()

    fun disableTab(index: Int, tabLayout: TabLayout)

    interface AepsTransactionActivityView {
        fun showProgress()
        fun hideProgress()
        fun showError(message: String)
        fun showSnackBar(message: String)
        fun showToast(message: String)
        val viewActivity: AppCompatActivity
        fun doRetriveModel(): AepsTransactionActivityModel
        fun onApiErrorOccured(apiErrorResponse: PaisaNikalApiResponse)
    }
}
