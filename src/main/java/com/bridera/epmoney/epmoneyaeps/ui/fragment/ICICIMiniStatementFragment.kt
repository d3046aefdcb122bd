/*
 * Collects an Aadhaar number, mobile number, bank and terms consent for an ICICI mini statement,
 * then sends the request as JSON to a fingerprint scan activity. The host passes configuration and
 * request data through the listener returned by getSetAepsTransactionRequest. If that happens
 * before onViewCreated, the version label and the locked mobile number are set up; it must happen
 * before the proceed button is used, because that click dereferences apiRequest. The proceed click
 * writes the form values onto the model's request and asks the presenter for the mini statement.
 * proceedForMiniStatement, part of the presenter's view contract, serializes that request and
 * launches the fingerprint scan. onActivityResult handles the QR scanner (102), bank picker (103)
 * and fingerprint scan (107); for 107 it forwards a response to the host activity and finishes it.
 */
package com.bridera.epmoney.epmoneyaeps.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import com.bridera.epmoney.epmoneyaeps.R
import com.bridera.epmoney.epmoneyaeps.application.PaisaNikalApp
import com.bridera.epmoney.epmoneyaeps.baseframework.base.BaseFragment
import com.bridera.epmoney.epmoneyaeps.baseframework.model.PaisaNikalConfiguration
import com.bridera.epmoney.epmoneyaeps.baseframework.model.PaisaNikalRequest
import com.bridera.epmoney.epmoneyaeps.mvp.model.ICICIMiniStatementFragmentModel
import com.bridera.epmoney.epmoneyaeps.mvp.presenter.ICICIMiniStatementFragmentPresenter
import com.bridera.epmoney.epmoneyaeps.mvp.presenter.ICICIMiniStatementFragmentPresenterImpl
import com.bridera.epmoney.epmoneyaeps.request_model.IciciMiniSatementCheckRequest
import com.bridera.epmoney.epmoneyaeps.response_model.BankMiniStatementResponse
import com.bridera.epmoney.epmoneyaeps.response_model.SelectBankResponse
import com.bridera.epmoney.epmoneyaeps.ui.activity.FingerprintScanActivity
import com.bridera.epmoney.epmoneyaeps.ui.activity.QRCodeScanActivity
import com.bridera.epmoney.epmoneyaeps.ui.activity.SelectBankActivity
import com.bridera.epmoney.epmoneyaeps.ui.activity.TermsAndConditionActivity
import com.bridera.epmoney.epmoneyaeps.ui.listener.OnSetAepsTransactionRequest
import com.bridera.epmoney.epmoneyaeps.utils.Utility
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.reflect.TypeToken

