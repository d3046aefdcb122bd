// Stand-in for QRCodeReaderView: a camera preview view; there is no camera here, so it shows a dark frame and reads no code itself.
package com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class QRCodeReaderView extends View {

    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);
    }

    private OnQRCodeReadListener listener;

    public QRCodeReaderView(Context context) {
        this(context, null);
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    public void setQRDecodingEnabled(boolean enabled) {
    }

    public void setTorchEnabled(boolean enabled) {
    }

    public void setAutofocusInterval(long intervalMillis) {
    }

    public void setBackCamera() {
    }

    public void startCamera() {
    }

    public void stopCamera() {
    }
}
