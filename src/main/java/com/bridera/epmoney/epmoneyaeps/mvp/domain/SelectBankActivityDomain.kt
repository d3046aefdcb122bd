/*
 * Holds the bank selection response in one mutable data-class property that defaults to a new
 * instance.
 */
package com.bridera.epmoney.epmoneyaeps.mvp.domain

import com.bridera.epmoney.epmoneyaeps.response_model.SelectBankResponse

data class SelectBankActivityDomain(var selectBankResponse: SelectBankResponse = SelectBankResponse())
