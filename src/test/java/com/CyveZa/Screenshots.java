/*
 * Renders an activity's decor view into an ARGB_8888 bitmap and writes it as a PNG. The PNG goes
 * into a folder named by the screenshots.dir system property, or target/screenshots when that
 * property is unset; save() gets that folder from dir().
 */
package com.CyveZa;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Draws an activity's window into a Bitmap and writes a PNG (needs @GraphicsMode(NATIVE)). */
final class Screenshots {
    private Screenshots() {}

    static File dir() {
        return new File(System.getProperty("screenshots.dir", "target/screenshots"));
    }

    static File save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A view that has not been measured has zero size, and createBitmap rejects a zero width
        // or height, so the caller must let layout run first.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            throw new IllegalStateException("decor view not laid out yet");
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = dir();
        // The result of mkdirs is ignored; if the folder cannot be made, opening the
        // FileOutputStream below throws instead.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException("compress failed");
        }
        return file;
    }
}
