/*
 * Camera-to-text bridge for the Aadhaar field. It launches the system camera with a FileProvider
 * URI so that the full photo lands in the cache file. It then decodes that file, runs the ZXing QR
 * reader over its pixels and picks out the twelve-digit number.
 */
package com.bridera.epmoney.epmoneyaeps.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.bridera.epmoney.epmoneyaeps.R
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

import java.io.File

/**
 * Takes a full-size photo of the Aadhaar QR code with the camera, into the app's cache, and
 * returns the Aadhaar number found in it under "uid".
 */
class QRCodeScanActivity : AppCompatActivity() {

    private val REQUEST_CAMERA_PHOTO = 101

    /**
     * A getter, so each access builds a new File for the same path; every scan overwrites the same
     * file.
     */
    private val photoFile get() = File(cacheDir, "aadhaar_qr.jpg")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start: after recreation the camera request is already out, and its
        // result still arrives in onActivityResult.
        if (savedInstanceState == null) {
            // The authority must match a FileProvider declared for the cache directory, or
            // getUriForFile throws.
            val output = FileProvider.getUriForFile(this, "$packageName.provider", photoFile)
            startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAMERA_PHOTO)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val photo = if (resultCode == RESULT_OK) BitmapFactory.decodeFile(photoFile.path) else null
        val uid = if (requestCode == REQUEST_CAMERA_PHOTO && resultCode == RESULT_OK && photo != null) readUid(photo) else null
        if (uid != null) {
            val intent = Intent()
            intent.putExtra("uid", uid)
            setResult(RESULT_OK, intent)
        } else {
            // The toast appears only when a photo was taken but held no usable uid; a cancelled
            // camera ends silently.
            if (resultCode == RESULT_OK) Toast.makeText(this, getString(R.string.aeps_aadhar_qr_not_found), Toast.LENGTH_SHORT).show()
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    /**
     * The printed Aadhaar QR holds XML with a uid attribute; a QR of the bare 12 digits is read too.
     */
    private fun readUid(photo: Bitmap): String? {
        val pixels = IntArray(photo.width * photo.height)
        photo.getPixels(pixels, 0, photo.width, 0, 0, photo.width, photo.height)
        val text = try {
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(photo.width, photo.height, pixels)))).text
        } catch (e: Exception) {
            return null
        }
        // Example: text containing uid="123412341234" yields 123412341234; a bare "123412341234 "
        // is trimmed and accepted; an 11-digit text gives null.
        return Regex("uid=\"(\\d{12})\"").find(text)?.groupValues?.get(1) ?: text.trim().takeIf { it.matches(Regex("\\d{12}")) }
    }
}
