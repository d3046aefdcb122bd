/*
 * Runs a fingerprint-capture screen. It launches an external RD service app to capture a
 * fingerprint, parses PID XML for an error code, and sends balance-info, withdrawal, Aadhaar-pay
 * or mini-statement requests that carry the captured biometric string. Each request method fills
 * the one request object held by the view's model, shows progress, calls one ApiRepository
 * endpoint, and on success stores the result in the model's domain object before calling a view
 * method. Failures arrive two ways: through each call's error callback, and as sticky APIError
 * events on the app's EventBus. The events reach this presenter only between registerBus and
 * unRegisterBus.
 */
package com.bridera.epmoney.epmoneyaeps.mvp.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.util.Log

import com.bridera.epmoney.epmoneyaeps.R
import com.bridera.epmoney.epmoneyaeps.apihelper.ApiRepository
import com.bridera.epmoney.epmoneyaeps.apihelper.RestApiImpl
import com.bridera.epmoney.epmoneyaeps.application.PaisaNikalApp
import com.bridera.epmoney.epmoneyaeps.baseframework.model.APIError
import com.bridera.epmoney.epmoneyaeps.baseframework.model.PaisaNikalConfiguration
import com.bridera.epmoney.epmoneyaeps.baseframework.model.PaisaNikalRequest
import com.bridera.epmoney.epmoneyaeps.request_model.AepsBalanceCheckDetailInfo
import com.bridera.epmoney.epmoneyaeps.request_model.AepsWithdrawCheckDetailInfo
import com.bridera.epmoney.epmoneyaeps.request_model.IciciMiniSatementCheckRequest
import com.bridera.epmoney.epmoneyaeps.request_model.finger_model.uid.PidOptions
import com.bridera.epmoney.epmoneyaeps.response_model.AepsTransactionResponse
import com.bridera.epmoney.epmoneyaeps.response_model.PaisaNikalApiResponse
import com.bridera.epmoney.epmoneyaeps.utils.ConnectivityReviever
import com.bridera.epmoney.epmoneyaeps.utils.Utility

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject
import org.json.XML

/**
 * Holds no request state of its own. Every value sent is written into objects reached through
 * view.doRetriveModel(), so the view's model is shared state that each request method overwrites.
 */
class FingerprintActivityPresenterImpl(var view: FingerprintActivityPresenter.FingerprintActivityView) : FingerprintActivityPresenter {

    /**
     * The bus comes from PaisaNikalApp, so the events this presenter receives are the ones posted
     * on that shared instance by other code.
     */
    private var mEventBus: EventBus = PaisaNikalApp.getEventBus()

    /**
     * Each presenter builds its own RestApiImpl. The only place cancellation goes through the
     * shared client is cancelAllRequest, not this repository.
     */
    private var repository: ApiRepository = RestApiImpl()

    override fun onError(message: String) {

    }

    /**
     * Returns false when the XML fails to parse, or when it has a PidData/Resp element and errCode
     * is above zero; in the latter case the errInfo text is shown as an alert first. Input without
     * PidData or Resp counts as valid and returns true.
     */
    override fun isValidResponse(data: String): Boolean {

        try {

            // org.json maps each XML element to a nested JSONObject and each attribute to a key.
            // For <PidData><Resp errCode="1" errInfo="x"/></PidData> this gives
            // doc.PidData.Resp.errCode = 1, which leads to the alert and false.
            val doc = XML.toJSONObject(data)

            val jsonPidDataObj = doc.optJSONObject("PidData")

            // If PidData or Resp occurs more than once, org.json collects the copies into a
            // JSONArray. optJSONObject then returns null and the data falls through to true.
            if (jsonPidDataObj != null) {
                var jsonRespObj: JSONObject? = null
                jsonRespObj = jsonPidDataObj.optJSONObject("Resp")
                if (jsonRespObj != null) {
                    // optInt yields 0 when errCode is absent or not numeric, so a missing code is
                    // treated as success; getString on errInfo throws JSONException if it is
                    // missing, which lands in the catch and ends with false.
                    if (jsonRespObj.optInt("errCode") > 0) {

                        // The alert is shown before returning, so a caller receiving false does
                        // not need to show its own message for this case.
                        Utility.showAlert(view.viewActivity, jsonRespObj.getString("errInfo"))
                        return false
                    }
                }

            }

        } catch (e: JSONException) {

            // Malformed XML only logs a stack trace here; no alert is shown, unlike the errCode
            // case.
            e.printStackTrace()
            return false
        }

        return true
    }

