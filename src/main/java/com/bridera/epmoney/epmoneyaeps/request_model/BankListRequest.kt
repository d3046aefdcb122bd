/*
 * Models a bank list request as a two-part JSON body, each part nested under its SerializedName
 * key: a DATA object with screen and user identifiers, and a HEADER object with identifiers and
 * amounts. Both parts default to fresh instances, so the outer object can be built with no
 * arguments and filled in afterwards.
 */
package com.bridera.epmoney.epmoneyaeps.request_model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BankListRequest(
    @Expose
    @SerializedName("DATA")
    var dATA: DATA = DATA(),
    @Expose
    @SerializedName("HEADER")
    var hEADER: HEADER = HEADER()
) {
    data class DATA(
        @Expose
        @SerializedName("screenName")
        var screenName: String = "",
        @Expose
        @SerializedName("userId")
        var userId: String = ""
    )

    /**
     * Amounts default to 0.0 and REQUEST_ID to 0, so numeric fields that are never set are sent as
     * zero values rather than omitted.
     */
    data class HEADER(
        @Expose
        @SerializedName("AID")
        var aID: String = "",
        @Expose
        @SerializedName("CUSTOMER_CHARGE")
        var cUSTOMERCHARGE: Double = 0.0,
        @Expose
        @SerializedName("OP")
        var oP: String = "",
        @Expose
        @SerializedName("PAYABLE_AMOUNT")
        var pAYABLEAMOUNT: Double = 0.0,
        @Expose
        @SerializedName("REQUEST_ID")
        var rEQUESTID: Long = 0,
        @Expose
        @SerializedName("ST")
        var sT: String = "",
        @Expose
        @SerializedName("TXN_AMOUNT")
        var tXNAMOUNT: Double = 0.0,
        @Expose
        @SerializedName("totalPrice")
        var totalPrice: Double = 0.0,
        @Expose
        @SerializedName("UDID")
        var uDID: String = ""
    )
}
