/*
 * Subclasses supply only withAmount, requestCode and detailInfo. The host must call
 * setAepsTransactionRequest before the view is created, because onViewCreated reads configuration
 * and apiRequest once for the version label and the prefilled fields. Three results arrive in
 * onActivityResult: a scanned uid, a chosen bank as JSON, and the fingerprint screen's response,
 * which becomes the host activity's own result.
 */
package com.bridera.epmoney.epmoneyaeps.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.bridera.epmoney.epmoneyaeps.R
import com.bridera.epmoney.epmoneyaeps.application.PaisaNikalApp
import com.bridera.epmoney.epmoneyaeps.baseframework.base.BaseFragment
import com.bridera.epmoney.epmoneyaeps.baseframework.model.PaisaNikalConfiguration
import com.bridera.epmoney.epmoneyaeps.baseframework.model.PaisaNikalRequest
import com.bridera.epmoney.epmoneyaeps.response_model.AepsTransactionResponse
import com.bridera.epmoney.epmoneyaeps.response_model.SelectBankResponse
import com.bridera.epmoney.epmoneyaeps.ui.activity.FingerprintScanActivity
import com.bridera.epmoney.epmoneyaeps.ui.activity.QRCodeScanActivity
import com.bridera.epmoney.epmoneyaeps.ui.activity.SelectBankActivity
import com.bridera.epmoney.epmoneyaeps.ui.activity.TermsAndConditionActivity
import com.bridera.epmoney.epmoneyaeps.ui.listener.OnSetAepsTransactionRequest
import com.bridera.epmoney.epmoneyaeps.utils.PaisaNikalConfig
import com.bridera.epmoney.epmoneyaeps.utils.Utility
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout

/**
 * The customer form shared by balance enquiry, withdrawal and Aadhaar Pay: Aadhaar number (typed
 * or from the Aadhaar QR), mobile, bank, amount where the service moves money, and the terms.
 * Proceed hands the form to FingerprintScanActivity; its answer is passed on to the host screen.
 */
abstract class AepsFormFragment : BaseFragment(), View.OnClickListener {

    /**
     * These stay at their defaults until the host calls setAepsTransactionRequest.
     */
    protected var configuration: PaisaNikalConfiguration? = null
    protected var apiRequest: PaisaNikalRequest? = null
    protected var activeBiller: String = "AEPS"
    /**
     * Set only from the SelectBankActivity result; proceed refuses to continue while it is null.
     */
    protected var bank: SelectBankResponse.DATA? = null

    abstract val withAmount: Boolean
    /**
     * onActivityResult treats any result under this code as the fingerprint screen's answer, so it
     * must differ from SCREEN_QR_CODE_SCAN and CODE_SELECT_BANK.
     */
    abstract val requestCode: Int

    /**
     * The form as the detail-info extra FingerprintScanActivity reads, with its key.
     */
    abstract fun detailInfo(aadharNumber: String, mobileNumber: String, amount: String): Pair<String, Any>

    val setAepsTransactionRequest: OnSetAepsTransactionRequest = object : OnSetAepsTransactionRequest {
        override fun setAepsTransactionRequest(configuration: PaisaNikalConfiguration, apiRequest: PaisaNikalRequest, activeBiller: String) {
            this@AepsFormFragment.configuration = configuration
            this@AepsFormFragment.apiRequest = apiRequest
            this@AepsFormFragment.activeBiller = activeBiller
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.epmoney_1568286816_fragment_aeps_transaction, container, false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btnAepsProceedBalance).setOnClickListener(this)
        view.findViewById<EditText>(R.id.aepssearch_edtbank).setOnClickListener(this)
        view.findViewById<TextView>(R.id.aeps_txttnc).setOnClickListener(this)
        if (configuration != null) {
            // The environment is compared exactly, case included: the sandbox gives "UAT " plus
            // the version, any other value gives "Version " plus it, and with no configuration the
            // label is left unchanged.
            view.findViewById<TextView>(R.id.btnAppVersionCode).text =
                (if (configuration!!.environment == PaisaNikalConfig.Config.ENVIRONMENT_SAND_BOX) "UAT " else "Version ") + Utility.getAppVersion()
        }
        val mobile = view.findViewById<TextInputLayout>(R.id.inputTextAepsMobileNumber)
        val amount = view.findViewById<TextInputLayout>(R.id.inputAepsAmount)
        // GONE rather than INVISIBLE, so the hidden field takes no space in the balance form.
        amount.visibility = if (withAmount) View.VISIBLE else View.GONE
        if (apiRequest != null) {
            // A mobile number supplied by the caller is shown locked; an empty one leaves the
            // field editable.
            if (apiRequest!!.mobileNumber.isNotEmpty()) {
                mobile.editText!!.setText(apiRequest!!.mobileNumber)
                mobile.isEnabled = false
            }
            if (withAmount && apiRequest!!.amount.isNotEmpty()) {
                amount.editText!!.setText(apiRequest!!.amount)
                amount.isEnabled = false
            }
        }
        val aadhar = view.findViewById<EditText>(R.id.edtAepsAadharNumber)
        // A tap on the QR icon at the right of the Aadhaar field opens the scanner.
        aadhar.setOnTouchListener { _, event ->
            val qrIcon = aadhar.compoundDrawables[2]
            // compoundDrawables[2] is the right-hand drawable. The touch counts when the finger
            // lifts within the icon's width of the right padding edge. Example: width 600,
            // paddingRight 20 and an icon 48 wide give x ≥ 532.
            if (event.action == MotionEvent.ACTION_UP && qrIcon != null && event.x >= aadhar.width - aadhar.paddingRight - qrIcon.bounds.width()) {
                if (Utility.hasCameraPermission(viewActivity)) {
                    startActivityForResult(Intent(viewActivity, QRCodeScanActivity::class.java), PaisaNikalConfig.UI.SCREEN_QR_CODE_SCAN)
                } else {
                    // The permission is requested on the activity, so the answer goes to the
                    // activity's onRequestPermissionsResult, not to this fragment.
                    ActivityCompat.requestPermissions(viewActivity, arrayOf(android.Manifest.permission.CAMERA), PaisaNikalConfig.UI.MY_PERMISSIONS_REQUEST_CAMERA)
                }
                // Returning true consumes the release so that the EditText does not also handle
                // it; every other touch is left to the field.
                true
            } else false
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btnAepsProceedBalance -> proceed()
            R.id.aepssearch_edtbank -> startActivityForResult(Intent(viewActivity, SelectBankActivity::class.java), PaisaNikalConfig.UI.CODE_SELECT_BANK)
            R.id.aeps_txttnc -> startActivity(Intent(viewActivity, TermsAndConditionActivity::class.java))
        }
    }

