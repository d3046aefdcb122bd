/*
 * Holds what is sent to ask for a mini statement, with Gson writing each property under the
 * snake_case key in its annotation; every field has a default, so an instance can be built empty
 * and filled in.
 */
package com.bridera.epmoney.epmoneyaeps.request_model

import com.bridera.epmoney.epmoneyaeps.response_model.SelectBankResponse
import com.google.gson.annotations.SerializedName

/**
 * The bank is an entry taken from the bank list response and is serialized with that class's
 * shape; it stays null until a bank is chosen.
 */
data class IciciMiniSatementCheckRequest(
    @SerializedName("aadhar_number")
    var aadharNumber: String = "",
    @SerializedName("bank")
    var bank: SelectBankResponse.DATA? = null,
    @SerializedName("mobile_number")
    var mobileNumber: String = "",
    @SerializedName("policy_check")
    var policyCheck: Boolean = false,
    @SerializedName("latitude")
    var latitude: String = "",
    @SerializedName("longitude")
    var longitude: String = "",
    @SerializedName("imei")
    var imei: String = ""
)
