/*
 * Builds a UPI payment URI from the stored VPA and account name, plus the optional "amount" and
 * "remarks" intent extras, and renders it as a QR code on a background task so the user can share
 * or save the image. onCreate assembles the URI, hides the share and save buttons and starts
 * QrBitmapTask. The task's doInBackground fills the qrBitmap field, and showResult then displays
 * it and reveals the buttons. Sharing inserts the bitmap into the media store and keeps its URI in
 * sharedImageUri, so that onDestroy can delete that row again.
 */
package com.lorveren.payment.upi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.minozo.fastrack.R;
import unnamed.PreferenceHelper;
import unnamed.UiUtil;

public class QrGenerator extends Activity {

//        This will be used for UPI QR
    ImageView qrCodeImage;
    TextView amountText;
    TextView payeeVpaText;
    LinearLayout shareButton;
    LinearLayout saveButton;
    ProgressBar progressBar;
    FloatingActionButton closeButton;

    String amount;
    String payeeVpa;
    String remarks;
    String payeeName;
    String currency;
    /**
     * Content URI string returned by the media store on the last share. It stays null until the
     * share button is used, and onDestroy deletes the image it points to.
     */
    String sharedImageUri;

    Bitmap qrWithLogo;
    /**
     * Written on the task's background thread by generateQr and read on the UI thread by
     * showResult and both button listeners. It is null until encoding succeeds.
     */
    Bitmap qrBitmap;
    Bitmap logoBitmap;

    /**
     * onCreate replaces this whole value when a VPA is stored, then appends the amount/reference
     * and note parameters before encoding.
     */
    String upiUrl = "upi://pay?";

    /**
     * File in the root of external storage that onResume deletes each time the activity comes to
     * the foreground.
     */
    String tempFilePath = Environment.getExternalStorageDirectory() + File.separator + "temporary_file.png";

