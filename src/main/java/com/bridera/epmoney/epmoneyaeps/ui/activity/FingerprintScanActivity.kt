/*
 * Screen between the AePS form and the server. It reads the configuration, the request and one
 * JSON detail-info extra from its Intent, lets the user start an RD-service capture, and routes
 * the returned PID data to the matching presenter call. The activity is the presenter's view, so
 * success and error callbacks end here with setResult(RESULT_OK) and finish. The form then reads
 * AEPS_RESPONSE or AEPS_MINI_STATEMENT_RESPONSE from that result.
 */
package com.bridera.epmoney.epmoneyaeps.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.bridera.epmoney.epmoneyaeps.R
import com.bridera.epmoney.epmoneyaeps.application.PaisaNikalApp
import com.bridera.epmoney.epmoneyaeps.baseframework.base.BaseAcitivity
import com.bridera.epmoney.epmoneyaeps.baseframework.model.PaisaNikalConfiguration
import com.bridera.epmoney.epmoneyaeps.baseframework.model.PaisaNikalRequest
import com.bridera.epmoney.epmoneyaeps.mvp.model.FingerprintScanActivityModel
import com.bridera.epmoney.epmoneyaeps.mvp.presenter.FingerprintActivityPresenter
import com.bridera.epmoney.epmoneyaeps.mvp.presenter.FingerprintActivityPresenterImpl
import com.bridera.epmoney.epmoneyaeps.request_model.AepsBalanceCheckDetailInfo
import com.bridera.epmoney.epmoneyaeps.request_model.AepsWithdrawCheckDetailInfo
import com.bridera.epmoney.epmoneyaeps.request_model.IciciMiniSatementCheckRequest
import com.bridera.epmoney.epmoneyaeps.response_model.AepsTransactionResponse
import com.bridera.epmoney.epmoneyaeps.response_model.BankMiniStatementResponse
import com.bridera.epmoney.epmoneyaeps.response_model.PaisaNikalApiResponse
import com.bridera.epmoney.epmoneyaeps.utils.PaisaNikalConfig
import com.bridera.epmoney.epmoneyaeps.utils.Utility
import com.google.android.material.snackbar.Snackbar

/**
 * Takes the customer's fingerprint from an installed RD service and sends the transaction the
 * form prepared (one of the detail-info extras); the server's answer goes back to the form.
 */
class FingerprintScanActivity : BaseAcitivity(), FingerprintActivityPresenter.FingerprintActivityView {

