package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * Sign-up form base: the profile photo (camera or gallery) and the social sign-in choices. The
 * photo arrives in onProfileImageReady and stays in imageBytes (JPEG) for the upload. No Facebook
 * or Google sign-in SDK is part of the app, so those choices end as cancelled and the user fills
 * the form by hand.
 */
public abstract class SocialLoginFragment extends BaseFragment {

    private static final int REQUEST_CAMERA = 301;
    private static final int REQUEST_GALLERY = 302;

    protected File imageFile;
    protected byte[] imageBytes;

    protected abstract void onSocialDataReady(Bundle params);

    protected abstract void onSocialLoginCancelled();

    protected abstract void onSocialLoginError(String message);

    protected abstract void onProfileImageReady(Bitmap profileImage);

    @Override
    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    protected void signInWithFacebook() {
        onSocialLoginCancelled();
    }

    protected void signInWithGoogle() {
        onSocialLoginCancelled();
    }

    protected void showImagePickerDialog() {
        new AlertDialog.Builder(getActivity())
                .setItems(new CharSequence[]{getString(R.string.profile_photo_camera), getString(R.string.profile_photo_gallery)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                                } else {
                                    Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(pick, REQUEST_GALLERY);
                                }
                            }
                        })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) return;
        Bitmap picture = null;
        if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            picture = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
            picture = readPicture(data.getData());
        }
        if (picture != null) {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 70, jpeg);
            imageBytes = jpeg.toByteArray();
            onProfileImageReady(picture);
        }
    }

    private Bitmap readPicture(Uri uri) {
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            onSocialLoginError(e.getMessage());
            return null;
        }
    }
}