    /**
     * Must be called before sticky APIError events can reach onItemsResponse. Because the
     * subscription is sticky, an event posted earlier is delivered at registration.
     */
    override fun registerBus() {
        mEventBus.register(this)
    }

    /**
     * After this call no APIError events are delivered, and sticky ones stay on the bus until a
     * later registration consumes them.
     */
    override fun unRegisterBus() {
        mEventBus.unregister(this)
    }

    /**
     * With no threadMode given, EventBus runs this on the posting thread, so the view calls below
     * happen on whichever thread posted the error.
     */
    @Subscribe(sticky = true)
    fun onItemsResponse(event: APIError) {

        view.hideProgress()

        val response =  PaisaNikalApiResponse()

        // The numeric HTTP code becomes the response code text, for example 401 becomes "401".
        response.RESPCODE = event.httpErrorCode.toString() + ""
        response.RESPMSG = event.message

        // Only status, txnDate and paidAmount are copied from the error's data. Without data the
        // view gets a response with code and message only.
        if (event.data != null) {

            val data = AepsTransactionResponse.DATA()
            data.status = event.data!!.status
            data.txnDate = event.data!!.txnDate
            data.paidAmount = event.data!!.paidAmount

            response.data = data

        }

        view.onApiErrorOccured(response)
        // Removing the sticky event after handling stops the same error from being delivered again
        // when the presenter re-registers.
        mEventBus.removeStickyEvent(event)
    }

    override fun cancelAllRequest() {

        // Cancels through the dispatcher of the client from PaisaNikalApp.getClient(). Calls made
        // through repository are affected only if they use that same client.
        PaisaNikalApp.getClient().dispatcher().cancelAll()
    }

    /**
     * Sends an implicit intent restricted to devicePackageName, so only that capture app can
     * answer. The result comes back to the view's activity through onActivityResult with request
     * code 104.
     */
    override fun openFingerScanner(devicePackageName: String, serviceCode: String,activeBiller:String) {

        try {

            var pIdOptions=""

            // An exact, case-sensitive match on "ICICIAEPS" picks one PID options variant; every
            // other biller value, including an empty string, gets the other.
            if(activeBiller=="ICICIAEPS") {
                pIdOptions = PidOptions.getPIDOptions("0")
            }else{
                pIdOptions = PidOptions.getPIDOptions("1")
            }
            Log.e("PidOptions", pIdOptions)

            val intent = Intent()

            intent.setPackage(devicePackageName)

            intent.action = "in.gov.uidai.rdservice.fp.CAPTURE"
            intent.putExtra("PID_OPTIONS", pIdOptions)
            // If no activity in that package handles the capture action, startActivityForResult
            // throws ActivityNotFoundException. The catch below turns that into the
            // RD-service-not-found message.
            view.viewActivity.startActivityForResult(intent, 104)

        } catch (e: Exception) {

            Log.e("Error", e.toString())
            view.showError(view.viewActivity.getString(R.string.aeps_rd_service_not_found))
        }

    }

