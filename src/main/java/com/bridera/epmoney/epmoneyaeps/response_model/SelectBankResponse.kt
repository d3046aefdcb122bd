/*
 * Holds a Gson-mapped reply listing banks, with a request id, a message and one DATA entry per
 * bank.
 */
package com.bridera.epmoney.epmoneyaeps.response_model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor, and JSON keys
 * absent from the reply keep those defaults.
 */
data class SelectBankResponse(

    @Expose @SerializedName("DATA") var dATA: ArrayList<DATA> = ArrayList(),
    @Expose @SerializedName("REQUEST_ID") var rEQUESTID: Long = 0,
    @Expose @SerializedName("RESP_MSG") var rESPMSG: String = ""

) {

    /**
     * Property names need not match the JSON keys; for example, bankIin is read from "bank_Iin".
     */
    data class DATA(

        @Expose @SerializedName("acquirerId") var acquirerId: String = "",
        @Expose @SerializedName("bankCode") var bankCode: String = "",
        @Expose @SerializedName("bankId") var bankId: Int = 0,
        @Expose @SerializedName("bank_Iin") var bankIin: String = "",
        @Expose @SerializedName("bankLogo") var bankLogo: String = "",
        @Expose @SerializedName("bankName") var bankName: String = "",
        @Expose @SerializedName("status") var status: Int = 0

    )
}
