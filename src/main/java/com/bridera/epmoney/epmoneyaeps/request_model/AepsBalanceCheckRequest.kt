/*
 * Models a Gson request body for an AEPS balance check, with top-level "DATA" and "HEADER" objects
 * built from nested data classes. @SerializedName maps each Kotlin property to its JSON key. Every
 * property is a var with a default, so the whole tree can be built empty and then filled field by
 * field. @Expose only matters when Gson is configured to exclude unannotated fields.
 */
package com.bridera.epmoney.epmoneyaeps.request_model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Each default expression runs per construction, so two requests never share one Data or Header
 * instance.
 */
data class AepsBalanceCheckRequest(
    @SerializedName("DATA")
    @Expose
    var DATA: Data = Data(),
    @SerializedName("HEADER")
    @Expose
    var HEADER: Header = Header()
) {
    /**
     * agree is the only boolean field; it is written under the key "isAgree" and stays false
     * unless set.
     */
    data class Data(
        @SerializedName("AadharNumber")
        @Expose
        var aadharNumber: String = "",
        @SerializedName("BiometricData")
        @Expose
        var biometricData: String = "",
        @SerializedName("CN")
        @Expose
        var CN: String = "",
        @SerializedName("IIN")
        @Expose
        var IIN: String = "",
        @SerializedName("isAgree")
        @Expose
        var agree: Boolean = false,
        @SerializedName("mobileNumber")
        @Expose
        var mobileNumber: String = "",
        @SerializedName("ORDER_ID")
        @Expose
        var ORDERID: String = "",
        @SerializedName("REQ_FROM")
        @Expose
        var REQFROM: String = "",
        @SerializedName("latitude")
        @Expose
        var latitude: String = "",
        @SerializedName("longitude")
        @Expose
        var longitude: String = "",
        @SerializedName("imei")
        @Expose
        var imei: String = ""
    )

    /**
     * CUSTOMER_CHARGE (Int) and REQUEST_ID (Long) serialize as JSON numbers starting at 0, while
     * TXN_AMOUNT, defaulting to "0", serializes as a JSON string.
     */
    data class Header(
        @SerializedName("AID")
        @Expose
        var AID: String = "",
        @SerializedName("CUSTOMER_CHARGE")
        @Expose
        var CUSTOMERCHARGE: Int = 0,
        @SerializedName("OP")
        @Expose
        var OP: String = "",
        @SerializedName("PAYABLE_AMOUNT")
        @Expose
        var PAYABLEAMOUNT: String = "",
        @SerializedName("PAYMENT")
        @Expose
        var PAYMENT: Payment = Payment(),
        @SerializedName("REQUEST_ID")
        @Expose
        var rEQUESTID: Long = 0,
        @SerializedName("ST")
        @Expose
        var ST: String = "",
        @SerializedName("TXN_AMOUNT")
        @Expose
        var TXNAMOUNT: String = "0",
        @SerializedName("totalPrice")
        @Expose
        var totalPrice: String = "",
        @SerializedName("UDID")
        @Expose
        var UDID: String = ""
    ) {
        // Serialized inside HEADER under the key "PAYMENT".
        data class Payment(
            @SerializedName("ID")
            @Expose
            var ID: String = "",
            @SerializedName("MODE")
            @Expose
            var MODE: String = ""
        )
    }
}