    /**
     * The lint suppression covers reading Settings.Secure.ANDROID_ID for the UDID header. Bank,
     * apiRequest and config must be non-null, or the !! operators throw before any network work
     * starts.
     */
    @SuppressLint("HardwareIds")
    override fun getAepsBalanceInfo(aepsBalanceCheckDetailInfo: AepsBalanceCheckDetailInfo, config: PaisaNikalConfiguration?, apiRequest: PaisaNikalRequest?, fingerData: String,activeBiller:String) {

        // With no network the request object is left untouched and only the no-internet message is
        // shown.
        if (ConnectivityReviever.isNetworkConnected(view.viewActivity)) {

            // This is the same object that the withdrawal, Aadhaar-pay, Ybl and mini-statement
            // methods fill. Each of them sets all of these DATA and HEADER fields again, so no
            // field set here carries over into the next call.
            val aepsBalanceCheckRequest = view.doRetriveModel().aepsBalanceCheckRequest
            aepsBalanceCheckRequest.DATA.IIN = aepsBalanceCheckDetailInfo.bank!!.bankIin
            aepsBalanceCheckRequest.DATA.aadharNumber = aepsBalanceCheckDetailInfo.aadharNumber
            aepsBalanceCheckRequest.DATA.mobileNumber = aepsBalanceCheckDetailInfo.mobileNumber
            aepsBalanceCheckRequest.DATA.agree = true
            aepsBalanceCheckRequest.DATA.biometricData = fingerData
            aepsBalanceCheckRequest.DATA.ORDERID = apiRequest!!.orderId

            aepsBalanceCheckRequest.DATA.CN = aepsBalanceCheckDetailInfo.mobileNumber
            aepsBalanceCheckRequest.DATA.REQFROM = "APP"
            aepsBalanceCheckRequest.DATA.latitude = aepsBalanceCheckDetailInfo.latitude
            aepsBalanceCheckRequest.DATA.longitude = aepsBalanceCheckDetailInfo.longitude
            aepsBalanceCheckRequest.DATA.imei = aepsBalanceCheckDetailInfo.imei

            aepsBalanceCheckRequest.HEADER.AID = config!!.agentId
            aepsBalanceCheckRequest.HEADER.CUSTOMERCHARGE = 0
            // Here the operator comes from activeBiller, while the Ybl variants hard-code "AEPS"
            // for the same field.
            aepsBalanceCheckRequest.HEADER.OP = activeBiller
            aepsBalanceCheckRequest.HEADER.ST = "BALANCEINFO"
            // A balance enquiry moves no money, so the payable, transaction and total amounts are
            // all "0".
            aepsBalanceCheckRequest.HEADER.PAYABLEAMOUNT = "0"
            aepsBalanceCheckRequest.HEADER.UDID = Settings.Secure.getString(view.viewActivity.contentResolver, Settings.Secure.ANDROID_ID)
            aepsBalanceCheckRequest.HEADER.TXNAMOUNT = "0"
            aepsBalanceCheckRequest.HEADER.totalPrice = "0"
            aepsBalanceCheckRequest.HEADER.PAYMENT.ID = aepsBalanceCheckDetailInfo.mobileNumber
            aepsBalanceCheckRequest.HEADER.PAYMENT.MODE = "CASH"


            view.showProgress()

            // The repository takes a success lambda and an error lambda, and exactly one view path
            // follows from each.
            repository.apiAepsBalanceCheck(aepsBalanceCheckRequest,
                    { response ->

                        view.hideProgress()
                        val fingerprintScanActivityDomain = view.doRetriveModel().fingerprintScanActivityDomain
                        // A null response or a null domain object makes !! throw inside the
                        // callback, after progress has already been hidden.
                        fingerprintScanActivityDomain!!.aepsTransactionResponse = response!!
                        view.balnceCheckSuccess()

                    },
                    { error ->

                        view.hideProgress()

                        // Errors whose message is null only hide progress; the view gets no error
                        // callback. Errors with a message are reported with the fixed code "555".
                        if (error?.message != null) {

                            var response =  PaisaNikalApiResponse()

                            response.RESPCODE="555"
                            response.RESPMSG = "Something wants wrong. ${error?.message}"

                            view.onApiErrorOccured(response )
                        }
                    }

            )

        } else {

            view.showError(view.viewActivity.getString(R.string.no_internet_connection))
        }
    }

