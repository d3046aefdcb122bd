/*
 * Holds one mutable BaseResponse that defaults to a new instance, so it is never null.
 */
package com.bridera.epmoney.epmoneyaeps.mvp.domain

import com.bridera.epmoney.epmoneyaeps.baseframework.base.BaseResponse

class AepsBalanceFragmentDomain(var res: BaseResponse = BaseResponse())
