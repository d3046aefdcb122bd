/*
 * Holds the server's JSON reply to an agent availability check, which Gson fills by matching each
 * SerializedName key: the top level carries the response code and messages, and the agent's
 * details sit in the nested DATA object.
 */
package com.bridera.epmoney.epmoneyaeps.response_model

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin emits a no-argument constructor; Gson can
 * build through it, and keys missing from the reply keep their defaults, e.g. an absent RESP_CODE
 * reads as 0. DATA stays null when absent, so callers must null-check it.
 */
data class CheckAgentAvailabilityResponse(
    @SerializedName("DATA")
    var dATA: DATA? = null,
    @SerializedName("RESP_CODE")
    var rESPCODE: Int = 0,
    @SerializedName("RESP_MSG")
    var rESPMSG: String = "",
    @SerializedName("RESPONSE")
    var rESPONSE: String = "",
) {
    /**
     * Gson matches the annotation strings exactly, including their spelling and capitals such as
     * "isBalnceInfo" and "OperatorCode", so Kotlin properties can be renamed only if those strings
     * stay unchanged.
     */
    data class DATA(
        @SerializedName("yblAepsApproved")
        var yblAepsApproved: Boolean = false,
        @SerializedName("isAepsRouting")
        var isAepsRouting: Boolean = false,
        @SerializedName("isBalnceInfo")
        var isBalnceInfo: Boolean = false,
        @SerializedName("isAepsRoutingBiller")
        var isAepsRoutingBiller: String = "",
        @SerializedName("agentCode")
        var agentCode: String = "",
        @SerializedName("agentWstatus")
        var agentWstatus: String = "",
        @SerializedName("amount")
        var amount: Int = 0,
        @SerializedName("contactNo")
        var contactNo: String = "",
        @SerializedName("isDist")
        var isDist: Boolean = false,
        @SerializedName("mobileNumber")
        var mobileNumber: String = "",
        @SerializedName("OperatorCode")
        var operatorCode: String = "",
        @SerializedName("orderId")
        var orderId: String = "",
        @SerializedName("partnerCode")
        var partnerCode: String = "",
        @SerializedName("ServiceType")
        var serviceType: String = "",
        @SerializedName("token")
        var token: String = "",
        @SerializedName("ts")
        var ts: String = "",
        @SerializedName("activeBiller")
        var activeBiller: String = ""
    )
}