    /**
     * Builds the same request shape as the balance enquiry, but with ST set to "WITHDRAWAL" and
     * the amount set. Success ends in cashWithdrawalSuccess instead of balnceCheckSuccess.
     */
    @SuppressLint("HardwareIds")
    override fun getAepsWithdrawal(aepsWithdrawCheckDetailInfo: AepsWithdrawCheckDetailInfo, config: PaisaNikalConfiguration?, apiRequest: PaisaNikalRequest?, fingerData: String,activeBiller:String) {

        if (ConnectivityReviever.isNetworkConnected(view.viewActivity)) {

            val aepsBalanceCheckRequest = view.doRetriveModel().aepsBalanceCheckRequest
            aepsBalanceCheckRequest.DATA.IIN = aepsWithdrawCheckDetailInfo.bank!!.bankIin
            aepsBalanceCheckRequest.DATA.aadharNumber = aepsWithdrawCheckDetailInfo.aadharNumber
            aepsBalanceCheckRequest.DATA.mobileNumber = aepsWithdrawCheckDetailInfo.mobileNumber
            aepsBalanceCheckRequest.DATA.agree = true
            aepsBalanceCheckRequest.DATA.biometricData = fingerData
            aepsBalanceCheckRequest.DATA.ORDERID = apiRequest!!.orderId

            aepsBalanceCheckRequest.DATA.CN = aepsWithdrawCheckDetailInfo.mobileNumber
            aepsBalanceCheckRequest.DATA.REQFROM = "APP"
            aepsBalanceCheckRequest.DATA.latitude = aepsWithdrawCheckDetailInfo.latitude
            aepsBalanceCheckRequest.DATA.longitude = aepsWithdrawCheckDetailInfo.longitude
            aepsBalanceCheckRequest.DATA.imei = aepsWithdrawCheckDetailInfo.imei

            aepsBalanceCheckRequest.HEADER.AID = config!!.agentId
            aepsBalanceCheckRequest.HEADER.CUSTOMERCHARGE = 0
            aepsBalanceCheckRequest.HEADER.OP = activeBiller
            aepsBalanceCheckRequest.HEADER.ST = "WITHDRAWAL"
            // The amount string is sent unchanged as both payable and transaction amount. For
            // example, amount "500" gives PAYABLEAMOUNT "500" and TXNAMOUNT "500", while
            // totalPrice stays "0" and CUSTOMERCHARGE stays 0.
            aepsBalanceCheckRequest.HEADER.PAYABLEAMOUNT = aepsWithdrawCheckDetailInfo.amount
            aepsBalanceCheckRequest.HEADER.UDID = Settings.Secure.getString(view.viewActivity.contentResolver, Settings.Secure.ANDROID_ID)
            aepsBalanceCheckRequest.HEADER.TXNAMOUNT = aepsWithdrawCheckDetailInfo.amount
            aepsBalanceCheckRequest.HEADER.totalPrice = "0"
            aepsBalanceCheckRequest.HEADER.PAYMENT.ID = aepsWithdrawCheckDetailInfo.mobileNumber
            aepsBalanceCheckRequest.HEADER.PAYMENT.MODE = "CASH"


            view.showProgress()

            repository.apiAepsCashWithdrawal(aepsBalanceCheckRequest,
                    { response ->

                        view.hideProgress()
                        val fingerprintScanActivityDomain = view.doRetriveModel().fingerprintScanActivityDomain
                        fingerprintScanActivityDomain!!.aepsTransactionResponse = response!!
                        view.cashWithdrawalSuccess()

                    },
                    { error ->
                        view.hideProgress()
                        if (error?.message != null) {

                            var response =  PaisaNikalApiResponse()

                            response.RESPCODE="555"
                            response.RESPMSG = "Something wants wrong. ${error?.message}"

                            view.onApiErrorOccured(response )

                        }
                    }

            )

        } else {

            view.showError(view.viewActivity.getString(R.string.no_internet_connection))
        }
    }

