/*
 * Defines the JSON body of an ATM transaction request for Gson: a top-level object with a "DATA"
 * part and a "HEADER" part, where HEADER also nests a "PAYMENT" object. Every property is a
 * mutable var with a default, so callers can create the object empty and fill it field by field
 * before serializing it. The @field: target puts the annotations on the backing fields that Gson
 * reads, and @Expose only matters when Gson is built to exclude fields without it.
 */
package com.bridera.epmoney.epmoneyaeps.request_model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin generates a no-argument constructor, and
 * the nested DATA and HEADER start as fresh instances rather than null.
 */
data class AtmTransactionRequest(
    @field:SerializedName("DATA")
    @field:Expose
    var dATA: DATA = DATA(),
    @field:SerializedName("HEADER")
    @field:Expose
    var hEADER: HEADER = HEADER()
) {
    /**
     * isAgree is written as a JSON boolean, and every other value here, BiometricData included, is
     * a string; empty strings are still emitted rather than left out.
     */
    data class DATA(
        @field:SerializedName("BiometricData")
        @field:Expose
        var biometricData: String = "",
        @field:SerializedName("CN")
        @field:Expose
        var cN: String = "",
        @field:SerializedName("IIN")
        @field:Expose
        var iIN: String = "",
        @field:SerializedName("isAgree")
        @field:Expose
        var isAgree: Boolean = false,
        @field:SerializedName("mobileNumber")
        @field:Expose
        var mobileNumber: String = "",
        @field:SerializedName("ORDER_ID")
        @field:Expose
        var oRDERID: String = "",
        @field:SerializedName("screenName")
        @field:Expose
        var screenName: String = "",
        @field:SerializedName("userId")
        @field:Expose
        var userId: String = ""
    )

    /**
     * Amounts such as TXN_AMOUNT, PAYABLE_AMOUNT and CUSTOMER_CHARGE are Strings, so they go out
     * as JSON strings like "500", and nothing here formats or checks them as numbers.
     */
    data class HEADER(
        @field:SerializedName("AID")
        @field:Expose
        var aID: String = "",
        @field:SerializedName("CUSTOMER_CHARGE")
        @field:Expose
        var cUSTOMERCHARGE: String = "",
        @field:SerializedName("OP")
        @field:Expose
        var oP: String = "",
        @field:SerializedName("PAYABLE_AMOUNT")
        @field:Expose
        var pAYABLEAMOUNT: String = "",
        @field:SerializedName("PAYMENT")
        @field:Expose
        var pAYMENT: PAYMENT = PAYMENT(),
        @field:SerializedName("REQUEST_ID")
        @field:Expose
        var rEQUESTID: String = "",
        @field:SerializedName("ST")
        @field:Expose
        var sT: String = "",
        @field:SerializedName("TXN_AMOUNT")
        @field:Expose
        var tXNAMOUNT: String = "",
        @field:SerializedName("totalPrice")
        @field:Expose
        var totalPrice: String = "",
        @field:SerializedName("UDID")
        @field:Expose
        var uDID: String = ""
    ) {
        // Written under HEADER's "PAYMENT" key; left at defaults it serializes as
        // {"ID":"","MODE":""}.
        data class PAYMENT(
            @field:SerializedName("ID")
            @field:Expose
            var iD: String = "",
            @field:SerializedName("MODE")
            @field:Expose
            var mODE: String = ""
        )
    }
}
