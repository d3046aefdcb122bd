/*
 * The Retrofit interface behind the module's AePS calls. Each method posts a prebuilt okhttp3
 * RequestBody to a path constant from PaisaNikalConfig.ApiMethods and yields an RxJava Observable
 * of the typed response. Because the body is already a RequestBody, the caller chooses its
 * encoding and content type. Only the response is converted, by whatever converter the Retrofit
 * instance carries.
 */
package com.bridera.epmoney.epmoneyaeps.apihelper

import com.bridera.epmoney.epmoneyaeps.response_model.AepsTransactionResponse
import com.bridera.epmoney.epmoneyaeps.response_model.BankMiniStatementResponse
import com.bridera.epmoney.epmoneyaeps.response_model.CheckAgentAvailabilityResponse
import com.bridera.epmoney.epmoneyaeps.response_model.SelectBankResponse
import com.bridera.epmoney.epmoneyaeps.utils.PaisaNikalConfig

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Paths are relative, so they follow whatever base URL (environment and partner context) is set.
 */
interface RestApi {

    /**
     * As with any Retrofit Observable, nothing is sent until it is subscribed, and each new
     * subscription sends the request again.
     */
    @POST(PaisaNikalConfig.ApiMethods.CHEKC_AGENT)
    fun doCheckAgentAvailability(@Body body: RequestBody): Observable<CheckAgentAvailabilityResponse>

    @POST(PaisaNikalConfig.ApiMethods.GET_BANK_LIST)
    fun doGetBankList(@Body body: RequestBody): Observable<SelectBankResponse>

    @POST(PaisaNikalConfig.ApiMethods.CHEKC_AEPS_BALANCE)
    fun doCheckAepsBalance(@Body body: RequestBody): Observable<AepsTransactionResponse>

    @POST(PaisaNikalConfig.ApiMethods.AEPS_BALANCE_WITHDRAWAL)
    fun doAepsWithdrawal(@Body body: RequestBody): Observable<AepsTransactionResponse>

    @POST(PaisaNikalConfig.ApiMethods.CHEKC_AEPS_BALANCE_YBL)
    fun doCheckAepsBalanceYBL(@Body body: RequestBody): Observable<AepsTransactionResponse>

    @POST(PaisaNikalConfig.ApiMethods.AEPS_BALANCE_WITHDRAWAL_YBL)
    fun doAepsWithdrawalYBL(@Body body: RequestBody): Observable<AepsTransactionResponse>

    @POST(PaisaNikalConfig.ApiMethods.AEPS_ICICI_MINI_STATEMENT)
    fun doAepsBankMiniStatement(@Body body: RequestBody): Observable<BankMiniStatementResponse>

    @POST(PaisaNikalConfig.ApiMethods.AEPS_AADHARPAY)
    fun doAepsAadharPay(@Body body: RequestBody): Observable<AepsTransactionResponse>
}