    /**
     * Same field values as getAepsBalanceInfo except that OP is fixed to "AEPS" and the call goes
     * to apiAepsBalanceCheckYbl. It takes no activeBiller parameter.
     */
    override fun getAepsBalanceInfoYbl(aepsBalanceCheckDetailInfo: AepsBalanceCheckDetailInfo, config: PaisaNikalConfiguration?, apiRequest: PaisaNikalRequest?, fingerData: String) {

    if (ConnectivityReviever.isNetworkConnected(view.viewActivity)) {

        val aepsBalanceCheckRequest = view.doRetriveModel().aepsBalanceCheckRequest
        aepsBalanceCheckRequest.DATA.IIN = aepsBalanceCheckDetailInfo.bank!!.bankIin
        aepsBalanceCheckRequest.DATA.aadharNumber = aepsBalanceCheckDetailInfo.aadharNumber
        aepsBalanceCheckRequest.DATA.mobileNumber = aepsBalanceCheckDetailInfo.mobileNumber
        aepsBalanceCheckRequest.DATA.agree = true
        aepsBalanceCheckRequest.DATA.biometricData = fingerData
        aepsBalanceCheckRequest.DATA.ORDERID = apiRequest!!.orderId

        aepsBalanceCheckRequest.DATA.CN = aepsBalanceCheckDetailInfo.mobileNumber
        aepsBalanceCheckRequest.DATA.REQFROM = "APP"
        aepsBalanceCheckRequest.DATA.latitude = aepsBalanceCheckDetailInfo.latitude
        aepsBalanceCheckRequest.DATA.longitude = aepsBalanceCheckDetailInfo.longitude
        aepsBalanceCheckRequest.DATA.imei = aepsBalanceCheckDetailInfo.imei

        aepsBalanceCheckRequest.HEADER.AID = config!!.agentId
        aepsBalanceCheckRequest.HEADER.CUSTOMERCHARGE = 0
        aepsBalanceCheckRequest.HEADER.OP = "AEPS"
        aepsBalanceCheckRequest.HEADER.ST = "BALANCEINFO"
        aepsBalanceCheckRequest.HEADER.PAYABLEAMOUNT = "0"
        aepsBalanceCheckRequest.HEADER.UDID = Settings.Secure.getString(view.viewActivity.contentResolver, Settings.Secure.ANDROID_ID)
        aepsBalanceCheckRequest.HEADER.TXNAMOUNT = "0"
        aepsBalanceCheckRequest.HEADER.totalPrice = "0"
        aepsBalanceCheckRequest.HEADER.PAYMENT.ID = aepsBalanceCheckDetailInfo.mobileNumber
        aepsBalanceCheckRequest.HEADER.PAYMENT.MODE = "CASH"


        view.showProgress()

        // Success stores into the same aepsTransactionResponse field and calls the same
        // balnceCheckSuccess as the non-Ybl balance path, so the view cannot tell which endpoint
        // answered.
        repository.apiAepsBalanceCheckYbl(aepsBalanceCheckRequest,

                { response ->

                    view.hideProgress()
                    val fingerprintScanActivityDomain = view.doRetriveModel().fingerprintScanActivityDomain
                    fingerprintScanActivityDomain!!.aepsTransactionResponse = response!!
                    view.balnceCheckSuccess()

                },
                { error ->

                    view.hideProgress()

                    if (error?.message != null) {

                        var response =  PaisaNikalApiResponse()

                        response.RESPCODE="555"
                        response.RESPMSG = "Something wants wrong. ${error?.message}"

                        view.onApiErrorOccured(response )
                    }
                }

        )

    } else {

        view.showError(view.viewActivity.getString(R.string.no_internet_connection))
    }
	}

