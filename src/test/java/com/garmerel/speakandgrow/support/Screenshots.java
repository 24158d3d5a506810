/*
 * Draws a measured and laid-out view into a bitmap of its current size and writes it as a PNG
 * under target/screenshots, returning the file.
 */
package com.garmerel.speakandgrow.support;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Draws a screen into target/screenshots/NAME.png (needs @GraphicsMode(NATIVE) for real text). */
public final class Screenshots {

    private Screenshots() {
    }

    public static File savePng(View root, String name) throws IOException {
        // A view with zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test JVM.
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }
}
