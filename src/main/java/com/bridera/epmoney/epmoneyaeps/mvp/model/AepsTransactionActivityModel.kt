/*
 * Holds the transaction screen's activity together with a fresh AepsTransactionActivityDomain,
 * created with each model.
 */
package com.bridera.epmoney.epmoneyaeps.mvp.model

import androidx.appcompat.app.AppCompatActivity

import com.bridera.epmoney.epmoneyaeps.mvp.domain.AepsTransactionActivityDomain

class AepsTransactionActivityModel(var activity: AppCompatActivity) {
    var aepsTransactionActivityDomain = AepsTransactionActivityDomain()
}
