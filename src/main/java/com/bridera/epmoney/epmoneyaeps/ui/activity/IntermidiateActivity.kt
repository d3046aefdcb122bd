/*
 * Acts as an entry screen that checks the agent's availability before starting an AePS service,
 * then passes the final outcome back to its caller. onCreate reads the configuration and request
 * from the launching intent, fills the agent-availability request held in the model and asks the
 * presenter to check it. The presenter reports back through the view callbacks: agentCheckSuccess
 * picks a biller and opens the screen for the service type, while the error callbacks end the
 * activity. onActivityResult forwards the child screen's parcel to the caller, or builds a 601
 * "cancelled by user" response when no usable result comes back. Every exit path calls setResult
 * before finish.
 */
package com.bridera.epmoney.epmoneyaeps.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bridera.epmoney.epmoneyaeps.R
import com.bridera.epmoney.epmoneyaeps.application.PaisaNikalApp
import com.bridera.epmoney.epmoneyaeps.baseframework.base.BaseAcitivity
import com.bridera.epmoney.epmoneyaeps.baseframework.model.PaisaNikalConfiguration
import com.bridera.epmoney.epmoneyaeps.baseframework.model.PaisaNikalRequest
import com.bridera.epmoney.epmoneyaeps.mvp.model.IntermidiateActivityModel
import com.bridera.epmoney.epmoneyaeps.mvp.presenter.IntermidiateActivityPresenter
import com.bridera.epmoney.epmoneyaeps.mvp.presenter.IntermidiateActivityPresenterImpl
import com.bridera.epmoney.epmoneyaeps.response_model.AepsTransactionResponse
import com.bridera.epmoney.epmoneyaeps.response_model.BankMiniStatementResponse
import com.bridera.epmoney.epmoneyaeps.response_model.CheckAgentAvailabilityResponse
import com.bridera.epmoney.epmoneyaeps.response_model.PaisaNikalApiResponse
import com.bridera.epmoney.epmoneyaeps.utils.Utility

import kotlinx.android.synthetic.main.epmoney_1568286816_activity_intermidiate.*

class IntermidiateActivity : BaseAcitivity(), IntermidiateActivityPresenter.IntermidiateActivityView {
	// Registers with the bus in initViews and unregisters in onDestroy, so both calls stay paired
	// over the activity's lifetime.
	private lateinit var presenter: IntermidiateActivityPresenterImpl
	private val TAG = "IntermidiateActivity"

