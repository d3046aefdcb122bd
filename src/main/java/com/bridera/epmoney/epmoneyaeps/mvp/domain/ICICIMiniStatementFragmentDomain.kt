/*
 * Wraps one mutable mini statement response, which defaults to a new instance.
 */
package com.bridera.epmoney.epmoneyaeps.mvp.domain

import com.bridera.epmoney.epmoneyaeps.response_model.BankMiniStatementResponse

class ICICIMiniStatementFragmentDomain(var res: BankMiniStatementResponse = BankMiniStatementResponse())
