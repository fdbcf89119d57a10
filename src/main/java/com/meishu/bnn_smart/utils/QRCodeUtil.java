/*
 * Encodes content with ZXing into a size-by-size BitMatrix, copies it module by module into an
 * ARGB pixel array, and writes that array into a new bitmap of the same size.
 */
package com.meishu.bnn_smart.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Renders text as a square QR code bitmap (black modules on white).
 */
public class QRCodeUtil {

    public static Bitmap createQRCode(String content, int size) throws WriterException {
        // size is passed as both width and height, so the matrix and the bitmap are always square.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // The array is row-major and BitMatrix.get takes x before y; for example, with
                // size 200 the point x 3, y 2 lands at index 403.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The stride equals size because each size-long run of the array is exactly one bitmap
        // row.
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }
}
