/*
 * Builds an alert dialog from one inflated two-button layout, with a transparent window
 * background, and it cannot be cancelled by back press or outside touch. Callers chain setMessage
 * and the button setters, each of which returns the dialog, and then show it. Each button is made
 * visible only when its setter is called. A click runs the caller's listener and then dismisses
 * the dialog.
 */
package com.bridera.epmoney.epmoneyaeps.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.bridera.epmoney.epmoneyaeps.R

class DialogAlert(mContext: Context) : Dialog(mContext) {

    private var tilte: String = ""
    private var btnOk: Button? = null
    private var btnCancel: Button? = null
    /**
     * The layout is inflated once, with no parent, so every setter looks up views in this same
     * tree.
     */
    private val view: View =
        LayoutInflater.from(mContext).inflate(R.layout.epmoney_1568286816_dialog_two_button, null)

    init {
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
        super.setContentView(view)
    }

    fun setMessage(message: String): DialogAlert {
        val tvMessage = view.findViewById<TextView>(R.id.tvMessage)
        tvMessage.text = message
        return this
    }

    /**
     * Only this overload makes the title view visible. The one-argument form leaves the title's
     * visibility as the layout sets it.
     */
    fun setMessage(mTitle: String, message: String): DialogAlert {
        val tvMessage = view.findViewById<TextView>(R.id.tvMessage)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = mTitle
        tvMessage.text = message
        tvTitle.visibility = View.VISIBLE
        return this
    }

    fun setPositiveButton(btnText: String, yesClick: View.OnClickListener): DialogAlert {
        btnOk = view.findViewById(R.id.tvOk)
        btnOk!!.visibility = View.VISIBLE
        btnOk!!.text = btnText
        // The caller's listener runs before dismiss, so the callback still sees the dialog
        // showing.
        btnOk!!.setOnClickListener {
            yesClick.onClick(it)
            dismiss()
        }
        return this
    }

    fun setNegativeButton(btnText: String, noClick: View.OnClickListener): DialogAlert {
        btnCancel = view.findViewById(R.id.tvCancel)
        btnCancel!!.visibility = View.VISIBLE
        btnCancel!!.text = btnText
        btnCancel!!.setOnClickListener {
            noClick.onClick(it)
            dismiss()
        }
        return this
    }


}
