/*
 * Presenter for the AePS transaction screen. It subscribes itself to the shared EventBus from
 * PaisaNikalApp, so the view's lifecycle must call registerBus and unRegisterBus in pairs. While
 * it is registered, each posted APIError hides progress and shows its message.
 */
package com.bridera.epmoney.epmoneyaeps.mvp.presenter

import android.Manifest
import android.view.ViewGroup

import androidx.core.app.ActivityCompat

import com.bridera.epmoney.epmoneyaeps.application.PaisaNikalApp
import com.bridera.epmoney.epmoneyaeps.baseframework.model.APIError
import com.bridera.epmoney.epmoneyaeps.response_model.PaisaNikalApiResponse
import com.bridera.epmoney.epmoneyaeps.utils.PaisaNikalConfig
import com.google.android.material.tabs.TabLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AepsTransactionActivityPresenterImpl(var view: AepsTransactionActivityPresenter.AepsTransactionActivityView) : AepsTransactionActivityPresenter {

    private var mEventBus: EventBus = PaisaNikalApp.getEventBus()

    override fun registerBus() {
        mEventBus.register(this)
    }

    override fun unRegisterBus() {
        mEventBus.unregister(this)
    }

    /**
     * EventBus delivers by parameter type, so only APIError events reach this method. With no
     * thread mode given, it runs on the thread that posted the event.
     */
    @Subscribe
    fun onItemsResponse(event: APIError) {
        view.hideProgress()
        view.showError(event.message)
    }

    override fun askForCameraPermission() {
        // The answer arrives in the activity's onRequestPermissionsResult under the request code
        // MY_PERMISSIONS_REQUEST_CAMERA.
        ActivityCompat.requestPermissions(view.viewActivity, arrayOf(Manifest.permission.CAMERA), PaisaNikalConfig.UI.MY_PERMISSIONS_REQUEST_CAMERA)
    }

    /**
     * A disabled tab can not be tapped, so only the service the caller asked for stays open.
     */
    override fun disableTab(index: Int, tabLayout: TabLayout) {
        // Child 0 of a TabLayout is its strip of tab views, and index must be within the tab
        // count.
        val tabStrip = tabLayout.getChildAt(0) as ViewGroup
        tabStrip.getChildAt(index).isEnabled = false
    }
}
