/*
 * Hosts the AEPS transaction screen, which offers four tabbed fragments in one pager and opens
 * only the tab that matches the service code of the incoming request. initViews reads the biller
 * type, configuration and request from the launching intent, then builds the fragments and wires
 * each one's request callback. updateUiBasedOnServiceType then disables the other tabs, hands the
 * configuration and request to the chosen fragment, and moves the pager to it. Every exit path,
 * whether an error alert or the back button, returns RESULT_OK with an AepsTransactionResponse
 * under the "aeps_response" extra, so the caller tells outcomes apart by RESPCODE.
 */
package com.bridera.epmoney.epmoneyaeps.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.bridera.epmoney.epmoneyaeps.R
import com.bridera.epmoney.epmoneyaeps.baseframework.base.BaseAcitivity
import com.bridera.epmoney.epmoneyaeps.baseframework.model.PaisaNikalConfiguration
import com.bridera.epmoney.epmoneyaeps.baseframework.model.PaisaNikalRequest
import com.bridera.epmoney.epmoneyaeps.mvp.model.AepsTransactionActivityModel
import com.bridera.epmoney.epmoneyaeps.mvp.presenter.AepsTransactionActivityPresenter
import com.bridera.epmoney.epmoneyaeps.mvp.presenter.AepsTransactionActivityPresenterImpl
import com.bridera.epmoney.epmoneyaeps.response_model.AepsTransactionResponse
import com.bridera.epmoney.epmoneyaeps.response_model.PaisaNikalApiResponse
import com.bridera.epmoney.epmoneyaeps.ui.adapter.AepsTypeAdapter
import com.bridera.epmoney.epmoneyaeps.ui.fragment.AepsAadharPayFragment
import com.bridera.epmoney.epmoneyaeps.ui.fragment.AepsBalanceFragment
import com.bridera.epmoney.epmoneyaeps.ui.fragment.AepsWithdrawFragment
import com.bridera.epmoney.epmoneyaeps.ui.fragment.ICICIMiniStatementFragment
import com.bridera.epmoney.epmoneyaeps.ui.listener.OnSetAepsTransactionRequest
import com.bridera.epmoney.epmoneyaeps.utils.CustomUnswipablePagerView
import com.bridera.epmoney.epmoneyaeps.utils.Utility
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout

