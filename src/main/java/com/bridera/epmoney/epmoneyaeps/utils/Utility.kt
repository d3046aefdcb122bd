/*
 * Static helpers shared across the app: building JSON request bodies, small UI helpers (keyboard,
 * progress dialog, snackbar, alert dialogs), device checks (camera permission, installed apps with
 * a store redirect), an app-signature digest, random digit tokens, and rupee and date formatting.
 * The one piece of shared state is the progress dialog reference, which showProgressDialogApp sets
 * and hideProgressDialogApp clears, so the two are meant to be called as a pair.
 * showProgressDialogApp needs a Context that is an AppCompatActivity.
 */
package com.bridera.epmoney.epmoneyaeps.utils

import android.Manifest
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.bridera.epmoney.epmoneyaeps.R
import com.bridera.epmoney.epmoneyaeps.ui.dialog.DialogAlert
import com.google.android.material.snackbar.Snackbar

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Locale

import okhttp3.MediaType
import okhttp3.RequestBody

class Utility {

    companion object {
        /**
         * Holds the single dialog used by show and hide; while it is showing, further show calls
         * return early, so only one progress dialog from this class is on screen at a time.
         */
        private var progressDialog: Dialog? = null
        private var TAG: String = Utility::class.java.simpleName;

        /**
         * The string is sent as given with content type application/json; it is not checked to be
         * valid JSON.
         */
        fun getRequest(reqString: String): RequestBody {
            return RequestBody.create(MediaType.parse("application/json"), reqString)
        }

        fun hideKeyboard(context: Context, view: View) {
            val inputMethodManger: InputMethodManager =
                context.getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
            // Only the view's window token is used, so any view in the target window works; flag 0
            // requests no special hide behaviour.
            inputMethodManger.hideSoftInputFromWindow(view.windowToken, 0)
        }

        // Base64 SHA digest of the app's first signing certificate, without line breaks
        @Throws(PackageManager.NameNotFoundException::class, NoSuchAlgorithmException::class)
        fun getAppSignature(context: Context): String {
            val packageInfo =
                context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            val signatures: Array<out Signature> = packageInfo.signatures;
            if (signatures.isNotEmpty()) {
                val signature: Signature = signatures.get(0)
                val messageDigest = MessageDigest.getInstance("SHA")
                messageDigest.update(signature.toByteArray())
                // MessageDigest "SHA" resolves to SHA-1, whose 20-byte digest encodes to 28 Base64
                // characters; Base64.DEFAULT adds a trailing newline, which the replace strips.
                return Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT)
                    .replace("\n", "")
            } else {
                // With no signatures the method returns an empty string instead of throwing.
                return "";
            }
        }

        /**
         * Each character is drawn independently with SecureRandom from the digit array, so a
         * length of 6 gives six digits; a length of zero or less gives an empty range and an empty
         * string.
         */
        fun generateToken(length: Int): String {
            val candidateChars: CharArray = "01234567891234567891234567".toCharArray()
            val sb = StringBuilder()
            val random = SecureRandom()
            for (i in 0 until length) {
                sb.append(candidateChars[random.nextInt(candidateChars.size)])
            }
            return sb.toString()
        }

