/*
 * Carries a transaction result that Gson reads from JSON, with each property taking the
 * capitalized key named in its annotation.
 */
package com.bridera.epmoney.epmoneyaeps.response_model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AepsFinoTransactionResponse(
    @SerializedName("AvailableBalance")
    @Expose
    var availableBalance: String = "",
    @SerializedName("Amount")
    @Expose
    var amount: String = "",
    @SerializedName("AdhaarNo")
    @Expose
    var AdhaarNo: String = "",
    @SerializedName("TxnTime")
    @Expose
    var TxnTime: String = "",
    @SerializedName("TxnDate")
    @Expose
    var TxnDate: String = "",
    @SerializedName("BankName")
    @Expose
    var BankName: String = "",
    @SerializedName("RRN")
    @Expose
    var RRN: String = "",
    @SerializedName("Status")
    @Expose
    var Status: String = "",
    @SerializedName("CustomerMobile")
    @Expose
    var CustomerMobile: String = "",
    @SerializedName("LedgerBalance")
    @Expose
    var LedgerBalance: String = "",
)