class AepsTransactionActivity : BaseAcitivity(),
    AepsTransactionActivityPresenter.AepsTransactionActivityView {
    /**
     * The model is built from viewActivity in initViews and handed back to the presenter through
     * doRetriveModel.
     */
    private lateinit var model: AepsTransactionActivityModel
    private lateinit var presenter: AepsTransactionActivityPresenterImpl
    private lateinit var tabAdapter: AepsTypeAdapter
    /**
     * The four fragment fields stay null until listFragment runs, so they must not be read before
     * the tab adapter is created.
     */
    private var aepsWithdrawFragment: AepsWithdrawFragment? = null
    private var aepsBalanceFragment: AepsBalanceFragment? = null
    private var aepsBankMiniStatementFragment: ICICIMiniStatementFragment? = null
    private var aadharPayFragment: AepsAadharPayFragment? = null
    /**
     * These callbacks come from each fragment's setAepsTransactionRequest property and deliver the
     * configuration, request and biller to that fragment.
     */
    private var onSetAepsTransactionRequestB: OnSetAepsTransactionRequest? = null
    private var onSetAepsTransactionRequestW: OnSetAepsTransactionRequest? = null
    private var onSetAepsMiniStatement: OnSetAepsTransactionRequest? = null
    private var onSetAepsAadharPayTransactionRquest: OnSetAepsTransactionRequest? = null
    private val TAG = "AepsTransactionActivityivity"
    /**
     * "AEPS" is used when the intent has no BILLER_TYPE extra.
     */
    private var activeBiller: String = "AEPS"
    private var config: PaisaNikalConfiguration? = null
    private var apiRequest: PaisaNikalRequest? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.epmoney_1568286816_activity_aeps_transaction_activityivity)
        initViews()
    }

    /**
     * The order of calls matters here: the presenter registers on the bus first, and listFragment,
     * called while the adapter is built, fills the fragment fields before they are dereferenced
     * below.
     */
    @SuppressLint("LongLogTag")
    private fun initViews() {
        model = AepsTransactionActivityModel(viewActivity)
        presenter = AepsTransactionActivityPresenterImpl(this)
        presenter.registerBus()
        if (intent.extras != null) {
            intent.extras?.let {
                activeBiller = it.getString("BILLER_TYPE", "AEPS")
                config = it.getParcelable("config")
                apiRequest = it.getParcelable("api_request")
                Log.e(TAG, "ActiveBiller: $activeBiller")
            }
        }

        // Page order comes from listFragment: 0 is withdrawal, 1 is balance, 2 is mini statement
        // and 3 is Aadhaar Pay.
        tabAdapter = AepsTypeAdapter(viewActivity, supportFragmentManager, listFragment())
        findViewById<CustomUnswipablePagerView>(R.id.viewPager).adapter = tabAdapter
        findViewById<TabLayout>(R.id.tabAeps).setupWithViewPager(findViewById<CustomUnswipablePagerView>(R.id.viewPager))
        // Camera permission is requested only when it is missing, and the result arrives in
        // onRequestPermissionsResult.
        if(!Utility.hasCameraPermission(viewActivity)){
            presenter.askForCameraPermission()
        }
        onSetAepsTransactionRequestB = aepsBalanceFragment!!.setAepsTransactionRequest
        onSetAepsTransactionRequestW = aepsWithdrawFragment!!.setAepsTransactionRequest
        onSetAepsMiniStatement = aepsBankMiniStatementFragment!!.getSetAepsTransactionRequest()
        onSetAepsAadharPayTransactionRquest = aadharPayFragment!!.setAepsTransactionRequest
        updateUiBasedOnServiceType()

    }

    /**
     * The request chooses the screen: code "19" disables tabs 3, 2 and 1, passes the request to
     * the withdrawal fragment and shows page 0. Any other code leaves every tab enabled and passes
     * the request to no fragment.
     */
    @SuppressLint("LongLogTag")
    private fun updateUiBasedOnServiceType() {
        // The check counts characters, not digits, so any 10-character string passes, while a
        // 9-character number raises an alert with code 501. That alert does not stop the tab setup
        // that follows.
        if(apiRequest != null && !apiRequest!!.mobileNumber.isEmpty() && apiRequest!!.mobileNumber.length==10){

        } else{
            val errorResp = PaisaNikalApiResponse()
            errorResp.RESPCODE = 501.toString()
            errorResp.RESPMSG = "Invalid mobile number!"
            onApiErrorOccured(errorResp)
        }
        // Service codes are compared as strings, so "18" matches and "018" does not.
        if (apiRequest != null && apiRequest!!.serviceCode == 18.toString()) {
            Log.e(TAG, "BalanceInqTransaction")
            presenter.disableTab(3, findViewById(R.id.tabAeps))
            presenter.disableTab(2, findViewById(R.id.tabAeps))
            presenter.disableTab(0, findViewById(R.id.tabAeps))
            onSetAepsTransactionRequestB!!.setAepsTransactionRequest(
                config!!,
                apiRequest!!,
                activeBiller
            )
            // This selects the balance page, index 1, after tabs 0, 2 and 3 have been disabled.
            findViewById<CustomUnswipablePagerView>(R.id.viewPager).setCurrentItem(1);
        } else if (apiRequest != null && apiRequest!!.serviceCode == 19.toString()) {
            Log.e(TAG, "CashWithdrawalTransaction")
            presenter.disableTab(3, findViewById(R.id.tabAeps))
            presenter.disableTab(2, findViewById(R.id.tabAeps))
            presenter.disableTab(1, findViewById(R.id.tabAeps))
            onSetAepsTransactionRequestW!!.setAepsTransactionRequest(
                config!!,
                apiRequest!!,
                activeBiller
            )
            findViewById<CustomUnswipablePagerView>(R.id.viewPager).setCurrentItem(0);
        } else if (apiRequest != null && apiRequest!!.serviceCode == 17.toString()) {
            Log.e(TAG, "MiniStatementTransaction")
            presenter.disableTab(3, findViewById(R.id.tabAeps))
            presenter.disableTab(1, findViewById(R.id.tabAeps))
            presenter.disableTab(0, findViewById(R.id.tabAeps))
            onSetAepsMiniStatement!!.setAepsTransactionRequest(
                config!!,
                apiRequest!!,
                activeBiller
            )
            // This selects the mini statement page, index 2, which holds the
            // ICICIMiniStatementFragment.
            findViewById<CustomUnswipablePagerView>(R.id.viewPager).setCurrentItem(2);
        } else if (apiRequest != null && apiRequest!!.serviceCode == 20.toString()) {
            Log.e(TAG, "AadharPayTransaction")
            presenter.disableTab(2, findViewById(R.id.tabAeps))
            presenter.disableTab(1, findViewById(R.id.tabAeps))
            presenter.disableTab(0, findViewById(R.id.tabAeps))
            onSetAepsAadharPayTransactionRquest!!.setAepsTransactionRequest(
                config!!,
                apiRequest!!,
                activeBiller
            )
            // This selects the Aadhaar Pay page, index 3, the last entry added in listFragment.
            findViewById<CustomUnswipablePagerView>(R.id.viewPager).setCurrentItem(3);
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // Only results for request code 101 are handled, and only the first grant result is
        // checked; an empty result array does nothing.
        if (requestCode == 101 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        } else if (requestCode == 101 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            showToast("Camera Permission required!")
        }
    }

    override fun showProgress() {
        Utility.showProgressDialogApp(viewActivity, "")
    }

    override fun hideProgress() {
        Utility.hideProgressDialogApp()
    }

    /**
     * This differs from showSnackBar only in the boolean passed to Utility.showSnackBar, which is
     * true here for errors.
     */
    override fun showError(message: String) {
        val view = viewActivity.findViewById<View>(android.R.id.content)
        Utility.showSnackBar(view, message, Snackbar.LENGTH_LONG, true, viewActivity)
    }

    override fun showSnackBar(message: String) {
        val view = viewActivity.findViewById<View>(android.R.id.content)
        Utility.showSnackBar(view, message, Snackbar.LENGTH_LONG, false, viewActivity)
    }

    override fun showToast(message: String) {

    }

    override val viewActivity: AppCompatActivity
        get() = this

    /**
     * This returns the model created in initViews, so calling it before onCreate would throw on
     * the uninitialized lateinit field.
     */
    override fun doRetriveModel(): AepsTransactionActivityModel {
        return model
    }

    override fun onNetworkStateChange(isConnect: Boolean) {

    }

    /**
     * The activity unregisters from the bus here, matching the registerBus call in initViews.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.unRegisterBus()
    }

    /**
     * Each call creates fresh fragment instances and overwrites the fields, so the callbacks read
     * in initViews belong to the most recent call.
     */
    fun listFragment(): ArrayList<Fragment> {
        val list: ArrayList<Fragment> = arrayListOf()
        aepsBalanceFragment = AepsBalanceFragment()
        aepsWithdrawFragment = AepsWithdrawFragment()
        aepsBankMiniStatementFragment = ICICIMiniStatementFragment()
        aadharPayFragment = AepsAadharPayFragment()
        list.add(aepsWithdrawFragment!!)
        list.add(aepsBalanceFragment!!)
        list.add(aepsBankMiniStatementFragment!!)
        list.add(aadharPayFragment!!)
        return list
    }

    /**
     * The activity finishes only after the user dismisses the alert. RESPCODE must be numeric
     * text, since "501" becomes 501 and non-numeric text makes toInt throw.
     */
    @SuppressLint("LongLogTag")
    override fun onApiErrorOccured(apiErrorResponse: PaisaNikalApiResponse) {
        Log.e(TAG, "Error: $apiErrorResponse")
        Utility.showAlert(viewActivity,"Error", apiErrorResponse.RESPMSG) {
            val aepsResponse = AepsTransactionResponse()
            aepsResponse.rESPCODE = apiErrorResponse.RESPCODE.toInt()
            aepsResponse.rESPMSG = apiErrorResponse.RESPMSG
            val returnIntent = Intent()
            val bundle = Bundle()
            bundle.putParcelable("aeps_response", aepsResponse)
            returnIntent.putExtras(bundle)
            viewActivity.setResult(AppCompatActivity.RESULT_OK, returnIntent)
            viewActivity.finish()
        }
    }

    /**
     * A back press never goes to the previous screen; it always ends the activity with code 601
     * and the cancelled-by-user message, while still reporting RESULT_OK.
     */
    override fun onBackPressed() {
        val aepsResponse = AepsTransactionResponse()
        aepsResponse.rESPCODE = 601
        aepsResponse.rESPMSG = resources.getString(R.string.transaction_has_canceled_by_user)
        val returnIntent = Intent()
        val bundle = Bundle()
        bundle.putParcelable("aeps_response", aepsResponse)
        returnIntent.putExtras(bundle)
        viewActivity.setResult(AppCompatActivity.RESULT_OK, returnIntent)
        viewActivity.finish()
    }
}