        fun showProgressDialogApp(mContext: Context, message: String) {
            // The cast throws ClassCastException for any Context that is not an AppCompatActivity.
            if (!(mContext as AppCompatActivity).isFinishing) {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    return
                }
                // A new dialog replaces any earlier reference that is no longer showing.
                progressDialog = Dialog(mContext)
                progressDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                progressDialog!!.setContentView(R.layout.epmoney_1568286816_custom_progressbar)
                val tv = progressDialog!!.findViewById<View>(R.id.txtMessage) as TextView
                // An empty message keeps whatever text the layout defines for txtMessage.
                if (message != "") {
                    tv.text = message
                }
                progressDialog!!.setCancelable(false)
                if (!mContext.isFinishing) {
                    progressDialog!!.show()
                }
            }
        }

        /**
         * Any error from dismiss is swallowed, and the finally block always nulls the reference,
         * so the next show builds a fresh dialog.
         */
        fun hideProgressDialogApp() {
            try {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog?.dismiss()
                    progressDialog = null
                }
            } catch (e: Throwable) {
            } finally {
                progressDialog = null
            }
        }

        /**
         * time goes straight to Snackbar as its duration; maxLines 4 lets longer messages wrap,
         * and isTypeError picks red instead of the app colour.
         */
        fun showSnackBar(view: View, message: String, time: Int, isTypeError: Boolean, context: Context) {
            val snackBar = Snackbar.make(view, message, time)
            val mainView = snackBar.view
            val textMessageView = mainView.findViewById<View>(R.id.snackbar_text) as TextView
            textMessageView.maxLines = 4
            if (isTypeError) {
                mainView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.holo_red_light))
            } else {
                mainView.setBackgroundColor(ContextCompat.getColor(context, R.color.epmoney_1568286816group_button_dialog_pressed_holo_dark))
            }
            snackBar.show()
        }

        fun showAlert(context: Context, message: String) {
            // The OK button gets a click handler that does nothing itself.
            DialogAlert(context).setMessage(message).setNegativeButton(context.getString(R.string.ok)) {

            }.show()
        }

        fun showAlert(context: Context, title: String, message: String, noClick: View.OnClickListener) {
            DialogAlert(context).setMessage(title, message).setNegativeButton(context.getString(R.string.ok), noClick).show()
        }

        /**
         * This overload takes message before title, the reverse of the three-argument one, yet
         * both pass title then message to setMessage; exceptions are printed, not rethrown.
         */
        fun showAlert(context: Context, message: String, title: String, yesClick: View.OnClickListener, noClick: View.OnClickListener) {
            try {
                DialogAlert(context)
                        .setMessage(title, message)
                        .setPositiveButton(context.getString(R.string.yes), yesClick)
                        .setNegativeButton(context.getString(R.string.cancel), noClick)
                        .show()
            } catch (e: Exception) {
                e.printStackTrace()
            }


        }

        fun hasCameraPermission(mContext: Context): Boolean {
            // Below API 23 permissions are granted at install time, so the check is skipped and
            // true is returned.
            return if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                true
            } else ContextCompat.checkSelfPermission(
                    mContext,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        }

        /**
         * Besides answering, a missing package opens its store page as a side effect before false
         * is returned.
         */
        fun isAppInstalled(context: Context, packageName: String): Boolean {
            try {
                context.packageManager.getApplicationInfo(packageName, 0)
                return true
            } catch (e: PackageManager.NameNotFoundException) {
                redirectToPlayStore(context, packageName)
                return false
            }
        }

        private fun redirectToPlayStore(context: Context, packageName: String) {
            try {
                // The market scheme is tried first; when no app handles it, the web store address
                // is opened instead.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (e: ActivityNotFoundException) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            }

        }

        /**
         * Null or empty input formats as zero, a non-numeric string is returned unchanged, and
         * "1500" is parsed to 1500.0 and then formatted.
         */
        fun formatAmount(amount: String): String {
            var amount = amount
            if (!TextUtils.isEmpty(amount)) {
                try {
                    amount = formatAmount(java.lang.Double.parseDouble(amount))
                } catch (e: NumberFormatException) {
                }

            } else {
                amount = formatAmount(0.0)
            }

            return amount
        }

        fun formatAmount(amount: Double): String {
            // The en-IN currency format uses Indian digit grouping, so 123456.5 becomes
            // 1,23,456.50 after the currency symbol; trim removes surrounding whitespace and
            // control characters.
            val format = NumberFormat.getCurrencyInstance(Locale("en", "IN"))
            return format.format(amount).trim { it <= ' ' }
        }

        fun getTransactionDateTime(dateStr:String):String {
            var formatedDate=""
            try {
                // The input pattern matches the text Date.toString produces; the output uses the
                // default locale and time zone.
                val parsedFormat = SimpleDateFormat("EEE MMM d HH:mm:ss zzz yyyy", Locale.ENGLISH)
                val date = parsedFormat.parse(dateStr)
                val pattern = SimpleDateFormat("dd/MMM/yyyy HH:mm:ss")
                formatedDate = pattern.format(date);
            }catch (ex:Exception)
            {
            }
            // The result is logged at error level on every call, and on a parse failure it is an
            // empty string.
            Log.e(TAG, "formatedDate: "+formatedDate )
            return  formatedDate
        }

        fun getAppVersion(): String {
            // A fixed string, not read from the package info.
            return "1.0.4";
        }

    }
}