	// Stays null when the intent lacks the "paisa_nikal_config" extra; initViews then reports a
	// 501 error.
	private var config: PaisaNikalConfiguration? = null
	private lateinit var model: IntermidiateActivityModel
	private var apiRequest: PaisaNikalRequest? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.epmoney_1568286816_activity_intermidiate)
		initViews()
	}

	// Left empty so back presses are ignored and the activity ends only through the finish paths
	// that set a result.
	override fun onBackPressed() {

	}

	override fun onNetworkStateChange(isConnect: Boolean) {

	}

	private fun initViews() {
		supportActionBar!!.title = ""
		supportActionBar!!.elevation = 0f
		// The model must exist before the presenter and the agent check run, because
		// doRetriveModel returns this field.
		model = IntermidiateActivityModel(viewActivity)
		presenter = IntermidiateActivityPresenterImpl(this)
		presenter.registerBus()
		if (intent.extras != null) {
			val extras = intent.extras
			if (extras != null) {
				config = extras.getParcelable("paisa_nikal_config")
				apiRequest = extras.getParcelable("paisa_nikal_request")
				// A non-empty environment resets the base URL and REST client before any request
				// is sent.
				config?.let {
					if (it.environment.isNotEmpty()) {
						PaisaNikalApp.resetBaseUrlRestApi(it.environment)
						presenter.doResetRestApi()
					}
				}
			} else {
				Utility.showAlert(viewActivity, "Error", resources.getString(R.string.something_wants_worng)) {
					val intent = Intent()
					setResult(RESULT_CANCELED, intent)
					finish()
				}
			}
		}
		// Both parcels are required; if either is missing, no network call is made and the caller
		// gets a 501 error.
		if (config != null && apiRequest != null) {
			updateStatusLabel()
			// 501: required parameter missing
			if (config!!.environment.isEmpty()) {
				onApiErrorOccured(PaisaNikalApiResponse(501.toString(), getString(R.string.required_environment_not_found)))
			} else {
				// Fills the request object held in the model in place, because
				// doCheckAgentAvailability takes no arguments and is given nothing else.
				val agentAvailabilityCheckRequest = doRetriveModel().agentAvailabilityCheckRequest
				agentAvailabilityCheckRequest.agentCode = config!!.agentId
				agentAvailabilityCheckRequest.amount = apiRequest!!.amount
				agentAvailabilityCheckRequest.cs = apiRequest!!.checkSum
				agentAvailabilityCheckRequest.mobileNumber = apiRequest!!.mobileNumber
				agentAvailabilityCheckRequest.orderId = apiRequest!!.orderId
				agentAvailabilityCheckRequest.st = apiRequest!!.serviceCode
				agentAvailabilityCheckRequest.sscode = apiRequest!!.timeStemp
				agentAvailabilityCheckRequest.tokenNo = apiRequest!!.token
				presenter.doCheckAgentAvailability()

				// A retry sends the same request object again without refilling its fields.
				btnRetry.setOnClickListener {
					presenter.doCheckAgentAvailability()
				}
			}
		} else {
			onApiErrorOccured(PaisaNikalApiResponse(501.toString(), getString(R.string.required_param_not_found_pas_all_param_properly)))
		}
	}

	private fun updateStatusLabel() {
		btnApiResponseLabel.text = "Generating AePS request to server"
		// serviceCode must be a numeric string, since toInt() is called on it; values other than
		// 17 to 20 leave the toolbar title unchanged.
		if (apiRequest!!.serviceCode.toInt() == 18) {
			apmoneytvToolbarTitle.text = "AePS Balance Inquiry"
		} else if (apiRequest!!.serviceCode.toInt() == 19) {
			apmoneytvToolbarTitle.text = "AePS Cash Withdrawal"
		} else if (apiRequest!!.serviceCode.toInt() == 17) {
			apmoneytvToolbarTitle.text = "AePS Mini Statement"
		} else if (apiRequest!!.serviceCode.toInt() == 20) {
			apmoneytvToolbarTitle.text = "AePS Aadhar Pay"
		}
	}


	override fun showProgress() {
		progressBar.visibility = View.VISIBLE
		// Hides the retry button while a request runs; noInternetConnectionAvailable makes it
		// visible again.
		btnRetry.visibility = View.GONE
		btnApiResponseLabel.visibility = View.VISIBLE
	}

	override fun hideProgress() {
		progressBar.visibility = View.GONE
		btnApiResponseLabel.visibility = View.GONE
	}

	override fun showSnackBar(message: String) {

	}

	override fun showToast(message: String) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
	}

	// Unlike onApiErrorOccured, this path returns RESULT_CANCELED with an intent that carries no
	// response parcel.
	override fun showError(message: String) {
		Utility.showAlert(viewActivity, "Error", message) {
			val intent = Intent()
			setResult(RESULT_CANCELED, intent)
			finish()
		}
	}


	// Returns this activity, which is used for alert dialogs and to build the model.
	override val viewActivity: AppCompatActivity
		get() = this@IntermidiateActivity

	override fun doRetriveModel(): IntermidiateActivityModel {
		return model
	}

	override fun onDestroy() {
		super.onDestroy()
		presenter.unRegisterBus()
	}

	override fun agentCheckSuccess() {
		// The dATA!! accesses throw if the availability response has no data block.
		val aepsAvailableResonse = doRetriveModel().intermediateActivityDomain.checkAgentAvailabilityResponse
		Log.e(TAG, "ParterCode: " + aepsAvailableResonse.dATA!!.partnerCode)

		// Changes the base URL for the returned partner code before resetting the REST client, the
		// same order initViews uses when it resets the environment.
		presenter.doChangeBaseUrl(config!!.environment, aepsAvailableResonse.dATA!!.partnerCode)
		presenter.doResetRestApi()
		val billerId = getAepsAvailableBillerProtoBuffId(aepsAvailableResonse, apiRequest!!.serviceCode.toInt())
		val bundle = Bundle()
		bundle.putParcelable("config", config)
		bundle.putString("BILLER_TYPE", billerId)
		bundle.putParcelable("api_request", apiRequest)
		// Passes the config, the chosen biller id and the original request on to the service
		// screen that matches the numeric service code.
		presenter.openServiceTransactionScreenFromType(apiRequest!!.serviceCode.toInt(), bundle)
	}

	override fun noInternetConnectionAvailable() {
		btnRetry.visibility = View.VISIBLE
		progressBar.visibility = View.GONE
		btnApiResponseLabel.visibility = View.GONE

	}

    // Turns any API or validation error into an AePS response and returns it with RESULT_OK once
    // the alert is dismissed, so the caller reads the outcome from the parcel rather than from the
    // result code.
    override fun onApiErrorOccured(apiErrorResponse: PaisaNikalApiResponse) {
        Log.e(TAG, "Error: " + apiErrorResponse)

        val aepsTransactionResponse = AepsTransactionResponse()
        aepsTransactionResponse.rESPMSG = apiErrorResponse.RESPMSG
        // rESPCODE must hold digits; for example "501" becomes the integer 501.
        aepsTransactionResponse.rESPCODE = Integer.parseInt(apiErrorResponse.RESPCODE)

        Utility.showAlert(viewActivity, "Error", apiErrorResponse.RESPMSG) {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putParcelable("aeps_response", aepsTransactionResponse)
            intent.putExtras(bundle)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

	// Service types: 18 balance inquiry, 19 cash withdrawal; any other type keeps "AEPS"
	private fun getAepsAvailableBillerProtoBuffId(availableAepsBillerResponse: CheckAgentAvailabilityResponse, serviceType: Int): String {
		// Starts from "AEPS", so service types other than 18 and 19, such as 17 or 20, return it
		// unchanged.
		var currentAepsBiller = "AEPS"
		if (serviceType == 18) {
			// For balance inquiry, "AEPS" is chosen only when the agent is approved and
			// isBalnceInfo is true; for example approved with isBalnceInfo false gives
			// "ICICIAEPS".
			currentAepsBiller = if (availableAepsBillerResponse.dATA!!.yblAepsApproved) {
				if (availableAepsBillerResponse.dATA!!.isBalnceInfo) {
					"AEPS"
				} else {
					"ICICIAEPS"
				}
			} else {
				"ICICIAEPS"
			}
		} else if (serviceType == 19) {
			if (availableAepsBillerResponse.dATA!!.yblAepsApproved) {

				// For withdrawal by an approved agent with routing on, the routing biller decides
				// the choice; a value other than "AEPS" or "ICICIAEPS" keeps the default "AEPS".
				if (availableAepsBillerResponse.dATA!!.isAepsRouting) {
					if (availableAepsBillerResponse.dATA!!.isAepsRoutingBiller == "AEPS") {
						currentAepsBiller = "AEPS"
					} else {
						if (availableAepsBillerResponse.dATA!!.isAepsRoutingBiller == "ICICIAEPS") {
							currentAepsBiller = "ICICIAEPS"
						}
					}
				} else {
					currentAepsBiller = "AEPS"
				}
			} else {
				// Agents that are not approved always get "ICICIAEPS" for both types 18 and 19.
				currentAepsBiller = "ICICIAEPS"
			}
		}
		return currentAepsBiller
	}


	// Request codes: 105 AePS transaction, 107 mini statement; 601 marks a user cancel
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// An AePS result is forwarded only when it carries extras and the code is RESULT_OK; the
		// parcel is passed back under the same "aeps_response" key.
		if (data != null && requestCode == 105 && resultCode == RESULT_OK) {
			if (data.extras != null) {
				val bundle = data.extras

				if (bundle != null) {
					val response = bundle.getParcelable<Parcelable>("aeps_response") as AepsTransactionResponse
					Log.e(TAG, "response_aeps: $response")

					val intent = Intent()
					val bundle = Bundle()
					bundle.putParcelable("aeps_response", response)
					intent.putExtras(bundle)
					setResult(RESULT_OK, intent)
					finish()
				}
			}
		} else if (data != null && requestCode == 107 && resultCode == RESULT_OK) {
			if (data.extras != null) {
				val bundle = data.extras

				if (bundle != null) {
					// A missing mini statement parcel counts as a user cancel and is returned as a
					// 601 response with RESULT_CANCELED.
					val response = bundle.getParcelable<BankMiniStatementResponse>("AEPS_MINI_STATEMENT_RESPONSE")
					if (response != null) {
						val intent = Intent()
						val bundle = Bundle()
						bundle.putParcelable("AEPS_MINI_STATEMENT_RESPONSE", response)
						intent.putExtras(bundle)
						setResult(RESULT_OK, intent)
						finish()
					} else {
						val response = BankMiniStatementResponse()
						response.rESPCODE = 601.toString()
						response.rESPMSG = resources.getString(R.string.transaction_has_canceled_by_user)

						val intent = Intent()
						val bundle = Bundle()
						bundle.putParcelable("AEPS_MINI_STATEMENT_RESPONSE", response)
						intent.putExtras(bundle)
						setResult(RESULT_CANCELED, intent)
						finish()
					}
				}
			}
		} else {
			// A cancelled mini statement also returns a 601 response, but only when the child
			// screen sent back data.
			if (data != null && requestCode == 107 && resultCode == RESULT_CANCELED) {
				val response = BankMiniStatementResponse()
				response.rESPCODE = 601.toString()
				response.rESPMSG = resources.getString(R.string.transaction_has_canceled_by_user)

				val intent = Intent()
				val bundle = Bundle()
				bundle.putParcelable("AEPS_MINI_STATEMENT_RESPONSE", response)
				intent.putExtras(bundle)
				setResult(RESULT_CANCELED, intent)
				finish()
			} else {
				// Every remaining case, including a cancelled AePS transaction, a null data intent
				// or an unknown request code, ends through transactionError.
				if (data != null && requestCode == 105 && resultCode == RESULT_CANCELED) {
					transactionError()
				} else {
					transactionError()
				}
			}
		}
	}

	// Reports the cancel as an AePS response with code 601 but uses RESULT_OK, so the caller gets
	// the same result code it sees for API errors.
	private fun transactionError() {
		val response = AepsTransactionResponse()
		response.rESPCODE = 601
		response.rESPMSG = resources.getString(R.string.transaction_has_canceled_by_user)

		val intent = Intent()
		val bundle = Bundle()
		bundle.putParcelable("aeps_response", response)
		intent.putExtras(bundle)
		setResult(RESULT_OK, intent)
		finish()
	}
}
