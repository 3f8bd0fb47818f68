package app.config2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.decoration.RoundOutlineProvider;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.monarch.mushroom.urgently.R;

public class ImageLoader {
    public static volatile ImageLoader instance;

    public static ImageLoader getInstance() {
        synchronized (ImageLoader.class) {
            if (instance == null) {
                instance = new ImageLoader();
            }
        }
        return instance;
    }

    public void loadImage(ImageView iv, String url) {
        loadImage(null, iv, url);
    }

    public void loadImage(ImageView iv, String url, int radius) {
        loadImage(null, iv, url, radius);
    }

    public void loadImage(ImageView iv, String url, int radius, int errImg) {
        loadImage(null, iv, url, radius, errImg);
    }

    public void loadBitmap(final Context context, String url, final BitmapCallback callback) {
        if (context != null) {
            if (callback != null) {
                try {
                    Glide.with(context)
                            .asBitmap()
                            .load(url)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    if (callback != null) {
                                        callback.onFailed(errorDrawable);
                                    }
                                }

                                @Override
                                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                    if (callback != null) {
                                        callback.onSuccess(bitmap);
                                    }
                                }
                            });
                } catch (Throwable t) {
                    t.printStackTrace();
                    callback.onFailed(null);
                }
            }
            return;
        }
        if (callback != null) {
            callback.onFailed(null);
        }
    }

    public void displayImage(Context context, final ImageView iv, Object model, int errImg) {
        try {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .dontAnimate()
                    .centerCrop()
                    .placeholder(R.drawable.default_uzquo_udma_zicjol_fje_cover)
                    .error(errImg);
            if (!(model instanceof String)) {
                Context requestContext = context == null ? iv.getContext() : context;
                Glide.with(requestContext)
                        .asBitmap()
                        .load(model)
                        .apply(options)
                        .into(new BitmapImageViewTarget(iv) {
                            @Override
                            public void setResource(Bitmap bitmap) {
                                super.setResource(bitmap);
                            }
                        });
            } else if (model.toString().endsWith(".GIF") || model.toString().endsWith(".gif")) {
                Context requestContext = context == null ? iv.getContext() : context;
                Glide.with(requestContext)
                        .asGif()
                        .load(model.toString())
                        .apply(options)
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (resource != null) {
                                    iv.setImageDrawable(resource);
                                }
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(iv);
            } else {
                Context requestContext = context == null ? iv.getContext() : context;
                Glide.with(requestContext)
                        .asBitmap()
                        .load(model)
                        .apply(options)
                        .into(new BitmapImageViewTarget(iv) {
                            @Override
                            public void setResource(Bitmap bitmap) {
                                super.setResource(bitmap);
                            }
                        });
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void displayImage(ImageView iv, Object url) {
        displayImage(null, iv, url, R.drawable.default_uzquo_udma_zicjol_fje_cover);
    }

    public void displayImage(ImageView iv, Object url, int errImg) {
        displayImage(null, iv, url, errImg);
    }

    public void displayAvatar(Context context, ImageView iv, Object model) {
        displayAvatar(context, iv, model, R.drawable.default_kaoky_dqclut_egse_ffnb_avatar);
    }

    public void displayAvatar(Context context, ImageView iv, Object model, int errImg) {
        if (iv != null && iv.getContext() != null) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .transform(new CircleCrop())
                    .placeholder(R.drawable.default_kaoky_dqclut_egse_ffnb_avatar)
                    .error(errImg);
            try {
                Context requestContext = context == null ? iv.getContext() : context;
                Glide.with(requestContext)
                        .load(model)
                        .apply(options)
                        .into(iv);
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void displayAvatar(ImageView iv, Object model) {
        displayAvatar(null, iv, model, R.drawable.default_kaoky_dqclut_egse_ffnb_avatar);
    }

    public void displayAvatar(ImageView iv, Object model, int errImg) {
        displayAvatar(null, iv, model, errImg);
    }

    public void loadImageOrGif(ImageView holder, String url) {
        loadImageOrGif(holder, url, 0);
    }

    public void loadImageOrGif(ImageView holder, String url, int defaultImage) {
        if (holder != null && holder.getContext() != null && !TextUtils.isEmpty(url)) {
            try {
                if (!url.endsWith(".gif") && !url.endsWith(".GIF")) {
                    Glide.with(holder.getContext())
                            .load(url)
                            .placeholder(defaultImage)
                            .error(defaultImage)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into(holder);
                } else {
                    // GIFs are loaded as animated drawables
                    Glide.with(holder.getContext())
                            .asGif()
                            .load(url)
                            .placeholder(defaultImage)
                            .error(defaultImage)
                            .into(holder);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void loadImage(Context context, ImageView iv, String url) {
        loadImage(context, iv, url, 5);
    }

    public void loadImage(Context context, ImageView iv, String url, int radius) {
        loadImage(context, iv, url, radius, R.drawable.default_uzquo_udma_zicjol_fje_cover);
    }

    public void loadImage(Context context, ImageView iv, String url, int radius, int errImg) {
        if (iv != null && iv.getContext() != null && !TextUtils.isEmpty(url)) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .dontAnimate()
                    .placeholder(R.drawable.default_uzquo_udma_zicjol_fje_cover)
                    .error(errImg);
            if (radius > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // rounded corners are clipped through the view outline
                iv.setOutlineProvider(new RoundOutlineProvider(radius));
            }
            try {
                Context requestContext = context == null ? iv.getContext() : context;
                Glide.with(requestContext)
                        .load(url)
                        .apply(options)
                        .into(iv);
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void displayImageSkipMemoryCache(Context context, ImageView iv, Object url) {
        displayImageSkipMemoryCache(context, iv, url, R.drawable.default_uzquo_udma_zicjol_fje_cover);
    }

    public void displayImageSkipMemoryCache(ImageView iv, Object url) {
        displayImageSkipMemoryCache(null, iv, url, R.drawable.default_uzquo_udma_zicjol_fje_cover);
    }

    public void displayImageSkipMemoryCache(ImageView iv, Object url, int errImg) {
        displayImageSkipMemoryCache(null, iv, url, errImg);
    }

    public void displayImageSkipMemoryCache(Context context, ImageView iv, Object url, int errImg) {
        displayImageSkipMemoryCache(context, iv, url, R.drawable.default_uzquo_udma_zicjol_fje_cover, errImg);
    }

    public void displayImageSized(ImageView iv, Object url, int width, int height) {
        displayImageSized(null, iv, url, width, height, R.drawable.default_uzquo_udma_zicjol_fje_cover);
    }

    public void displayImageSkipMemoryCache(Context context, ImageView iv, Object url, int placeholderImg, int errImg) {
        displayImageCached(context, iv, url, placeholderImg, errImg, true);
    }

    public void displayImageSized(ImageView iv, Object url, int width, int height, int errImg) {
        displayImageSized(null, iv, url, width, height, errImg);
    }

    public void displayImageSized(Context context, ImageView iv, Object url, int width, int height, int errImg) {
        if (iv != null && url != null) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .dontAnimate()
                    .override(width, height)
                    .placeholder(R.drawable.default_uzquo_udma_zicjol_fje_cover)
                    .error(errImg);
            try {
                if (!(url instanceof String) || (!url.toString().endsWith(".gif") && !url.toString().endsWith(".GIF"))) {
                    Context requestContext = context == null ? iv.getContext() : context;
                    Glide.with(requestContext)
                            .load(url)
                            .apply(options)
                            .into(iv);
                } else {
                    Context requestContext = context == null ? iv.getContext() : context;
                    Glide.with(requestContext)
                            .asGif()
                            .load(url.toString())
                            .apply(options)
                            .into(iv);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void displayImageCached(Context context, ImageView iv, Object url, int placeholderImg, int errImg, boolean isAvatar) {
        // the flag selects the disk cache strategy
        BaseRequestOptions<?> options = RequestOptions.noTransformation();
        options = options.diskCacheStrategy(!isAvatar ? DiskCacheStrategy.DATA : DiskCacheStrategy.ALL)
                .dontAnimate()
                .skipMemoryCache(true)
                .placeholder(placeholderImg)
                .error(errImg);
        try {
            Context requestContext = context == null ? iv.getContext() : context;
            Glide.with(requestContext)
                    .load(url)
                    .apply(options)
                    .into(iv);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void displayImageCached(ImageView iv, Object url, boolean isAvatar) {
        displayImageCached(null, iv, url, 0, 0, isAvatar);
    }

    public void loadIntoTarget(Context context, ImageViewTarget iv, Object url, int errImg) {
        if (iv != null && url != null) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .dontAnimate()
                    .placeholder(R.drawable.default_uzquo_udma_zicjol_fje_cover)
                    .error(errImg);
            try {
                if (!(url instanceof String) || (!url.toString().endsWith(".gif") && !url.toString().endsWith(".GIF"))) {
                    Glide.with(context)
                            .load(url)
                            .apply(options)
                            .into(iv);
                } else {
                    Glide.with(context)
                            .asGif()
                            .load(url.toString())
                            .apply(options)
                            .into(iv);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void displayCircleImage(ImageView img, Object url, int errImg, boolean noBorder) {
        try {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .dontAnimate()
                    .circleCrop()
                    .placeholder(R.drawable.default_uzquo_udma_zicjol_fje_cover)
                    .error(errImg);
            if (!noBorder) {
                Glide.with(img.getContext())
                        .load(url)
                        .apply(options)
                        .into(img);
            } else {
                Glide.with(img.getContext())
                        .load(url)
                        .apply(options)
                        .into(img);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface BitmapCallback {
        void onFailed(Drawable drawable);

        void onSuccess(Bitmap bitmap);
    }
}
