/*
 * Balance enquiry variant of the shared form. It hides the amount, drops the amount argument and
 * sends AepsBalanceCheckDetailInfo, taking latitude, longitude and IMEI from the request.
 */
package com.bridera.epmoney.epmoneyaeps.ui.fragment

import com.bridera.epmoney.epmoneyaeps.request_model.AepsBalanceCheckDetailInfo
import com.bridera.epmoney.epmoneyaeps.utils.PaisaNikalConfig

class AepsBalanceFragment : AepsFormFragment() {

    override val withAmount = false
    override val requestCode = PaisaNikalConfig.UI.REQUEST_FOR_AEPS

    override fun detailInfo(aadharNumber: String, mobileNumber: String, amount: String): Pair<String, Any> {
        return PaisaNikalConfig.UI.AEPSBALANCECHECKDETAILINFO to AepsBalanceCheckDetailInfo(bank, aadharNumber, mobileNumber,
            apiRequest!!.latitude, apiRequest!!.longitude, apiRequest!!.imei)
    }
}
