/*
 * Callback contract through which one component hands another the configuration, the API request
 * and the active biller name for a transaction.
 */
package com.bridera.epmoney.epmoneyaeps.ui.listener

import com.bridera.epmoney.epmoneyaeps.baseframework.model.PaisaNikalConfiguration
import com.bridera.epmoney.epmoneyaeps.baseframework.model.PaisaNikalRequest

interface OnSetAepsTransactionRequest {
    fun setAepsTransactionRequest(
        configuration: PaisaNikalConfiguration,
        apiRequest: PaisaNikalRequest,
        activeBiller: String
    )
}
