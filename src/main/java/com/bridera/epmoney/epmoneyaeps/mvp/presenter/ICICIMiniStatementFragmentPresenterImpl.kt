/*
 * Presenter for the mini statement form. It asks for the camera permission and validates the
 * request held in the view's model before letting the view continue.
 */
package com.bridera.epmoney.epmoneyaeps.mvp.presenter

import android.Manifest

import androidx.core.app.ActivityCompat

import com.bridera.epmoney.epmoneyaeps.R
import com.bridera.epmoney.epmoneyaeps.utils.PaisaNikalConfig

class ICICIMiniStatementFragmentPresenterImpl(var view: ICICIMiniStatementFragmentPresenter.ICICIMiniStatementPresenterView) : ICICIMiniStatementFragmentPresenter {

    override fun askForCameraPermission() {
        // The grant or refusal arrives in the activity's onRequestPermissionsResult under
        // MY_PERMISSIONS_REQUEST_CAMERA, not in this presenter.
        ActivityCompat.requestPermissions(view.doRetriveModel().activity, arrayOf(Manifest.permission.CAMERA), PaisaNikalConfig.UI.MY_PERMISSIONS_REQUEST_CAMERA)
    }

    /**
     * Checks the form in the order it is shown; the first fault is reported and nothing is sent.
     */
    override fun getMiniStatement() {
        val request = view.doRetriveModel().getMiniStatementReq()
        val activity = view.doRetriveModel().activity
        // matches needs the whole string to be exactly twelve digits, so an 11-digit number or one
        // with spaces fails.
        if (!request.aadharNumber.matches(Regex("\\d{12}"))) {
            view.showError(activity.getString(R.string.aeps_enter_valid_aadhar_number))
        } else if (!request.mobileNumber.matches(Regex("\\d{10}"))) {
            view.showError(activity.getString(R.string.aeps_enter_valid_mobile_number))
        } else if (request.bank == null) {
            view.showError(activity.getString(R.string.aeps_select_bank))
        } else if (!request.policyCheck) {
            view.showError(activity.getString(R.string.aeps_accept_terms_and_conditions))
        } else {
            view.proceedForMiniStatement()
        }
    }
}
