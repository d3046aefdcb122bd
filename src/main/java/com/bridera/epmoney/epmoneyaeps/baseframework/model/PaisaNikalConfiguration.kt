/*
 * A Parcelable holder for agent id, agent name and environment, so a configuration can travel
 * inside an Intent or Bundle.
 */
package com.bridera.epmoney.epmoneyaeps.baseframework.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Filled by the calling app: who the agent is and which server environment to use.
 */
data class PaisaNikalConfiguration(
    var agentId: String = "",
    var agentName: String = "",
    var environment: String = ""
) : Parcelable {
    /**
     * The strings are read in the order writeToParcel writes them. A null string from the parcel
     * fails the !! check and throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(agentId)
        parcel.writeString(agentName)
        parcel.writeString(environment)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PaisaNikalConfiguration> {
        override fun createFromParcel(parcel: Parcel): PaisaNikalConfiguration = PaisaNikalConfiguration(parcel)

        override fun newArray(size: Int): Array<PaisaNikalConfiguration?> = arrayOfNulls(size)
    }
}
