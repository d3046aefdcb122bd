/*
 * Keeps one IciciMiniSatementCheckRequest per model. getMiniStatementReq returns that same
 * instance every time, so changes made through it persist.
 */
package com.bridera.epmoney.epmoneyaeps.mvp.model

import androidx.appcompat.app.AppCompatActivity

import com.bridera.epmoney.epmoneyaeps.request_model.IciciMiniSatementCheckRequest

class ICICIMiniStatementFragmentModel(var activity: AppCompatActivity) {

    private val miniStatementReq = IciciMiniSatementCheckRequest()

    fun getMiniStatementReq(): IciciMiniSatementCheckRequest {
        return miniStatementReq
    }
}
