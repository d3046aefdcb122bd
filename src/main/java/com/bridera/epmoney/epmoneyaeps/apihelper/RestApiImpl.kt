/*
 * Sends AEPS-related API calls and hands each parsed response back to caller-supplied callbacks.
 * Every method serializes its request object with the app's Gson instance, wraps it via
 * getRequest, and calls the matching RestApi method. The network work runs on a new thread, and
 * the callbacks run on the Android main thread. The agent-availability and bank-list calls screen
 * the response first and post an APIError on the shared EventBus instead of calling either
 * handler. All calls go through the mRestApi field, which updateRepo can swap.
 */
package com.bridera.epmoney.epmoneyaeps.apihelper

import android.annotation.SuppressLint
import android.util.Log

import com.bridera.epmoney.epmoneyaeps.application.PaisaNikalApp
import com.bridera.epmoney.epmoneyaeps.baseframework.model.APIError
import com.bridera.epmoney.epmoneyaeps.request_model.AepsBalanceCheckRequest
import com.bridera.epmoney.epmoneyaeps.request_model.AgentAvailabilityCheckRequest
import com.bridera.epmoney.epmoneyaeps.request_model.BankListRequest
import com.bridera.epmoney.epmoneyaeps.response_model.AepsTransactionResponse
import com.bridera.epmoney.epmoneyaeps.response_model.BankMiniStatementResponse
import com.bridera.epmoney.epmoneyaeps.response_model.CheckAgentAvailabilityResponse
import com.bridera.epmoney.epmoneyaeps.response_model.SelectBankResponse
import com.bridera.epmoney.epmoneyaeps.utils.Utility.Companion.getRequest

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class RestApiImpl : ApiRepository {

    /**
     * Taken from the application once at construction, so a RestApi rebuilt in the application
     * later is not seen until updateRepo runs; a null here makes every api call throw at the !!
     * dereference.
     */
    private var mRestApi: RestApi? = PaisaNikalApp.getRestApi()
    /**
     * Receives APIError events from the screening branches; whoever subscribes to the bus must
     * handle those, since the callers' handlers are not invoked in that case.
     */
    private var mEventBus: EventBus = PaisaNikalApp.getEventBus()
    private val TAG="RestApiImpl"

    /**
     * Re-reads the RestApi from the application so later calls use its current instance; calls
     * already subscribed keep the old one.
     */
    override fun updateRepo() {
        mRestApi = null
        mRestApi = PaisaNikalApp.getRestApi()

    }

    /**
     * The Disposable returned by subscribe is not kept, so this class cannot cancel the request;
     * the annotation silences that lint check for every method here.
     */
    @SuppressLint("CheckResult")
    override fun apiCheckAgentAvailability(request: AgentAvailabilityCheckRequest, successHandler: (mlist: CheckAgentAvailabilityResponse) -> Unit, failereHandler: (t: Throwable) -> Unit) {
            mRestApi!!.doCheckAgentAvailability(getRequest(PaisaNikalApp.getGsonWithExpose().toJson(request)))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Only a response code of exactly 200 counts as success; any other code,
                        // for example 500, goes to the event bus with the server's message.
                        if (it.rESPCODE == 200)
                            successHandler(it)
                        else {
                            // Non-success codes are reported through the event bus
                            mEventBus.post(APIError(httpErrorCode = it.rESPCODE, message = it.rESPMSG))
                        }
                    }, {
                        // failereHandler is called while the log string is built, so it runs
                        // before Log.e; the logged text then holds its Unit result.
                        it.printStackTrace()
                        Log.e(TAG, "error${failereHandler(it)}")
                    })
    }

    @SuppressLint("CheckResult")
    override fun apiGetListOfBank(request: BankListRequest, successHandler: (mlist: SelectBankResponse) -> Unit, failereHandler: (t: Throwable) -> Unit) {
            mRestApi!!.doGetBankList(getRequest(PaisaNikalApp.getGsonWithExpose().toJson(request)))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // A response with an empty dATA list is treated as a failure even when the
                        // HTTP call succeeded.
                        if (it.dATA.isNotEmpty())
                            successHandler(it)
                        else {
                            // 420 is a fixed code this method posts for an empty bank list;
                            // nothing from the response supplies it.
                            mEventBus.post(APIError(httpErrorCode = 420, message = it.rESPMSG))
                        }
                    }, {
                        // Unlike the agent check, transport and parse errors here reach the caller
                        // without being logged.
                        failereHandler(it)
                    })
    }

    /**
     * Balance results pass straight to successHandler with no response-code check, so the caller
     * must inspect the result itself.
     */
    @SuppressLint("CheckResult")
    override fun apiAepsBalanceCheck(request: AepsBalanceCheckRequest, successHandler: (mlist: AepsTransactionResponse) -> Unit, failereHandler: (t: Throwable) -> Unit) {
            mRestApi!!.doCheckAepsBalance(getRequest(PaisaNikalApp.getGsonWithExpose().toJson(request)))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        successHandler(it)
                    }, {
                        failereHandler(it)
                    })
    }

    /**
     * Uses the same request type as the balance check; only the RestApi endpoint differs, and the
     * response is forwarded unchecked.
     */
    @SuppressLint("CheckResult")
    override fun apiAepsCashWithdrawal(request: AepsBalanceCheckRequest, successHandler: (mlist: AepsTransactionResponse) -> Unit, failereHandler: (t: Throwable) -> Unit) {
            mRestApi!!.doAepsWithdrawal(getRequest(PaisaNikalApp.getGsonWithExpose().toJson(request)))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        successHandler(it)
                    }, {
                        failereHandler(it)
                    })
    }

    /**
     * Same flow as apiAepsBalanceCheck, but it routes to the YBL balance endpoint.
     */
    @SuppressLint("CheckResult")
    override fun apiAepsBalanceCheckYbl(request: AepsBalanceCheckRequest, successHandler: (mlist: AepsTransactionResponse) -> Unit, failereHandler: (t: Throwable) -> Unit) {
        mRestApi!!.doCheckAepsBalanceYBL(getRequest(PaisaNikalApp.getGsonWithExpose().toJson(request)))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                successHandler(it)
            }, {
                failereHandler(it)
            })
    }

    /**
     * Same flow as apiAepsCashWithdrawal, but it routes to the YBL withdrawal endpoint.
     */
    @SuppressLint("CheckResult")
    override fun apiAepsCashWithdrawalYbl(request: AepsBalanceCheckRequest, successHandler: (mlist: AepsTransactionResponse) -> Unit, failereHandler: (t: Throwable) -> Unit) {
        mRestApi!!.doAepsWithdrawalYBL(getRequest(PaisaNikalApp.getGsonWithExpose().toJson(request)))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                successHandler(it)
            }, {
                failereHandler(it)
            })
    }

    /**
     * Returns a BankMiniStatementResponse rather than AepsTransactionResponse, but it is passed
     * through unchecked like the others.
     */
    @SuppressLint("CheckResult")
    override fun apiAepsMiniStatementIcici(request: AepsBalanceCheckRequest, successHandler: (mlist: BankMiniStatementResponse) -> Unit, failereHandler: (t: Throwable) -> Unit) {
            mRestApi!!.doAepsBankMiniStatement(getRequest(PaisaNikalApp.getGsonWithExpose().toJson(request)))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        successHandler(it)
                    }, {
                        failereHandler(it)
                    })
    }

    /**
     * Uses the balance-check request type and forwards the transaction response unchecked to
     * successHandler.
     */
    @SuppressLint("CheckResult")
    override fun apiAepsAadharPay(request: AepsBalanceCheckRequest, successHandler: (mlist: AepsTransactionResponse) -> Unit, failereHandler: (t: Throwable) -> Unit) {
            mRestApi!!.doAepsAadharPay(getRequest(PaisaNikalApp.getGsonWithExpose().toJson(request)))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        successHandler(it)
                    }, {
                        failereHandler(it)
                    })
    }
}
