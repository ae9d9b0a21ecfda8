/*
 * Static helpers that log the app's signing-certificate hashes, give a fixed temporary image path
 * under external storage, and decode an image file downsampled so its larger side lands near 400
 * pixels.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImageUtils {

    private static final String TAG = "bh";

    /**
     * For each signing certificate, logs the Base64 of its SHA-1 digest under the tag "FB Hash".
     * Lookup or digest failures are only logged.
     */
    public static void printKeyHashes()
    {
        try {
            PackageInfo info = AppContext.getInstance().getContext().getPackageManager().getPackageInfo(
                    AppContext.getInstance().getContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("FB Hash", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("FB Hash", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("FB Hash", e.toString());
        }
    }

    /**
     * Retorna o arquivo temporário usado para armazenar as imagens
     */
    public static File getTempImageFile(Context context) {
        // The folder is named after the package and created on demand. Every call returns the same
        // image.tmp path, so all callers share one file.
        File tempDir = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        if (!tempDir.exists()) {
            tempDir.mkdir();
        }
        return new File(tempDir, "image.tmp");
    }

    /**
     * Retorna um bitmap diminuido
     */
    public static Bitmap decodeSampledBitmap(File file) {
        int scale = 1;

        try {

            // Decode bounds only
            BitmapFactory.Options sizeOptions = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels.
            sizeOptions.inJustDecodeBounds = true;
            FileInputStream streamSize = new FileInputStream(file);
            BitmapFactory.decodeStream(streamSize, null, sizeOptions);
            streamSize.close();
            // Power-of-two sample size bringing the larger side near 400px
            if (sizeOptions.outHeight > 400 || sizeOptions.outWidth > 400) {
                // The exponent is round(log2(larger side / 400)). For 1600x1200 it is 2, giving
                // scale 4 and 400x300. For 3000 wide it is round(2.91) = 3, giving scale 8 and
                // 375. Rounding can leave the result above or below 400.
                scale = (int) Math.pow(2,
                        (int) Math.round(Math.log(400 / (double) Math.max(sizeOptions.outHeight, sizeOptions.outWidth)) / Math
                                .log(0.5)));
            }
        } catch (IOException ex) {
            // An unreadable file yields null before any decoding.
            return null;
        }

        FileInputStream stream2 = null;
        Bitmap bitmap = null;

        try {
            BitmapFactory.Options sizeFinal = new BitmapFactory.Options();
            // inSampleSize keeps every scale-th pixel in each direction. Images with both sides at
            // most 400 keep scale 1 and decode at full size.
            sizeFinal.inSampleSize = scale;

            stream2 = new FileInputStream(file);
            // A second stream is needed because the first was consumed and closed. decodeStream
            // returns null for data it cannot decode.
            bitmap = BitmapFactory.decodeStream(stream2, null, sizeFinal);
        } catch (IOException ex) {
            return null;
        }

        try {
            stream2.close();
        } catch (IOException ex) {
            // the bitmap is already decoded
        }

        return bitmap;
    }
}
