/*
 * Holds one mutable BaseResponse, non-null and defaulting to a new instance when omitted.
 */
package com.bridera.epmoney.epmoneyaeps.mvp.domain

import com.bridera.epmoney.epmoneyaeps.baseframework.base.BaseResponse

class AepsWithdrawFragmentDomain(var res: BaseResponse = BaseResponse())
