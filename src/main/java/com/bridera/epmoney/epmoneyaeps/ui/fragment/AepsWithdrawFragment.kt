/*
 * Withdrawal form settings: withAmount is true, the request code comes from PaisaNikalConfig, and
 * detailInfo packs bank, Aadhaar, mobile, amount and the request's location and IMEI under a fixed
 * key.
 */
package com.bridera.epmoney.epmoneyaeps.ui.fragment

import com.bridera.epmoney.epmoneyaeps.request_model.AepsWithdrawCheckDetailInfo
import com.bridera.epmoney.epmoneyaeps.utils.PaisaNikalConfig

class AepsWithdrawFragment : AepsFormFragment() {

    override val withAmount = true
    override val requestCode = PaisaNikalConfig.UI.REQUEST_FOR_AEPS

    override fun detailInfo(aadharNumber: String, mobileNumber: String, amount: String): Pair<String, Any> {
        // apiRequest must be set before this runs, because each !! throws NullPointerException on
        // null.
        return PaisaNikalConfig.UI.AEPSWITHDRAWCHECKDETAILINFO to AepsWithdrawCheckDetailInfo(bank, aadharNumber, mobileNumber, amount,
            apiRequest!!.latitude, apiRequest!!.longitude, apiRequest!!.imei)
    }
}
