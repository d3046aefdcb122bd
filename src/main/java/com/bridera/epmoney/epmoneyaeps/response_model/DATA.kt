/*
 * Holds one banking transaction response decoded from JSON by Gson and lets it pass between
 * Android components as a Parcelable. Gson fills each property from the JSON key in its
 * SerializedName annotation. The Parcel constructor and writeToParcel carry the same properties in
 * one fixed order, so the two must always be changed together. Every property is a string except
 * the integer status and the list of mini statement entries.
 */
package com.bridera.epmoney.epmoneyaeps.response_model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a key missing from the JSON leaves an empty string, zero or an
 * empty list. Because all parameters have defaults, Kotlin also generates a no-argument
 * constructor that Gson can use.
 */
data class DATA(

    @SerializedName("Aadhar")
    var aadhar: String = "",
    @SerializedName("AccountType")
    var accountType: String = "",
    @SerializedName("AccountTypeActual")
    var accountTypeActual: String = "",
    @SerializedName("AccountTypeLedger")
    var accountTypeLedger: String = "",
    @SerializedName("BalanceAmount")
    var balanceAmount: String = "",
    @SerializedName("BalanceAmountActual")
    var balanceAmountActual: String = "",
    @SerializedName("BalanceAmountLedger")
    var balanceAmountLedger: String = "",
    @SerializedName("BalanceIndicator")
    var balanceIndicator: String = "",
    @SerializedName("BalanceIndicatorActual")
    var balanceIndicatorActual: String = "",
    @SerializedName("BalanceIndicatorLedger")
    var balanceIndicatorLedger: String = "",
    @SerializedName("BalanceType")
    var balanceType: String = "",
    @SerializedName("BalanceTypeActual")
    var balanceTypeActual: String = "",
    @SerializedName("BalanceTypeLedger")
    var balanceTypeLedger: String = "",
    @SerializedName("bankName")
    var bankName: String = "",
    @SerializedName("CurrancyCode")
    var currancyCode: String = "",
    @SerializedName("CurrancyCodeActual")
    var currancyCodeActual: String = "",
    @SerializedName("CurrancyCodeLedger")
    var currancyCodeLedger: String = "",
    @SerializedName("fpTransactionId")
    var fpTransactionId: String = "",
    @SerializedName("IIN")
    var iIN: String = "",
    @SerializedName("miniStatement")
    var miniStatement: List<MiniStatement> = ArrayList<MiniStatement>(),
    @SerializedName("paidAmount")
    var paidAmount: String = "",
    @SerializedName("RRN")
    var rRN: String = "",
    @SerializedName("ResponseCode")
    var responseCode: String = "",
    @SerializedName("RetailerTxnId")
    var retailerTxnId: String = "",
    @SerializedName("STAN")
    var sTAN: String = "",
    @SerializedName("Status")
    var status: Int = 0,
    @SerializedName("TerminalId")
    var terminalId: String = "",
    @SerializedName("transactionStatus")
    var transactionStatus: String = "",
    @SerializedName("TxnAmount")
    var txnAmount: String = "",
    @SerializedName("txnCharge")
    var txnCharge: String = "",
    @SerializedName("txnDate")
    var txnDate: String = "",
    @SerializedName("UIDAIAuthenticationCode")
    var uIDAIAuthenticationCode: String = ""
) : Parcelable {
    // Rebuilds the object by reading values back by position, in the order writeToParcel wrote
    // them: nineteen strings, the mini statement list, five strings, the status int, then six
    // strings. The non-null assertions hold because the properties are non-null types, so nothing
    // null was written. A parcel written in any other order would shift every later value or
    // throw.
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createTypedArrayList(MiniStatement)!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    // Writes the properties in exactly the order the Parcel constructor reads them. Adding,
    // removing or reordering a line here needs the same change there.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(aadhar)
        parcel.writeString(accountType)
        parcel.writeString(accountTypeActual)
        parcel.writeString(accountTypeLedger)
        parcel.writeString(balanceAmount)
        parcel.writeString(balanceAmountActual)
        parcel.writeString(balanceAmountLedger)
        parcel.writeString(balanceIndicator)
        parcel.writeString(balanceIndicatorActual)
        parcel.writeString(balanceIndicatorLedger)
        parcel.writeString(balanceType)
        parcel.writeString(balanceTypeActual)
        parcel.writeString(balanceTypeLedger)
        parcel.writeString(bankName)
        parcel.writeString(currancyCode)
        parcel.writeString(currancyCodeActual)
        parcel.writeString(currancyCodeLedger)
        parcel.writeString(fpTransactionId)
        parcel.writeString(iIN)
        // The list is written as a typed list, not a string, so the constructor reads it at this
        // same position with createTypedArrayList and MiniStatement as the creator.
        parcel.writeTypedList(miniStatement)
        parcel.writeString(paidAmount)
        parcel.writeString(rRN)
        parcel.writeString(responseCode)
        parcel.writeString(retailerTxnId)
        parcel.writeString(sTAN)
        // Status is the only int in the sequence, so it must stay paired with readInt at the same
        // position.
        parcel.writeInt(status)
        parcel.writeString(terminalId)
        parcel.writeString(transactionStatus)
        parcel.writeString(txnAmount)
        parcel.writeString(txnCharge)
        parcel.writeString(txnDate)
        parcel.writeString(uIDAIAuthenticationCode)
    }

    // Zero means the parcel holds no file descriptors or other special objects.
    override fun describeContents(): Int {
        return 0
    }

    // Android unparcels this type by looking up a static member named CREATOR, so the companion
    // object carries that name.
    companion object CREATOR : Parcelable.Creator<DATA> {
        override fun createFromParcel(parcel: Parcel): DATA {
            return DATA(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, for the framework to fill in.
         */
        override fun newArray(size: Int): Array<DATA?> {
            return arrayOfNulls(size)
        }
    }
}