    /**
     * Returns a new bitmap the size of qrBitmap with the logo, scaled to a square one fifth of the
     * QR width, drawn over its center. For a 300 px QR the logo is 60 x 60 at offset (120, 120).
     * The horizontal offset is reused vertically, so vertical centering depends on the QR bitmap
     * being square.
     */
    public static Bitmap overlayLogo(Bitmap qrBitmap,Bitmap logoBmp){
        Bitmap bmOverlay=null;

        int new_height = qrBitmap.getWidth()/5;
        int new_width = qrBitmap.getWidth()/5;


        // scale the logo to a fifth of the QR width
        logoBmp = Bitmap.createScaledBitmap(logoBmp,new_height,new_width,false);
        int widthDiff = qrBitmap.getWidth() - logoBmp.getWidth();

        int x = widthDiff/2;
        // The overlay takes the QR bitmap's config so that both share one pixel format.
        bmOverlay = Bitmap.createBitmap(qrBitmap.getWidth(), qrBitmap.getHeight(),qrBitmap.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        // draw source bitmap
        canvas.drawBitmap(qrBitmap, new Matrix(), null);
        // draw overlaybitmap
        canvas.drawBitmap(logoBmp, x,x, null);
        return bmOverlay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_generator);
        qrCodeImage = (ImageView)findViewById(R.id.qr_code_image);
        amountText = (TextView)findViewById(R.id.request_amount);
        payeeVpaText = (TextView)findViewById(R.id.payee_vpa);
        shareButton = (LinearLayout) findViewById(R.id.share_qr);
        saveButton = (LinearLayout) findViewById(R.id.save_qr);
        progressBar = (ProgressBar) findViewById(R.id.qr_progress);
        closeButton = (FloatingActionButton) findViewById(R.id.close_button);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // An empty stored VPA means the user is not registered. finish() only schedules the close,
        // so the rest of onCreate still runs after the toast, with payeeVpa and payeeName left
        // unset.
        if(!PreferenceHelper.getVpa(this).equals("")){
            payeeVpa = PreferenceHelper.getVpa(this);
            payeeName = PreferenceHelper.getAccountName(this);
            currency = "INR";
            payeeVpaText.setText(payeeVpa);
            // The VPA goes into the URI as it is, while the account name is URL encoded.
            upiUrl = String.format("upi://pay?pa=%s&pn=%s&mc=0000&cu=%s",payeeVpa,Uri.encode(payeeName),currency);
        }
        else{
            Toast.makeText(getApplicationContext(),"Not registered with UPI, please complete your registration",Toast.LENGTH_LONG).show();
            finish();
        }

        // An amount extra adds am with the raw, unencoded amount text and a fresh tr reference
        // from UiUtil.generateTransactionId. For example, amount "150" appends &am=150&tr=<id>.
        if(getIntent().hasExtra("amount")){
            amountText.setVisibility(View.VISIBLE);
            amount = getIntent().getStringExtra("amount");
            amountText.setText(getResources().getString(R.string.rupee)  + amount);
            String refId = UiUtil.generateTransactionId();
            upiUrl += "&am="+amount+"&tr="+refId;
        }
        else{
            // Without an amount extra no am parameter is added, and the label shows placeholder
            // text instead of a sum.
            amountText.setVisibility(View.VISIBLE);
            amountText.setText("QR code");
        }
        // A remark is URL encoded into tn. Otherwise the note defaults to "Payment to " plus the
        // encoded name, and the literal space in that prefix is escaped later, at the replace
        // before encoding.
        if(getIntent().hasExtra("remarks")){
            remarks = getIntent().getStringExtra("remarks");
            upiUrl += "&tn="+Uri.encode(remarks);
        }
        else{
            upiUrl += "&tn=Payment to "+Uri.encode(payeeName);
        }

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // insertImage stores the plain QR bitmap, not the logo version, and returns a
                // content URI string. The string is kept for cleanup in onDestroy.
                sharedImageUri = MediaStore.Images.Media.insertImage(getContentResolver(), qrBitmap, "UPI QR code", "UPI Qr code");
                Uri screenshotUri = Uri.parse(sharedImageUri);

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Please use this QR code to pay me via UPI");
                sharingIntent.putExtra(Intent.EXTRA_TITLE, "UPI QR code");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "UPI QR code");
                sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The second setType replaces the earlier text/plain, so the chooser is offered a
                // PNG stream along with the text extras.
                sharingIntent.setType("image/png");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                startActivity(Intent.createChooser(sharingIntent, "Share"));

            }
        });


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the plain QR as a PNG named qr_code<current millis>.png into a subfolder
                // of the public Pictures directory. If mkdirs fails, only a toast is shown and the
                // write is still attempted, so the FileOutputStream error lands in the IOException
                // branch.
                File saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"CoveQR");
                if(!saveDir.exists()){
                    if(!saveDir.mkdirs()){
                        Toast.makeText(getApplicationContext(),"Couldn't create required directory",Toast.LENGTH_SHORT).show();
                    }
                }
                String fname = "qr_code" + new Date().getTime() +  ".png";
                File qrFile = new File(saveDir,fname);
                try {
                    FileOutputStream fout = new FileOutputStream(qrFile.getAbsolutePath());
                    qrBitmap.compress(Bitmap.CompressFormat.PNG,100,fout);
                    Toast.makeText(getApplicationContext(),"QR code has been saved at " + qrFile.getCanonicalPath(),Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Error occured while saving QR code",Toast.LENGTH_LONG).show();

                }
            }
        });

        // Both buttons stay hidden and unclickable until showResult runs, so they cannot be used
        // before the task has produced its bitmap.
        saveButton.setVisibility(View.INVISIBLE);
        shareButton.setVisibility(View.INVISIBLE);
        saveButton.setClickable(false);
        shareButton.setClickable(false);
        // The logo is decoded here, before the task starts, because generateQr reads logoBitmap
        // when it calls overlayLogo.
        logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.clove_logo_icon);

        // This pass escapes any space still left in the URI, such as those in the default note.
        upiUrl = upiUrl.replace(" ","%20");

        // The URI is complete at this point, and the task encodes it off the UI thread.
        new QrBitmapTask().execute(upiUrl);


    }

    @Override
    protected void onResume(){
        super.onResume();
        new File(tempFilePath).delete();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // The media store row id is taken as the last path segment of the saved URI. For example,
        // .../images/media/42 gives 42, and the row with that _id is deleted.
        if(sharedImageUri != null && !sharedImageUri.isEmpty()) {
            String[] splits = sharedImageUri.split("\\/");
            String imageId = splits[splits.length - 1];
            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{imageId});
        }

    }

    /**
     * The task's String result is always null. The rendered image reaches the UI through the
     * activity's qrBitmap field instead.
     */
    class QrBitmapTask extends AsyncTask<String,Void,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = this.generateQr(strings);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            showResult(s);
        }

        protected void showResult(String s){
            super.onPostExecute(s);
            progressBar.setVisibility(View.GONE);
            qrCodeImage.setVisibility(View.VISIBLE);
            qrCodeImage.setImageBitmap(qrBitmap);
            progressBar.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            saveButton.setClickable(true);
            shareButton.setClickable(true);
        }

        /**
         * A WriterException is only printed, and the method still returns null, so showResult runs
         * and enables the buttons either way.
         */
        protected String generateQr(String... s){
            try {
                qrBitmap = encodeQr(s[0]);
                qrWithLogo = overlayLogo(qrBitmap,logoBitmap);

            } catch (WriterException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Encodes at ZXing's highest error-correction level, H, into a requested 300 x 300 matrix.
         * Each module becomes an opaque black pixel (0xFF000000) or white pixel (0xFFFFFFFF),
         * stored row by row at index y*w + x. Returns null if the writer rejects the arguments.
         */
        Bitmap encodeQr(final String contents) throws WriterException {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            BitMatrix result;
            try {
                result = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, 300, 300,hints);
            } catch (IllegalArgumentException iae) {
                // Unsupported format
                return null;
            }
            int w = result.getWidth();
            int h = result.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    pixels[offset + x] = result.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_4444);
            // setPixels reads rows 300 ints apart, which matches w when the matrix comes back at
            // the requested width of 300.
            bitmap.setPixels(pixels, 0, 300, 0, 0, w, h);
            return bitmap;

        }
    }

}
