package com.bridera.epmoney.epmoneyaeps.request_model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AepsBalanceCheckRequest(
    @SerializedName("DATA")
    @Expose
    var dATA: DATA = DATA(),
    @SerializedName("HEADER")
    @Expose
    var hEADER: HEADER = HEADER()
) {
    /**
     * Every field defaults to an empty string or false, so a default-constructed DATA still
     * serializes with all keys present rather than omitting them.
     */
    data class DATA(
        @SerializedName("AadharNumber")
        @Expose
        var aadharNumber: String = "",
        @SerializedName("BiometricData")
        @Expose
        var biometricData: String = "",
        @SerializedName("CN")
        @Expose
        var cN: String = "",
        @SerializedName("IIN")
        @Expose
        var iIN: String = "",
        @SerializedName("isAgree")
        @Expose
        var isAgree: Boolean = false,
        @SerializedName("mobileNumber")
        @Expose
        var mobileNumber: String = "",
        @SerializedName("ORDER_ID")
        @Expose
        var oRDERID: String = "",
        @SerializedName("REQ_FROM")
        @Expose
        var rEQFROM: String = "",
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
     * TXN_AMOUNT defaults to "0" while the other amount fields default to empty strings;
     * REQUEST_ID and CUSTOMER_CHARGE are numeric and serialize as JSON numbers, not strings.
     */
    data class HEADER(
        @SerializedName("AID")
        @Expose
        var aID: String = "",
        @SerializedName("CUSTOMER_CHARGE")
        @Expose
        var cUSTOMERCHARGE: Int = 0,
        @SerializedName("OP")
        @Expose
        var oP: String = "",
        @SerializedName("PAYABLE_AMOUNT")
        @Expose
        var pAYABLEAMOUNT: String = "",
        @SerializedName("PAYMENT")
        @Expose
        var pAYMENT: PAYMENT = PAYMENT(),
        @SerializedName("REQUEST_ID")
        @Expose
        var rEQUESTID: Long = 0,
        @SerializedName("ST")
        @Expose
        var sT: String = "",
        @SerializedName("TXN_AMOUNT")
        @Expose
        var tXNAMOUNT: String = "0",
        @SerializedName("totalPrice")
        @Expose
        var totalPrice: String = "",
        @SerializedName("UDID")
        @Expose
        var uDID: String = ""
    ) {
        // Nested under HEADER as the "PAYMENT" object; both fields default to empty strings.
        data class PAYMENT(
            @SerializedName("ID")
            @Expose
            var iD: String = "",
            @SerializedName("MODE")
            @Expose
            var mODE: String = ""
        )
    }
}