    /**
     * The activity that launched this one receives RESULT_CANCELED with an empty intent and no
     * extras.
     */
    override fun onBackPressed() {
        val intent = Intent()
        view.viewActivity.setResult(Activity.RESULT_CANCELED, intent)
        view.viewActivity.finish()
    }

    /**
     * Reads bank, identity and location from the mini-statement request model but writes them into
     * the shared balance-check request object. ST is "MINISTATEMENT" and all amounts are "0".
     */
    @SuppressLint("HardwareIds")
    override fun getNankMiniStatement(aepsIciciMiniSatementCheckRequest: IciciMiniSatementCheckRequest, config: PaisaNikalConfiguration?, apiRequest: PaisaNikalRequest?, fingerData: String) {

        if (ConnectivityReviever.isNetworkConnected(view.viewActivity)) {

            val aepsBalanceCheckRequest = view.doRetriveModel().aepsBalanceCheckRequest
            aepsBalanceCheckRequest.DATA.IIN = aepsIciciMiniSatementCheckRequest.bank!!.bankIin
            aepsBalanceCheckRequest.DATA.aadharNumber = aepsIciciMiniSatementCheckRequest.aadharNumber
            aepsBalanceCheckRequest.DATA.mobileNumber = aepsIciciMiniSatementCheckRequest.mobileNumber
            aepsBalanceCheckRequest.DATA.agree = true
            aepsBalanceCheckRequest.DATA.biometricData = fingerData
            aepsBalanceCheckRequest.DATA.ORDERID = apiRequest!!.orderId

            aepsBalanceCheckRequest.DATA.CN = aepsIciciMiniSatementCheckRequest.mobileNumber
            aepsBalanceCheckRequest.DATA.REQFROM = "APP"
            aepsBalanceCheckRequest.DATA.latitude = aepsIciciMiniSatementCheckRequest.latitude
            aepsBalanceCheckRequest.DATA.longitude = aepsIciciMiniSatementCheckRequest.longitude
            aepsBalanceCheckRequest.DATA.imei = aepsIciciMiniSatementCheckRequest.imei

            aepsBalanceCheckRequest.HEADER.AID = config!!.agentId
            aepsBalanceCheckRequest.HEADER.CUSTOMERCHARGE = 0
            aepsBalanceCheckRequest.HEADER.OP = "AEPS"
            aepsBalanceCheckRequest.HEADER.ST = "MINISTATEMENT"
            aepsBalanceCheckRequest.HEADER.PAYABLEAMOUNT = "0"
            aepsBalanceCheckRequest.HEADER.UDID = Settings.Secure.getString(view.viewActivity.contentResolver, Settings.Secure.ANDROID_ID)
            aepsBalanceCheckRequest.HEADER.TXNAMOUNT = "0"
            aepsBalanceCheckRequest.HEADER.totalPrice = "0"
            aepsBalanceCheckRequest.HEADER.PAYMENT.ID = aepsIciciMiniSatementCheckRequest.mobileNumber
            aepsBalanceCheckRequest.HEADER.PAYMENT.MODE = "CASH"


            view.showProgress()

            repository.apiAepsMiniStatementIcici(aepsBalanceCheckRequest,

                    {

                        view.hideProgress()
                        // The mini-statement result goes to iciciMiniStatementResponse, not
                        // aepsTransactionResponse. The view reads it in onMiniStatementResponse.
                        view.doRetriveModel().fingerprintScanActivityDomain.iciciMiniStatementResponse = it
                        view.onMiniStatementResponse()

                    },
                    { error ->

                        view.hideProgress()

                        if (error?.message != null) {

                            var response =  PaisaNikalApiResponse()

                            response.RESPCODE="555"
                            response.RESPMSG = "Something wants wrong. ${error?.message}"

                            view.onApiErrorOccured(response )

                        }
                    }

            )

        } else {

            view.showError(view.viewActivity.getString(R.string.no_internet_connection))
        }
    }

