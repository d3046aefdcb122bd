/*
 * Declares the module's server calls in callback form. Each call takes a request object and two
 * handlers: successHandler receives the parsed response, and failereHandler receives the Throwable
 * of a failed call. Balance check, cash withdrawal, their Ybl variants and Aadhaar pay all take
 * AepsBalanceCheckRequest and answer with AepsTransactionResponse. updateRepo takes no arguments
 * and returns nothing.
 */
package com.bridera.epmoney.epmoneyaeps.apihelper

import com.bridera.epmoney.epmoneyaeps.request_model.AepsBalanceCheckRequest
import com.bridera.epmoney.epmoneyaeps.request_model.AgentAvailabilityCheckRequest
import com.bridera.epmoney.epmoneyaeps.request_model.BankListRequest
import com.bridera.epmoney.epmoneyaeps.response_model.AepsTransactionResponse
import com.bridera.epmoney.epmoneyaeps.response_model.BankMiniStatementResponse
import com.bridera.epmoney.epmoneyaeps.response_model.CheckAgentAvailabilityResponse
import com.bridera.epmoney.epmoneyaeps.response_model.SelectBankResponse

interface ApiRepository {

    fun updateRepo()

    fun apiCheckAgentAvailability(request: AgentAvailabilityCheckRequest, successHandler: (mlist: CheckAgentAvailabilityResponse) -> Unit, failereHandler: (t: Throwable) -> Unit)

    fun apiGetListOfBank(request: BankListRequest, successHandler: (mlist: SelectBankResponse) -> Unit, failereHandler: (t: Throwable) -> Unit)

    fun apiAepsBalanceCheck(request: AepsBalanceCheckRequest, successHandler: (mlist: AepsTransactionResponse) -> Unit, failereHandler: (t: Throwable) -> Unit)

    fun apiAepsCashWithdrawal(request: AepsBalanceCheckRequest, successHandler: (mlist: AepsTransactionResponse) -> Unit, failereHandler: (t: Throwable) -> Unit)

    fun apiAepsBalanceCheckYbl(request: AepsBalanceCheckRequest, successHandler: (mlist: AepsTransactionResponse) -> Unit, failereHandler: (t: Throwable) -> Unit)

    fun apiAepsCashWithdrawalYbl(request: AepsBalanceCheckRequest, successHandler: (mlist: AepsTransactionResponse) -> Unit, failereHandler: (t: Throwable) -> Unit)

    /**
     * The ICICI mini statement takes the same AepsBalanceCheckRequest but answers with
     * BankMiniStatementResponse instead.
     */
    fun apiAepsMiniStatementIcici(request: AepsBalanceCheckRequest, successHandler: (mlist: BankMiniStatementResponse) -> Unit, failereHandler: (t: Throwable) -> Unit)

    fun apiAepsAadharPay(request: AepsBalanceCheckRequest, successHandler: (mlist: AepsTransactionResponse) -> Unit, failereHandler: (t: Throwable) -> Unit)
}
