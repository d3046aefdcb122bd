/*
 * Contract for the mini statement form: the presenter checks the request in the view's model and,
 * when it passes, calls proceedForMiniStatement; failures come back through showError.
 */
package com.bridera.epmoney.epmoneyaeps.mvp.presenter

import com.bridera.epmoney.epmoneyaeps.mvp.model.ICICIMiniStatementFragmentModel

interface ICICIMiniStatementFragmentPresenter {

    fun askForCameraPermission()

    fun getMiniStatement()

    interface ICICIMiniStatementPresenterView {
        fun doRetriveModel(): ICICIMiniStatementFragmentModel
        fun proceedForMiniStatement()
        fun showProgress()
        fun hideProgress()
        fun showError(message: String)
        fun showSnackBar(message: String)
        fun showToast(message: String)
    }
}
