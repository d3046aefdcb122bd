/*
 * State for the fingerprint scan screen: its activity, an AepsBalanceCheckRequest and a
 * FingerprintScanActivityDomain, both created new with each model.
 */
package com.bridera.epmoney.epmoneyaeps.mvp.model

import androidx.appcompat.app.AppCompatActivity

import com.bridera.epmoney.epmoneyaeps.mvp.domain.FingerprintScanActivityDomain
import com.bridera.epmoney.epmoneyaeps.request_model.AepsBalanceCheckRequest

class FingerprintScanActivityModel(var activity: AppCompatActivity) {
    var aepsBalanceCheckRequest = AepsBalanceCheckRequest()
    var fingerprintScanActivityDomain = FingerprintScanActivityDomain()
}
