package com.lorveren.payment.upi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorveren.payment.upi.preferences.UpiPreference;
import com.minozo.fastrack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.PreferenceHelper;

/** Issue 14: the QR screen encodes the user's VPA and the amount asked for as a upi://pay link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrGeneratorTest {

    @Test
    public void theQrCarriesTheUsersVpaAndTheAmount() throws Exception {
        PreferenceHelper.savePreference(RuntimeEnvironment.getApplication(), UpiPreference.UPI_VPA, "asha@okpay");
        PreferenceHelper.savePreference(RuntimeEnvironment.getApplication(), UpiPreference.UPI_AC_NAME, "Asha");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrGenerator.class).putExtra("amount", "250.00");
        QrGenerator screen = Robolectric.buildActivity(QrGenerator.class, intent).setup().get();
        ImageView qr = screen.findViewById(R.id.qr_code_image);
        for (int i = 0; i < 100 && qr.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("asha@okpay", ((TextView) screen.findViewById(R.id.payee_vpa)).getText().toString());

        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
        assertTrue(link, link.startsWith("upi://pay?pa=asha@okpay&pn=Asha&mc=0000&cu=INR&am=250.00&tr="));
    }
}
