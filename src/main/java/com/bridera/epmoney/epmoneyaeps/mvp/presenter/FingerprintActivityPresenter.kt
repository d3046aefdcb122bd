/*
 * Contract between the fingerprint screen and the presenter that captures a fingerprint and sends
 * one AePS transaction with it. FingerprintScanActivity implements FingerprintActivityView. It
 * registers the bus when it builds the presenter and unregisters it in onDestroy. It starts
 * capture through openFingerScanner, checks the returned PID data with isValidResponse, then calls
 * the one transaction method its form chose. The presenter answers through the view's progress,
 * error and success callbacks.
 */
package com.bridera.epmoney.epmoneyaeps.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.bridera.epmoney.epmoneyaeps.baseframework.model.PaisaNikalConfiguration
import com.bridera.epmoney.epmoneyaeps.baseframework.model.PaisaNikalRequest
import com.bridera.epmoney.epmoneyaeps.mvp.model.FingerprintScanActivityModel
import com.bridera.epmoney.epmoneyaeps.request_model.AepsBalanceCheckDetailInfo
import com.bridera.epmoney.epmoneyaeps.request_model.AepsWithdrawCheckDetailInfo
import com.bridera.epmoney.epmoneyaeps.request_model.IciciMiniSatementCheckRequest
import com.bridera.epmoney.epmoneyaeps.response_model.PaisaNikalApiResponse

interface FingerprintActivityPresenter {

    fun onError(message: String)

    fun isValidResponse(data: String): Boolean

    fun registerBus()

    fun unRegisterBus()

    fun cancelAllRequest()

    fun openFingerScanner(devicePackageName: String, serviceCode: String, activeBiller: String)

    fun getAepsBalanceInfo(aepsBalanceCheckDetailInfo: AepsBalanceCheckDetailInfo, config: PaisaNikalConfiguration?, apiRequest: PaisaNikalRequest?, fingerData: String, activeBiller: String)

    fun getAepsWithdrawal(aepsWithdrawCheckDetailInfo: AepsWithdrawCheckDetailInfo, config: PaisaNikalConfiguration?, apiRequest: PaisaNikalRequest?, fingerData: String, activeBiller: String)

    /**
     * FingerprintScanActivity calls the Ybl variants when activeBiller is exactly "AEPS", so they
     * take no biller argument; other billers go to getAepsBalanceInfo or getAepsWithdrawal.
     */
    fun getAepsBalanceInfoYbl(aepsBalanceCheckDetailInfo: AepsBalanceCheckDetailInfo, config: PaisaNikalConfiguration?, apiRequest: PaisaNikalRequest?, fingerData: String)

    fun onBackPressed()

    fun getNankMiniStatement(aepsIciciMiniSatementCheckRequest: IciciMiniSatementCheckRequest, config: PaisaNikalConfiguration?, apiRequest: PaisaNikalRequest?, fingerData: String)

    fun getAepsAadharPay(aepsWithdrawCheckDetailInfo: AepsWithdrawCheckDetailInfo, config: PaisaNikalConfiguration?, apiRequest: PaisaNikalRequest?, fingerData: String, activeBiller: String)

    fun getAepsWithdrawalYbl(aepsWithdrawCheckDetailInfo: AepsWithdrawCheckDetailInfo, config: PaisaNikalConfiguration?, apiRequest: PaisaNikalRequest?, fingerData: String)

    interface FingerprintActivityView {
        val viewActivity: AppCompatActivity
        fun doRetriveModel(): FingerprintScanActivityModel
        fun showProgress()
        fun hideProgress()
        fun showError(message: String)
        fun onApiErrorOccured(apiErrorResponse: PaisaNikalApiResponse)
        // After any of the three transaction success callbacks, the activity returns
        // model.fingerprintScanActivityDomain.aepsTransactionResponse, so the presenter must store
        // the response there first; onMiniStatementResponse reads iciciMiniStatementResponse the
        // same way.
        fun balnceCheckSuccess()
        fun cashWithdrawalSuccess()
        fun cashAadharPaySuccess()
        fun onMiniStatementResponse()
    }
}
