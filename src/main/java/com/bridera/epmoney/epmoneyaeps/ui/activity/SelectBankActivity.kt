/*
 * Bank picker. The adapter starts with the domain's current list, the full list is requested once
 * in onCreate, and the adapter's data is replaced when it arrives. Filtering works on whatever the
 * adapter holds at that moment.
 */
package com.bridera.epmoney.epmoneyaeps.ui.activity

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bridera.epmoney.epmoneyaeps.R
import com.bridera.epmoney.epmoneyaeps.apihelper.ApiRepository
import com.bridera.epmoney.epmoneyaeps.apihelper.RestApiImpl
import com.bridera.epmoney.epmoneyaeps.application.PaisaNikalApp
import com.bridera.epmoney.epmoneyaeps.baseframework.base.BaseAcitivity
import com.bridera.epmoney.epmoneyaeps.mvp.domain.SelectBankActivityDomain
import com.bridera.epmoney.epmoneyaeps.request_model.BankListRequest
import com.bridera.epmoney.epmoneyaeps.ui.adapter.SelectBankAdapter
import com.bridera.epmoney.epmoneyaeps.utils.PaisaNikalConfig
import com.bridera.epmoney.epmoneyaeps.utils.Utility

/**
 * Lists the AePS banks from the server; the typed text filters them and a tap returns the bank as
 * JSON under SelectedBank.
 */
class SelectBankActivity : BaseAcitivity() {

    private val repository: ApiRepository = RestApiImpl()
    private val domain = SelectBankActivityDomain()
    private lateinit var adapter: SelectBankAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.epmoney_1568286816_activity_select_bank)
        // The tapped bank is serialized with the app's Gson; AepsFormFragment reads it back under
        // SELECT_BANK as SelectBankResponse.DATA.
        adapter = SelectBankAdapter(this, domain.selectBankResponse.dATA) { bank ->
            val intent = Intent()
            intent.putExtra(PaisaNikalConfig.UI.SELECT_BANK, PaisaNikalApp.getGson().toJson(bank))
            setResult(RESULT_OK, intent)
            finish()
        }
        val rvBankList = findViewById<RecyclerView>(R.id.rvBankList)
        rvBankList.layoutManager = LinearLayoutManager(this)
        rvBankList.adapter = adapter
        findViewById<EditText>(R.id.edtSearchBank).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Each edit refilters with the whole field text through the adapter's Filter,
                // which does its filtering on a background thread.
                adapter.filter.filter(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        getBankList()
    }

    private fun getBankList() {
        val request = BankListRequest()
        request.dATA.screenName = "SelectBankActivity"
        request.hEADER.oP = "AEPS"
        request.hEADER.sT = "GETALLBANK"
        // ANDROID_ID can be null, so the identifier falls back to an empty string.
        request.hEADER.uDID = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        // The dialog is hidden in both callbacks, so every outcome of the call closes it.
        Utility.showProgressDialogApp(this, "")
        repository.apiGetListOfBank(request, {
            Utility.hideProgressDialogApp()
            domain.selectBankResponse = it
            adapter.setBank(it.dATA)
        }, {
            Utility.hideProgressDialogApp()
            // A failed load leaves the list as it was and keeps the screen open.
            Toast.makeText(this, "Something wants wrong. ${it.message}", Toast.LENGTH_SHORT).show()
        })
    }

    override fun onNetworkStateChange(isConnect: Boolean) {

    }
}
