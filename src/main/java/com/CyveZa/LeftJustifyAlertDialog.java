/*
 * AlertDialog whose single constructor applies the leftJustifyTextView style as its theme.
 */
package com.CyveZa;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class LeftJustifyAlertDialog extends AlertDialog {

    LeftJustifyAlertDialog(Context context) {
        super(context,R.style.leftJustifyTextView);
    }
}
