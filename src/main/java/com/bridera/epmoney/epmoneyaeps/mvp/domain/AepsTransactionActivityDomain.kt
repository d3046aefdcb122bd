/*
 * Wraps a single mutable BaseResponse, which is a new instance unless one is supplied.
 */
package com.bridera.epmoney.epmoneyaeps.mvp.domain

import com.bridera.epmoney.epmoneyaeps.baseframework.base.BaseResponse

class AepsTransactionActivityDomain(var res: BaseResponse = BaseResponse())
