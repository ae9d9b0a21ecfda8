package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Loads profile pictures (and share images) with Glide, as bitmaps for a target or straight into
 * a view. A user's picture is served by the backend under user/dp/{userId}.
 */
public class ImageLoader {

    public static String getDefaultDpUrl(String userId) {
        return ApiClient.getInstance().buildApiUrl("user/dp/" + userId);
    }

    public static void loadBitmap(Context context, String url, SimpleTarget<Bitmap> target) {
        Glide.with(context).asBitmap().load(url).into(target);
    }

    @SuppressWarnings("unchecked")
    public static void loadImage(Context context, String url, SimpleTarget target) {
        loadBitmap(context, url, (SimpleTarget<Bitmap>) target);
    }

    /** Loads into the view; the listener hears when the picture is shown. */
    public static void loadImage(Context context, String url, ImageView imageView, final ImageLoadListener listener) {
        Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null) listener.onImageLoaded();
                return false;
            }
        }).into(imageView);
    }

    /** Loads a picture that is cached under its picture name, so a new picture name loads anew. */
    public static void load(Context context, SimpleTarget<Bitmap> target, String url, String pictureName) {
        RequestOptions options = new RequestOptions();
        if (pictureName != null) {
            options = options.signature(new ObjectKey(pictureName));
        }
        Glide.with(context).asBitmap().load(url).apply(options).into(target);
    }
}
