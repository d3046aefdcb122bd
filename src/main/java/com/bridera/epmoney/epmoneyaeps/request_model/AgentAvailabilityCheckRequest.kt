/*
 * Models an agent availability check request body, with each property mapped by Gson to the JSON
 * key in its SerializedName rather than to the Kotlin property name.
 */
package com.bridera.epmoney.epmoneyaeps.request_model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All values, amount included, are Strings that default to empty, so an unset field is sent as ""
 * rather than dropped.
 */
data class AgentAvailabilityCheckRequest(
    @Expose
    @SerializedName("agentCode")
    var agentCode: String = "",
    @Expose
    @SerializedName("amount")
    var amount: String = "",
    @Expose
    @SerializedName("cs")
    var cs: String = "",
    @Expose
    @SerializedName("mobileNumber")
    var mobileNumber: String = "",
    @Expose
    @SerializedName("orderId")
    var orderId: String = "",
    @Expose
    @SerializedName("sscode")
    var sscode: String = "",
    @Expose
    @SerializedName("st")
    var st: String = "",
    @Expose
    @SerializedName("tokenNo")
    var tokenNo: String = ""
)
