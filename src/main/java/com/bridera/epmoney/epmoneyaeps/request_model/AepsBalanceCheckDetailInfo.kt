package com.bridera.epmoney.epmoneyaeps.request_model

import com.bridera.epmoney.epmoneyaeps.response_model.SelectBankResponse

/**
 * What the balance form collects before the fingerprint is taken.
 */
data class AepsBalanceCheckDetailInfo(
    var bank: SelectBankResponse.DATA? = null,
    var aadharNumber: String = "",
    var mobileNumber: String = "",
    var latitude: String = "",
    var longitude: String = "",
    var imei: String = ""
)
