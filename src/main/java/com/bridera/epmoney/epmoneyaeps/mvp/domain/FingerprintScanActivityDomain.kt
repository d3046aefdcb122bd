/*
 * Bundles a transaction response and a mini statement response, both mutable and each defaulting
 * to a new instance.
 */
package com.bridera.epmoney.epmoneyaeps.mvp.domain

import com.bridera.epmoney.epmoneyaeps.response_model.AepsTransactionResponse
import com.bridera.epmoney.epmoneyaeps.response_model.BankMiniStatementResponse

/**
 * As a data class, equality and copy cover both responses.
 */
data class FingerprintScanActivityDomain(var aepsTransactionResponse: AepsTransactionResponse = AepsTransactionResponse(), var iciciMiniStatementResponse: BankMiniStatementResponse = BankMiniStatementResponse())
