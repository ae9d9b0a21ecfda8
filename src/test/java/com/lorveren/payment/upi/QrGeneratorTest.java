package com.lorveren.payment.upi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.belretec.api.UpiTestPhone;
import com.minozo.fastrack.R;

import java.util.Collections;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ReplacementServer;
import unnamed.RequestManager;
import unnamed.SslTrustHelper;

/** The QR screen encodes the user's VPA and the amount asked for as a upi://pay link. */
@RunWith(UpiTestPhone.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class QrGeneratorTest {

    @AfterClass
    public static void stopServer() {
        ReplacementServer.stop();
    }

    @Test
    public void theQrCarriesTheUsersVpaAndTheAmount() throws Exception {
        // The user registered as asha@yesbank (account holder Asha Rao) through a first payment.
        ReplacementServer server = ReplacementServer.start();
        ReflectionHelpers.setStaticField(RequestManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SslTrustHelper.class, "caTrustManagers", null);
        UpiTestPhone.setUp();
        server.gateway.addBankAccount("9000000311", "HDFC", "50109000000311", "Asha Rao", "500.00").pin = "123456";
        UpiTestPhone.customer(server, "9000000312", "Ravi Kumar", "654321", "10.00");
        UpiTestPhone.registerByAFirstPayment(server, "9000000311", "asha", "123456", "9000000312@yesbank", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrGenerator.class).putExtra("amount", "250.00");
        QrGenerator screen = Robolectric.buildActivity(QrGenerator.class, intent).setup().get();
        ImageView qr = screen.findViewById(R.id.qr_code_image);
        for (int i = 0; i < 100 && qr.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("asha@yesbank", ((TextView) screen.findViewById(R.id.payee_vpa)).getText().toString());

        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertTrue(link, link.startsWith("upi://pay?pa=asha@yesbank&pn=Asha%20Rao&mc=0000&cu=INR&am=250.00&tr="));
        assertEquals("Asha Rao", Uri.parse(link).getQueryParameter("pn"));
        assertEquals("Payment to Asha Rao", Uri.parse(link).getQueryParameter("tn"));
    }
}
