package com.bridera.epmoney.epmoneyaeps.response_model

/**
 * An error outcome shown to the user and turned into the caller's response.
 */
data class PaisaNikalApiResponse(
    var RESPCODE: String = "",
    var RESPMSG: String = "",
    var data: AepsTransactionResponse.DATA? = null
)