    private lateinit var presenter: FingerprintActivityPresenterImpl
    private lateinit var model: FingerprintScanActivityModel
    private var config: PaisaNikalConfiguration? = null
    private var apiRequest: PaisaNikalRequest? = null
    /**
     * Stays "AEPS" when the extra is missing; the value "AEPS" also decides which presenter
     * variant handles balance and withdrawal.
     */
    private var activeBiller: String = "AEPS"
    /**
     * Normally only one of these four is set, from whichever detail-info key the form used. The
     * title and the request both test them in the same order: balance, withdrawal, Aadhaar Pay,
     * mini statement. With none set, the title still reads mini statement and a capture sends
     * nothing.
     */
    private var balanceCheckDetailInfo: AepsBalanceCheckDetailInfo? = null
    private var withdrawCheckDetailInfo: AepsWithdrawCheckDetailInfo? = null
    private var aadharPayCheckDetailInfo: AepsWithdrawCheckDetailInfo? = null
    private var miniStatementRequest: IciciMiniSatementCheckRequest? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.epmoney_1568286816_activity_fingerprint_scan)
        initViews()
    }

    private fun initViews() {
        // Both are lateinit, so they are created here, before any click or callback can reach
        // them.
        model = FingerprintScanActivityModel(viewActivity)
        presenter = FingerprintActivityPresenterImpl(this)
        presenter.registerBus()
        intent.extras?.let {
            config = it.getParcelable(PaisaNikalConfig.UI.CONFIG)
            apiRequest = it.getParcelable(PaisaNikalConfig.UI.API_REQUEST)
            // getString with a default gives "AEPS" when the key is missing or holds null.
            activeBiller = it.getString(PaisaNikalConfig.UI.BILLER_TYPE, "AEPS")
            // Each detail info arrives as a JSON string, not a Parcelable, and is rebuilt with the
            // app's Gson; a missing key leaves its field null.
            val gson = PaisaNikalApp.getGson()
            it.getString(PaisaNikalConfig.UI.AEPSBALANCECHECKDETAILINFO)?.let { json ->
                balanceCheckDetailInfo = gson.fromJson(json, AepsBalanceCheckDetailInfo::class.java)
            }
            it.getString(PaisaNikalConfig.UI.AEPSWITHDRAWCHECKDETAILINFO)?.let { json ->
                withdrawCheckDetailInfo = gson.fromJson(json, AepsWithdrawCheckDetailInfo::class.java)
            }
            it.getString(PaisaNikalConfig.UI.AEPSAADHARPAYCHECKDETAILINFO)?.let { json ->
                aadharPayCheckDetailInfo = gson.fromJson(json, AepsWithdrawCheckDetailInfo::class.java)
            }
            it.getString(PaisaNikalConfig.UI.AEPSBANKMINISTATEMENT)?.let { json ->
                miniStatementRequest = gson.fromJson(json, IciciMiniSatementCheckRequest::class.java)
            }
        }
        findViewById<TextView>(R.id.tvFingerScanTitle).text = when {
            balanceCheckDetailInfo != null -> getString(R.string.balance_info)
            // Example: a withdrawal with amount "500" shows the withdrawal label followed by "
            // ₹500"; the amount appears as typed, with no formatting.
            withdrawCheckDetailInfo != null -> getString(R.string.withdrwal) + " ₹" + withdrawCheckDetailInfo!!.amount
            aadharPayCheckDetailInfo != null -> getString(R.string.aadhar_pay) + " ₹" + aadharPayCheckDetailInfo!!.amount
            else -> getString(R.string.mini_statement)
        }
        findViewById<Button>(R.id.btnCaptureFinger).setOnClickListener {
            // The RD service is whichever installed app answers the capture action.
            val rdServices = packageManager.queryIntentActivities(Intent("in.gov.uidai.rdservice.fp.CAPTURE"), 0)
            if (rdServices.isEmpty()) {
                showError(getString(R.string.aeps_rd_service_not_found))
            } else {
                // When several RD services are installed, only the first one the package manager
                // lists is used; the service code comes from the request extra.
                presenter.openFingerScanner(rdServices[0].activityInfo.packageName, apiRequest!!.serviceCode, activeBiller)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, a cancelled capture or a missing Intent is ignored, leaving the
        // user on this screen to capture again.
        if (requestCode == PaisaNikalConfig.UI.FINGERSCAN_CODE && resultCode == RESULT_OK && data != null) {
            val pidData = data.getStringExtra("PID_DATA")
            if (pidData.isNullOrEmpty()) {
                showError(getString(R.string.aeps_fingerprint_not_captured))
            } else if (presenter.isValidResponse(pidData)) {
                when {
                    // With activeBiller exactly "AEPS", balance and withdrawal go to the Ybl
                    // methods; any other biller goes to the general methods along with the biller.
                    // Aadhaar Pay and mini statement have one method each, whatever the biller.
                    balanceCheckDetailInfo != null -> if (activeBiller == "AEPS")
                        presenter.getAepsBalanceInfoYbl(balanceCheckDetailInfo!!, config, apiRequest, pidData)
                    else
                        presenter.getAepsBalanceInfo(balanceCheckDetailInfo!!, config, apiRequest, pidData, activeBiller)
                    withdrawCheckDetailInfo != null -> if (activeBiller == "AEPS")
                        presenter.getAepsWithdrawalYbl(withdrawCheckDetailInfo!!, config, apiRequest, pidData)
                    else
                        presenter.getAepsWithdrawal(withdrawCheckDetailInfo!!, config, apiRequest, pidData, activeBiller)
                    aadharPayCheckDetailInfo != null ->
                        presenter.getAepsAadharPay(aadharPayCheckDetailInfo!!, config, apiRequest, pidData, activeBiller)
                    miniStatementRequest != null ->
                        presenter.getNankMiniStatement(miniStatementRequest!!, config, apiRequest, pidData)
                }
            }
        }
    }

    override val viewActivity: AppCompatActivity
        get() = this@FingerprintScanActivity

    override fun doRetriveModel(): FingerprintScanActivityModel {
        return model
    }

    override fun showProgress() {
        Utility.showProgressDialogApp(viewActivity, "")
    }

    override fun hideProgress() {
        Utility.hideProgressDialogApp()
    }

    override fun showError(message: String) {
        Utility.showSnackBar(findViewById<View>(android.R.id.content), message, Snackbar.LENGTH_LONG, true, viewActivity)
    }

    /**
     * When the alert's callback runs, the screen ends with RESULT_OK rather than a cancel, so the
     * form receives the error as an ordinary response carrying RESPCODE and RESPMSG.
     */
    override fun onApiErrorOccured(apiErrorResponse: PaisaNikalApiResponse) {
        Utility.showAlert(viewActivity, "Error", apiErrorResponse.RESPMSG) {
            val intent = Intent()
            // The mini statement caller expects BankMiniStatementResponse under its own key; every
            // other service gets AepsTransactionResponse, which keeps the transaction data when
            // the error carries it.
            if (miniStatementRequest != null) {
                val response = BankMiniStatementResponse()
                response.rESPCODE = apiErrorResponse.RESPCODE
                response.rESPMSG = apiErrorResponse.RESPMSG
                intent.putExtra(PaisaNikalConfig.UI.AEPS_MINI_STATEMENT_RESPONSE, response)
            } else {
                val response = AepsTransactionResponse()
                response.dATA = apiErrorResponse.data
                response.rESPCODE = apiErrorResponse.RESPCODE.toInt()
                response.rESPMSG = apiErrorResponse.RESPMSG
                intent.putExtra(PaisaNikalConfig.UI.AEPS_RESPONSE, response)
            }
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun balnceCheckSuccess() {
        returnAepsResponse()
    }

    override fun cashWithdrawalSuccess() {
        returnAepsResponse()
    }

    override fun cashAadharPaySuccess() {
        returnAepsResponse()
    }

    override fun onMiniStatementResponse() {
        val intent = Intent()
        intent.putExtra(PaisaNikalConfig.UI.AEPS_MINI_STATEMENT_RESPONSE, model.fingerprintScanActivityDomain.iciciMiniStatementResponse)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * AepsFormFragment treats a null AEPS_RESPONSE as no answer and backs out, so the presenter
     * must have stored the response before a success callback.
     */
    private fun returnAepsResponse() {
        val intent = Intent()
        intent.putExtra(PaisaNikalConfig.UI.AEPS_RESPONSE, model.fingerprintScanActivityDomain.aepsTransactionResponse)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onBackPressed() {
        // Back is handed to the presenter; this method itself neither finishes nor sets a result.
        presenter.onBackPressed()
    }

    override fun onNetworkStateChange(isConnect: Boolean) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerBus in initViews so that the destroyed activity no longer receives
        // bus events.
        presenter.unRegisterBus()
    }
}
