package com.bridera.epmoney.epmoneyaeps.baseframework.model

import com.bridera.epmoney.epmoneyaeps.response_model.AepsTransactionResponse

/**
 * Posted on the event bus when the server answers with a code the caller does not accept.
 */
class APIError(
    var httpErrorCode: Int = 0,
    var message: String = "",
    var data: AepsTransactionResponse.DATA? = null
)
