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

import b.c.a.n.m.c.l;
import b.c.a.r.a_2;
import b.c.a.r.g;
import b.c.a.r.h;
import b.c.a.r.k.j;
import b.c.a.r.k.n;
import b.c.a.r.k.p;
import b.c.a.r.l.f;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.monarch.mushroom.urgently.R;

public class ImageLoader {
    public static volatile ImageLoader instance;

    public static ImageLoader getInstance() {
        synchronized (ImageLoader.class) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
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
                            .u()
                            .q(url)
                            .f1(new n<Bitmap>() {
                                @Override
                                public void a(@Nullable Drawable errorDrawable) {
                                    if (callback != null) {
                                        callback.onFailed(errorDrawable);
                                    }
                                }

                                @Override
                                public void c(@NonNull Bitmap bitmap, @Nullable f<? super Bitmap> transition) {
                                    if (callback != null) {
                                        callback.onSuccess(bitmap);
                                    }
                                }
                            });
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            return;
        }
        if (callback != null) {
            callback.onFailed(null);
        }
    }

    public void displayImage(Context context, final ImageView iv, Object model2, int errImg) {
        try {
            int errorImg2 = R.drawable.default_uzquo_udma_zicjol_fje_cover;
            h options = new h()
                    .r(b.c.a.n.k.h.c)
                    .s()
                    .B()
                    .w0(errorImg2)
                    .x(errImg);
            if (!(model2 instanceof String)) {
                Context requestContext = context == null ? iv.getContext() : context;
                Glide.with(requestContext)
                        .u()
                        .k(model2)
                        .a(options)
                        .f1(new b.c.a.r.k.c_2(iv) {
                            @Override
                            public void u(Bitmap bitmap) {
                                super.u(bitmap);
                            }
                        });
            } else if (model2.toString().endsWith(".GIF") || model2.toString().endsWith(".gif")) {
                Context requestContext2 = context == null ? iv.getContext() : context;
                Glide.with(requestContext2)
                        .x()
                        .q(model2.toString())
                        .a(options)
                        .k1(new g<b.c.a.n.m.g.c_2>() {
                            @Override
                            public boolean e(b.c.a.n.m.g.c_2 resource, Object model, p<b.c.a.n.m.g.c_2> target, DataSource dataSource, boolean isFirstResource) {
                                if (resource != null) {
                                    iv.setImageDrawable(resource);
                                }
                                return false;
                            }

                            @Override
                            public boolean d(@Nullable GlideException e, Object model, p<b.c.a.n.m.g.c_2> target, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .i1(iv);
            } else {
                Context requestContext3 = context == null ? iv.getContext() : context;
                Glide.with(requestContext3)
                        .u()
                        .k(model2)
                        .a(options)
                        .f1(new b.c.a.r.k.c_2(iv) {
                            @Override
                            public void u(Bitmap bitmap) {
                                super.u(bitmap);
                            }
                        });
            }
        } catch (RuntimeException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    public void displayImage(ImageView iv, Object url) {
        displayImage(null, iv, url, R.drawable.default_uzquo_udma_zicjol_fje_cover);
    }

    public void displayImage(ImageView iv, Object url, int errImg) {
        displayImage(null, iv, url, errImg);
    }

    public void displayAvatar(Context context, ImageView iv, Object model2) {
        displayAvatar(context, iv, model2, R.drawable.default_kaoky_dqclut_egse_ffnb_avatar);
    }

    public void displayAvatar(Context context, ImageView iv, Object model2, int errImg) {
        if (iv != null && iv.getContext() != null) {
            int errorImg2 = R.drawable.default_kaoky_dqclut_egse_ffnb_avatar;
            h options = new h()
                    .r(b.c.a.n.k.h.a)
                    .s()
                    .J0(new l())
                    .w0(errorImg2)
                    .x(errImg);
            try {
                Context requestContext = context == null ? iv.getContext() : context;
                Glide.with(requestContext)
                        .k(model2)
                        .a(options)
                        .i1(iv);
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public void displayAvatar(ImageView iv, Object model2) {
        displayAvatar(null, iv, model2, R.drawable.default_kaoky_dqclut_egse_ffnb_avatar);
    }

    public void displayAvatar(ImageView iv, Object model2, int errImg) {
        displayAvatar(null, iv, model2, errImg);
    }

    public void loadImage2(ImageView holder, String url) {
        loadImage2(holder, url, 0);
    }

    public void loadImage2(ImageView holder, String url, int defaultImage) {
        if (holder != null && holder.getContext() != null && !TextUtils.isEmpty(url)) {
            try {
                if (!url.endsWith(".gif") && !url.endsWith(".GIF")) {
                    Glide.with(holder.getContext())
                            .q(url)
                            .w0(defaultImage)
                            .x(defaultImage)
                            .r(b.c.a.n.k.h.c)
                            .i1(holder);
                } else {
                    // GIFs are loaded as animated drawables
                    Glide.with(holder.getContext())
                            .x()
                            .q(url)
                            .w0(defaultImage)
                            .x(defaultImage)
                            .i1(holder);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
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
            int placeholderImg2 = R.drawable.default_uzquo_udma_zicjol_fje_cover;
            h options = new h()
                    .r(b.c.a.n.k.h.c)
                    .s()
                    .w0(placeholderImg2)
                    .x(errImg);
            if (radius > 0 && Build.VERSION.SDK_INT >= 21) {
                // rounded corners are clipped through the view outline
                iv.setOutlineProvider(new RoundOutlineProvider(radius));
            }
            try {
                Context requestContext = context == null ? iv.getContext() : context;
                Glide.with(requestContext)
                        .q(url)
                        .a(options)
                        .i1(iv);
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public void displayImage(Context context, ImageView iv, Object url) {
        displayImage2(context, iv, url, R.drawable.default_uzquo_udma_zicjol_fje_cover);
    }

    public void displayImage2(ImageView iv, Object url) {
        displayImage2(null, iv, url, R.drawable.default_uzquo_udma_zicjol_fje_cover);
    }

    public void displayImage2(ImageView iv, Object url, int errImg) {
        displayImage2(null, iv, url, errImg);
    }

    public void displayImage2(Context context, ImageView iv, Object url, int errImg) {
        displayImageSized(context, iv, url, R.drawable.default_uzquo_udma_zicjol_fje_cover, errImg);
    }

    public void displayImageSized(ImageView iv, Object url, int width, int height) {
        displayImageSized(null, iv, url, width, height, R.drawable.default_uzquo_udma_zicjol_fje_cover);
    }

    public void displayImageSized(Context context, ImageView iv, Object url, int placeholderImg, int errImg) {
        displayImageCached(context, iv, url, placeholderImg, errImg, true);
    }

    public void displayImageSized(ImageView iv, Object url, int width, int height, int errImg) {
        displayImageSized(null, iv, url, width, height, errImg);
    }

    public void displayImageSized(Context context, ImageView iv, Object url, int width, int height, int errImg) {
        if (iv != null && url != null) {
            h options = new h()
                    .r(b.c.a.n.k.h.c)
                    .s()
                    .v0(width, height)
                    .w0(R.drawable.default_uzquo_udma_zicjol_fje_cover)
                    .x(errImg);
            try {
                if (!(url instanceof String) || (!url.toString().endsWith(".gif") && !url.toString().endsWith(".GIF"))) {
                    Context requestContext = context == null ? iv.getContext() : context;
                    Glide.with(requestContext)
                            .k(url)
                            .a(options)
                            .i1(iv);
                } else {
                    Context requestContext2 = context == null ? iv.getContext() : context;
                    Glide.with(requestContext2)
                            .x()
                            .q(url.toString())
                            .a(options)
                            .i1(iv);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public void displayImageCached(Context context, ImageView iv, Object url, int placeholderImg, int errImg, boolean isAvatar) {
        // the flag selects the disk cache strategy
        a_2 options = h.U0();
        options.r(!isAvatar ? b.c.a.n.k.h.c : b.c.a.n.k.h.a)
                .s()
                .G0(true)
                .w0(placeholderImg)
                .x(errImg);
        try {
            Context requestContext = context == null ? iv.getContext() : context;
            Glide.with(requestContext)
                    .k(url)
                    .a(options)
                    .i1(iv);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void displayImageCached(ImageView iv, Object url, boolean isAvatar) {
        displayImageCached(null, iv, url, 0, 0, isAvatar);
    }

    public void loadIntoTarget(Context context, j iv, Object url, int errImg) {
        if (iv != null && url != null) {
            h options = new h()
                    .r(b.c.a.n.k.h.c)
                    .s()
                    .w0(R.drawable.default_uzquo_udma_zicjol_fje_cover)
                    .x(errImg);
            try {
                if (!(url instanceof String) || (!url.toString().endsWith(".gif") && !url.toString().endsWith(".GIF"))) {
                    Glide.with(context)
                            .k(url)
                            .a(options)
                            .f1(iv);
                } else {
                    Glide.with(context)
                            .x()
                            .q(url.toString())
                            .a(options)
                            .f1(iv);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public void displayCircleImage(ImageView img, Object url, int errImg, boolean noBorder) {
        try {
            h options = new h()
                    .r(b.c.a.n.k.h.c)
                    .s()
                    .c()
                    .w0(R.drawable.default_uzquo_udma_zicjol_fje_cover)
                    .x(errImg);
            if (!noBorder) {
                Glide.with(img.getContext())
                        .k(url)
                        .a(options)
                        .i1(img);
            } else {
                Glide.with(img.getContext())
                        .k(url)
                        .a(options)
                        .i1(img);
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