    /**
     * Sends the same ST "WITHDRAWAL" and amounts as getAepsWithdrawal. Only the endpoint,
     * apiAepsAadharPay, and the success callback, cashAadharPaySuccess, differ.
     */
    @SuppressLint("HardwareIds")
    override fun getAepsAadharPay(aepsWithdrawCheckDetailInfo: AepsWithdrawCheckDetailInfo, config: PaisaNikalConfiguration?, apiRequest: PaisaNikalRequest?, fingerData: String,activeBiller:String) {

        if (ConnectivityReviever.isNetworkConnected(view.viewActivity)) {

            val aepsBalanceCheckRequest = view.doRetriveModel().aepsBalanceCheckRequest
            aepsBalanceCheckRequest.DATA.IIN = aepsWithdrawCheckDetailInfo.bank!!.bankIin
            aepsBalanceCheckRequest.DATA.aadharNumber = aepsWithdrawCheckDetailInfo.aadharNumber
            aepsBalanceCheckRequest.DATA.mobileNumber = aepsWithdrawCheckDetailInfo.mobileNumber
            aepsBalanceCheckRequest.DATA.agree = true
            aepsBalanceCheckRequest.DATA.biometricData = fingerData
            aepsBalanceCheckRequest.DATA.ORDERID = apiRequest!!.orderId

            aepsBalanceCheckRequest.DATA.CN = aepsWithdrawCheckDetailInfo.mobileNumber
            aepsBalanceCheckRequest.DATA.REQFROM = "APP"
            aepsBalanceCheckRequest.DATA.latitude = aepsWithdrawCheckDetailInfo.latitude
            aepsBalanceCheckRequest.DATA.longitude = aepsWithdrawCheckDetailInfo.longitude
            aepsBalanceCheckRequest.DATA.imei = aepsWithdrawCheckDetailInfo.imei

            aepsBalanceCheckRequest.HEADER.AID = config!!.agentId
            aepsBalanceCheckRequest.HEADER.CUSTOMERCHARGE = 0
            aepsBalanceCheckRequest.HEADER.OP = activeBiller
            aepsBalanceCheckRequest.HEADER.ST = "WITHDRAWAL"
            aepsBalanceCheckRequest.HEADER.PAYABLEAMOUNT = aepsWithdrawCheckDetailInfo.amount
            aepsBalanceCheckRequest.HEADER.UDID = Settings.Secure.getString(view.viewActivity.contentResolver, Settings.Secure.ANDROID_ID)
            aepsBalanceCheckRequest.HEADER.TXNAMOUNT = aepsWithdrawCheckDetailInfo.amount
            aepsBalanceCheckRequest.HEADER.totalPrice = "0"
            aepsBalanceCheckRequest.HEADER.PAYMENT.ID = aepsWithdrawCheckDetailInfo.mobileNumber
            aepsBalanceCheckRequest.HEADER.PAYMENT.MODE = "CASH"


            view.showProgress()

            repository.apiAepsAadharPay(aepsBalanceCheckRequest,
                    { response ->

                        view.hideProgress()
                        val fingerprintScanActivityDomain = view.doRetriveModel().fingerprintScanActivityDomain
                        fingerprintScanActivityDomain!!.aepsTransactionResponse = response!!
                        // The response is stored before the view is told, so cashAadharPaySuccess
                        // can read it from the model.
                        view.cashAadharPaySuccess()

                    },
                    { error ->
                        view.hideProgress()
                        if (error?.message != null) {

                            var response =  PaisaNikalApiResponse()

                            response.RESPCODE="555"
                            response.RESPMSG = "Something wants wrong. ${error?.message}"

                            view.onApiErrorOccured(response )

                        }
                    }

            )

        } else {

            view.showError(view.viewActivity.getString(R.string.no_internet_connection))
        }
    }

