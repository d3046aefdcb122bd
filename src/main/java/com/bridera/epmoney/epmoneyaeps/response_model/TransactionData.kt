/*
 * Holds one transaction record that Gson builds from JSON and that Android passes between
 * components as a Parcelable. Gson fills each field from its serialized key. writeToParcel
 * flattens the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order. Every value is a string except txnCharge, an Int, so the write and
 * read calls must match in type at each position.
 */
package com.bridera.epmoney.epmoneyaeps.response_model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; a key missing
 * from the JSON keeps its default, e.g. paidAmount and status stay "0".
 */
data class TransactionData(
        @SerializedName("Aadhar")
        @Expose
        var aadhar: String="",
        @SerializedName("bank_name")
        @Expose
        var bankName: String="",
        @SerializedName("card")
        @Expose
        var cardNo: String="",
        @SerializedName("BalanceAmount")
        @Expose
        var balanceAmount: String="",
        @SerializedName("IIN")
        @Expose
        var iIN: String="",
        @SerializedName("mobileNumber")
        @Expose
        var mobileNumber: String="",
        @SerializedName("paidAmount")
        @Expose
        var paidAmount: String="0",
        @SerializedName("RRN")
        @Expose
        var rRN: String="",
        @SerializedName("RetailerTxnId")
        @Expose
        var retailerTxnId: String="",
        @SerializedName("STAN")
        @Expose
        var sTAN: String="",
        @SerializedName("serviceType")
        @Expose
        var serviceType: String="",
        @SerializedName("Status")
        @Expose
        var status: String="0",
        @SerializedName("TerminalId")
        @Expose
        var terminalId: String="",
        @SerializedName("TxnAmount")
        @Expose
        var txnAmount: String="",
        @SerializedName("txnCharge")
        @Expose
        var txnCharge: Int=0,
        @SerializedName("txnDate")
        @Expose
        var txnDate: String="",
        @SerializedName("txnStatus")
        @Expose
        var txnStatus: String="",
        @SerializedName("UIDAIAuthenticationCode")
        @Expose
        var uIDAIAuthenticationCode: String=""):Parcelable{
        // Reads the eighteen values in the order writeToParcel wrote them, with readInt at the
        // fifteenth for txnCharge. A null string in the parcel makes the !! throw, but
        // writeToParcel never writes one because every field is non-null.
        constructor(parcel: Parcel) : this(
                parcel?.readString()!!,
                parcel?.readString()!!,
                parcel?.readString()!!,
                parcel?.readString()!!,
                parcel?.readString()!!,
                parcel?.readString()!!,
                parcel?.readString()!!,
                parcel?.readString()!!,
                parcel?.readString()!!,
                parcel?.readString()!!,
                parcel?.readString()!!,
                parcel?.readString()!!,
                parcel?.readString()!!,
                parcel?.readString()!!,
                parcel?.readInt()!!,
                parcel?.readString()!!,
                parcel?.readString()!!,
                parcel?.readString()!!
        ) {
        }

        // Adding, removing or reordering a field here needs the same change in the Parcel
        // constructor, or later values land in the wrong fields.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(aadhar)
                parcel.writeString(bankName)
                parcel.writeString(cardNo)
                parcel.writeString(balanceAmount)
                parcel.writeString(iIN)
                parcel.writeString(mobileNumber)
                parcel.writeString(paidAmount)
                parcel.writeString(rRN)
                parcel.writeString(retailerTxnId)
                parcel.writeString(sTAN)
                parcel.writeString(serviceType)
                parcel.writeString(status)
                parcel.writeString(terminalId)
                parcel.writeString(txnAmount)
                parcel.writeInt(txnCharge)
                parcel.writeString(txnDate)
                parcel.writeString(txnStatus)
                parcel.writeString(uIDAIAuthenticationCode)
        }

        // Zero means the parcel carries no file descriptors.
        override fun describeContents(): Int {
                return 0
        }

        // Naming the companion CREATOR exposes the static CREATOR field that Android looks up to
        // rebuild the object from a Parcel.
        companion object CREATOR : Parcelable.Creator<TransactionData> {
                override fun createFromParcel(parcel: Parcel): TransactionData {
                        return TransactionData(parcel)
                }

                /**
                 * Returns an array of nulls for the caller to fill.
                 */
                override fun newArray(size: Int): Array<TransactionData?> {
                        return arrayOfNulls(size)
                }
        }

}
