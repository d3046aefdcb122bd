package com.bridera.epmoney.epmoneyaeps.request_model

import com.bridera.epmoney.epmoneyaeps.response_model.SelectBankResponse

/**
 * What the withdrawal and Aadhaar Pay forms collect before the fingerprint is taken.
 */
data class AepsWithdrawCheckDetailInfo(
    var bank: SelectBankResponse.DATA? = null,
    var aadharNumber: String = "",
    var mobileNumber: String = "",
    var amount: String = "",
    var latitude: String = "",
    var longitude: String = "",
    var imei: String = ""
)