    /**
     * The Ybl withdrawal fixes OP to "AEPS" and calls apiAepsCashWithdrawalYbl. The success path
     * is the same as the non-Ybl withdrawal's.
     */
    @SuppressLint("HardwareIds")
    override fun getAepsWithdrawalYbl(aepsWithdrawCheckDetailInfo: AepsWithdrawCheckDetailInfo, config: PaisaNikalConfiguration?, apiRequest: PaisaNikalRequest?, fingerData: String) {


        if (ConnectivityReviever.isNetworkConnected(view.viewActivity)) {

            val aepsBalanceCheckRequest = view.doRetriveModel().aepsBalanceCheckRequest
            aepsBalanceCheckRequest.DATA.IIN = aepsWithdrawCheckDetailInfo.bank!!.bankIin
            aepsBalanceCheckRequest.DATA.aadharNumber = aepsWithdrawCheckDetailInfo.aadharNumber
            aepsBalanceCheckRequest.DATA.mobileNumber = aepsWithdrawCheckDetailInfo.mobileNumber
            aepsBalanceCheckRequest.DATA.agree = true
            aepsBalanceCheckRequest.DATA.biometricData = fingerData
            aepsBalanceCheckRequest.DATA.ORDERID = apiRequest!!.orderId

            aepsBalanceCheckRequest.DATA.CN = aepsWithdrawCheckDetailInfo.mobileNumber
            aepsBalanceCheckRequest.DATA.REQFROM = "APP"
            aepsBalanceCheckRequest.DATA.latitude = aepsWithdrawCheckDetailInfo.latitude
            aepsBalanceCheckRequest.DATA.longitude = aepsWithdrawCheckDetailInfo.longitude
            aepsBalanceCheckRequest.DATA.imei = aepsWithdrawCheckDetailInfo.imei

            aepsBalanceCheckRequest.HEADER.AID = config!!.agentId
            aepsBalanceCheckRequest.HEADER.CUSTOMERCHARGE = 0
            aepsBalanceCheckRequest.HEADER.OP = "AEPS"
            aepsBalanceCheckRequest.HEADER.ST = "WITHDRAWAL"
            aepsBalanceCheckRequest.HEADER.PAYABLEAMOUNT = aepsWithdrawCheckDetailInfo.amount
            aepsBalanceCheckRequest.HEADER.UDID = Settings.Secure.getString(view.viewActivity.contentResolver, Settings.Secure.ANDROID_ID)
            aepsBalanceCheckRequest.HEADER.TXNAMOUNT = aepsWithdrawCheckDetailInfo.amount
            aepsBalanceCheckRequest.HEADER.totalPrice = "0"
            aepsBalanceCheckRequest.HEADER.PAYMENT.ID = aepsWithdrawCheckDetailInfo.mobileNumber
            aepsBalanceCheckRequest.HEADER.PAYMENT.MODE = "CASH"


            view.showProgress()

            // Progress is shown before the call, and each callback hides it first, so the
            // indicator clears on both success and error.
            repository.apiAepsCashWithdrawalYbl(aepsBalanceCheckRequest,
                    { response ->

                        view.hideProgress()
                        val fingerprintScanActivityDomain = view.doRetriveModel().fingerprintScanActivityDomain
                        fingerprintScanActivityDomain!!.aepsTransactionResponse = response!!
                        view.cashWithdrawalSuccess()

                    },
                    { error ->
                        view.hideProgress()
                        if (error?.message != null) {

                            var response =  PaisaNikalApiResponse()

                            response.RESPCODE="555"
                            // The server's error message is appended after fixed text and reported
                            // with code "555". A message "timeout" therefore becomes "Something
                            // wants wrong. timeout".
                            response.RESPMSG = "Something wants wrong. ${error?.message}"

                            view.onApiErrorOccured(response )

                        }
                    }

            )

        } else {

            view.showError(view.viewActivity.getString(R.string.no_internet_connection))
        }
    }

}
