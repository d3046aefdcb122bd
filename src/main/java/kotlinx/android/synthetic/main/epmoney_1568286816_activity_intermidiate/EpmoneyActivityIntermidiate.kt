/*
 * Activity extension properties for the retry button, response label, toolbar title and progress
 * bar. Each read calls findViewById again, and !! throws when the layout lacks that id.
 */
@file:Suppress("unused")

package kotlinx.android.synthetic.main.epmoney_1568286816_activity_intermidiate

import android.app.Activity
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.bridera.epmoney.epmoneyaeps.R

val Activity.btnRetry: Button get() = findViewById<Button>(R.id.btnRetry)!!
val Activity.btnApiResponseLabel: TextView get() = findViewById<TextView>(R.id.btnApiResponseLabel)!!
val Activity.apmoneytvToolbarTitle: TextView get() = findViewById<TextView>(R.id.apmoneytvToolbarTitle)!!
val Activity.progressBar: ProgressBar get() = findViewById<ProgressBar>(R.id.progressBar)!!