class ICICIMiniStatementFragment : BaseFragment() , ICICIMiniStatementFragmentPresenter.ICICIMiniStatementPresenterView,
    View.OnClickListener {
    private val TAG: String = "ICICIMiniStatementFragment"
    /**
     * Extra key under which the QR scanner result carries the scanned value.
     */
    private val UID: String = "uid"
    private lateinit var presenter: ICICIMiniStatementFragmentPresenterImpl
    private lateinit var mView : View
    private lateinit var model : ICICIMiniStatementFragmentModel
    /**
     * configuration and apiRequest stay null until the listener below sets them; bank stays null
     * until a bank is chosen through request 103.
     */
    private var configuration: PaisaNikalConfiguration? = null
    private var apiRequest: PaisaNikalRequest? = null
    private var bank: SelectBankResponse.DATA? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.epmoney_1568286816_fragment_i_c_i_c_i_mini_statement, container, false)
        // The model is built on the host activity, so viewActivity must already be attached here
        // or the !! throws.
        model = ICICIMiniStatementFragmentModel(viewActivity!!)
        presenter = ICICIMiniStatementFragmentPresenterImpl(this)
        return mView
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.btnAepsProceedBalance).setOnClickListener(this)
        requireView().findViewById<TextInputEditText>(R.id.aepssearch_edtbank).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.aeps_txttnc).setOnClickListener(this)

        // A "network_sand_box" environment labels the build as UAT, and any other value shows
        // "Version". The label is left as laid out if configuration has not arrived yet.
        if (configuration != null) {
            if (configuration!!.environment.isNotEmpty() && configuration!!.environment == "network_sand_box")
                requireView().findViewById<TextView>(R.id.btnAppVersionCode).text = "UAT " + Utility.getAppVersion()
            else
                requireView().findViewById<TextView>(R.id.btnAppVersionCode).text = "Version " + Utility.getAppVersion()
        }
        if (apiRequest != null) {
            // A mobile number that arrives with the request is filled in and the field is
            // disabled, so the user cannot change it.
            if (apiRequest!!.mobileNumber.isNotEmpty()) {
                requireView().findViewById<TextInputLayout>(R.id.inputTextAepsMobileNumber).isErrorEnabled = false
                requireView().findViewById<TextInputLayout>(R.id.inputTextAepsMobileNumber).isEnabled = false
                requireView().findViewById<TextInputLayout>(R.id.inputTextAepsMobileNumber).editText!!.setText(apiRequest!!.mobileNumber)
            }
        }
        // A tap on the right-hand drawable of the Aadhaar field opens the QR scanner
        requireView().findViewById<TextInputLayout>(R.id.inputAepsAadharMobile).editText!!.setOnTouchListener(object:
            View.OnTouchListener {
            override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                if (event!!.action == MotionEvent.ACTION_UP) {
                    val DRAWABLE_RIGHT = 2
                    // compoundDrawables is ordered left, top, right, bottom, so index 2 is the
                    // right drawable. A tap counts as hitting it when x is at least the field
                    // width minus the drawable width; for example, with a 600 px field and a 48 px
                    // icon, any x from 552 upward opens the scanner.
                    if (event!!.x >= (requireView().findViewById<TextInputLayout>(R.id.inputAepsAadharMobile)
                            .editText!!.width - requireView().findViewById<TextInputLayout>(R.id.inputAepsAadharMobile)
                            .editText!!.compoundDrawables.get(DRAWABLE_RIGHT).bounds.width())
                    ) {
                        if (Utility.hasCameraPermission(viewActivity)) {
                            val intent = Intent(viewActivity, QRCodeScanActivity::class.java)
                            startActivityForResult(intent, 102)
                            return true
                        } else {
                            // Returning false lets the touch fall through to the field's normal
                            // handling while permission is requested.
                            presenter.askForCameraPermission()
                            return false
                        }
                    }
                }
                return false
            }
        })
    }


    /**
     * Valid only after onCreateView, which is where the model is assigned.
     */
    override fun doRetriveModel(): ICICIMiniStatementFragmentModel {
        return model
    }

    override fun proceedForMiniStatement() {
        // The configuration, request and biller type ride along as extras so the fingerprint
        // activity gets the same context as this fragment.
        val bundle = Bundle()
        bundle.putParcelable("config",configuration)
        bundle.putParcelable("api_request",apiRequest)
        bundle.putString("BILLER_TYPE", "AEPS")

        // The model's request is serialized with Gson and passed as the "AepsBankMiniStatement"
        // string extra. The outcome comes back under request code 107.
        val json: String = PaisaNikalApp.getGson()
            .toJson(
                doRetriveModel().getMiniStatementReq(),
                object : TypeToken<IciciMiniSatementCheckRequest?>() {}.type
            )
        val intent = Intent(viewActivity, FingerprintScanActivity::class.java)
        intent.putExtra("AepsBankMiniStatement", json)
        intent.putExtras(bundle)
        startActivityForResult(intent, 107)
    }


    override fun showProgress() {
        Utility.showProgressDialogApp(viewActivity,"")
    }

    override fun hideProgress() {
        Utility.hideProgressDialogApp()
    }

    override fun showError(message: String) {
        Utility.showSnackBar(viewActivity!!.findViewById(android.R.id.content),  message, Snackbar.LENGTH_LONG, true,viewActivity!!)
    }

    override fun showSnackBar(message: String) {
        Utility.showSnackBar(viewActivity!!.findViewById(android.R.id.content),  message, Snackbar.LENGTH_LONG, false,viewActivity!!)
    }

    override fun showToast(message: String) {
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.btnAepsProceedBalance -> {
                Utility.hideKeyboard(viewActivity,view)
                // No request is passed to the presenter; the fields are written onto the object
                // the model returns.
                val updatedRequest = doRetriveModel().getMiniStatementReq()
                updatedRequest.aadharNumber = requireView().findViewById<TextInputLayout>(R.id.inputAepsAadharMobile).editText!!.text.toString()
                updatedRequest.bank = bank
                updatedRequest.mobileNumber = requireView().findViewById<TextInputLayout>(R.id.inputTextAepsMobileNumber).editText!!.text.toString()
                updatedRequest.policyCheck = requireView().findViewById<CheckBox>(R.id.aeps_chktnc).isChecked
                // Location and device identifier come from the host's request. The !! throws if
                // the listener has not delivered apiRequest yet.
                updatedRequest.latitude = apiRequest!!.latitude
                updatedRequest.longitude = apiRequest!!.longitude
                updatedRequest.imei = apiRequest!!.imei
                presenter.getMiniStatement()
            }
            R.id.aepssearch_edtbank -> {
                val intent = Intent(viewActivity, SelectBankActivity::class.java)
                // The chosen bank comes back as JSON under request code 103.
                startActivityForResult(intent, 103)
            }
            R.id.aeps_txttnc -> {
                val intent = Intent(viewActivity, TermsAndConditionActivity::class.java)
                startActivity(intent)
            }
        }
    }

    @SuppressLint("LongLogTag")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The scanned UID is written into the Aadhaar input. This branch needs non-null data and
        // RESULT_OK, like the branches below.
        if (data != null && requestCode == (102) && (resultCode == Activity.RESULT_OK)) {
            val UID_COME = data.getStringExtra(UID)
            Log.e(TAG, "UID_COME received")
            requireView().findViewById<EditText>(R.id.edtAepsAadharNumber).setText(UID_COME)
        }
        if (data != null && requestCode == (103) && (resultCode == Activity.RESULT_OK)) {
            val json: String? = data.getStringExtra("SelectedBank")
            val bankType = object : TypeToken<SelectBankResponse.DATA?>() {}.type
            // Gson parses the "SelectedBank" JSON into the bank kept for the next proceed click,
            // and the bank's name is shown in the search field.
            bank = PaisaNikalApp.getGson().fromJson<SelectBankResponse.DATA>(json, bankType)
            requireView().findViewById<TextInputEditText>(R.id.aepssearch_edtbank).setText(bank!!.bankName)
        }
        // On success, the mini statement parcelable is copied unchanged into a new result, the
        // host activity returns RESULT_OK, and it closes.
        if (data != null && requestCode == (107) && (resultCode == Activity.RESULT_OK)) {
            if (data.extras != null) {
                val bundleExtras = data.extras ?: return
                val aepsWithdrawalResp = bundleExtras.getParcelable<BankMiniStatementResponse>("AEPS_MINI_STATEMENT_RESPONSE")
                val resultIntent = Intent()
                val bundle = Bundle()
                bundle.putParcelable("AEPS_MINI_STATEMENT_RESPONSE", aepsWithdrawalResp)
                resultIntent.putExtras(bundle)
                viewActivity!!.setResult(Activity.RESULT_OK, resultIntent)
                viewActivity!!.finish()
            }
        }
        // On a cancel that still carries data, a response with code "601" and the
        // cancelled-by-user message is built. The caller then receives a response under the same
        // key as on success, with RESULT_CANCELED.
        if (data != null && requestCode == (107) && (resultCode == Activity.RESULT_CANCELED)) {
            val apiDataFailure = BankMiniStatementResponse()
            apiDataFailure.rESPCODE = "601"
            apiDataFailure.rESPMSG = requireActivity().resources.getString(R.string.transaction_has_canceled_by_user)

            val resultIntent = Intent()
            val bundle = Bundle()
            bundle.putParcelable("AEPS_MINI_STATEMENT_RESPONSE", apiDataFailure)
            resultIntent.putExtras(bundle)
            viewActivity!!.setResult(Activity.RESULT_CANCELED, resultIntent)
            viewActivity!!.finish()
        }
    }

    /**
     * Stores the host's configuration and request in this fragment's fields after logging them;
     * activeBiller is not used.
     */
    private val onSetAepsTransactionRequest: OnSetAepsTransactionRequest = object : OnSetAepsTransactionRequest {
        @SuppressLint("LongLogTag")
        override fun setAepsTransactionRequest(
            configuration: PaisaNikalConfiguration,
            apiRequest: PaisaNikalRequest,
            activeBiller: String
        ) {
            Log.e(TAG, "config: $configuration")
            Log.e(TAG, "apiRequest: $apiRequest")
            this@ICICIMiniStatementFragment.apiRequest = apiRequest
            this@ICICIMiniStatementFragment.configuration = configuration
        }
    }

    /**
     * Gives the host the listener it calls to hand over configuration and request, preferably
     * before the view is created.
     */
    fun getSetAepsTransactionRequest(): OnSetAepsTransactionRequest {
        return onSetAepsTransactionRequest
    }
}