    private fun proceed() {
        Utility.hideKeyboard(viewActivity, requireView())
        val aadharNumber = requireView().findViewById<EditText>(R.id.edtAepsAadharNumber).text.toString()
        val mobileNumber = requireView().findViewById<TextInputLayout>(R.id.inputTextAepsMobileNumber).editText!!.text.toString()
        val amount = requireView().findViewById<TextInputLayout>(R.id.inputAepsAmount).editText!!.text.toString()
        // Checks run in the order the fields appear and stop at the first failure.
        if (!aadharNumber.matches(Regex("\\d{12}"))) {
            showError(getString(R.string.aeps_enter_valid_aadhar_number))
        } else if (!mobileNumber.matches(Regex("\\d{10}"))) {
            showError(getString(R.string.aeps_enter_valid_mobile_number))
        } else if (withAmount && (amount.toDoubleOrNull() ?: 0.0) <= 0.0) {
            showError(getString(R.string.aeps_enter_valid_amount))
        } else if (bank == null) {
            showError(getString(R.string.aeps_select_bank))
        } else if (!requireView().findViewById<CheckBox>(R.id.aeps_chktnc).isChecked) {
            showError(getString(R.string.aeps_accept_terms_and_conditions))
        } else {
            // The subclass picks both the extra key and the object; it travels as JSON, matching
            // the gson.fromJson calls in FingerprintScanActivity.
            val (key, info) = detailInfo(aadharNumber, mobileNumber, amount)
            val intent = Intent(viewActivity, FingerprintScanActivity::class.java)
            intent.putExtra(PaisaNikalConfig.UI.CONFIG, configuration)
            intent.putExtra(PaisaNikalConfig.UI.API_REQUEST, apiRequest)
            intent.putExtra(PaisaNikalConfig.UI.BILLER_TYPE, activeBiller)
            intent.putExtra(key, PaisaNikalApp.getGson().toJson(info))
            // Started from the fragment, so the answer returns to this fragment's onActivityResult
            // under the subclass's requestCode.
            startActivityForResult(intent, requestCode)
        }
    }

    private fun showError(message: String) {
        Utility.showSnackBar(viewActivity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG, true, viewActivity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && requestCode == PaisaNikalConfig.UI.SCREEN_QR_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            // Replaces whatever was typed with the scanned uid; proceed then validates it like a
            // typed number.
            requireView().findViewById<EditText>(R.id.edtAepsAadharNumber).setText(data.getStringExtra("uid"))
        } else if (data != null && requestCode == PaisaNikalConfig.UI.CODE_SELECT_BANK && resultCode == Activity.RESULT_OK) {
            // The whole bank object is kept in bank; the EditText only displays its name.
            bank = PaisaNikalApp.getGson().fromJson(data.getStringExtra(PaisaNikalConfig.UI.SELECT_BANK), SelectBankResponse.DATA::class.java)
            requireView().findViewById<EditText>(R.id.aepssearch_edtbank).setText(bank!!.bankName)
        } else if (requestCode == this.requestCode) {
            val response = data?.getParcelableExtra<AepsTransactionResponse>(PaisaNikalConfig.UI.AEPS_RESPONSE)
            // Success needs both RESULT_OK and a response. FingerprintScanActivity returns server
            // errors this way too, so the host receives them here as well.
            if (resultCode == Activity.RESULT_OK && response != null) {
                val resultIntent = Intent()
                resultIntent.putExtra(PaisaNikalConfig.UI.AEPS_RESPONSE, response)
                // The response is passed on unchanged as the host activity's result, and the host
                // finishes with it.
                viewActivity.setResult(Activity.RESULT_OK, resultIntent)
                viewActivity.finish()
            } else {
                // No answer from the fingerprint step: the host ends as cancelled by the user (601).
                viewActivity.onBackPressed()
            }
        }
    }
}
