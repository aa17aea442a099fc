/*
 * Gathers app-wide helpers: a process-wide holder for the chosen contest edition, and Picasso
 * image loading that tries the local cache before the network. It also reads the contest editions
 * from a bundled JSON resource, resolves theme colour attributes and draws QR codes into bitmaps.
 * Every loadImage overload funnels into the six-argument version and fills in defaults for the
 * placeholder, transformation and callback.
 */
package es.selrorix.feriazaragoza.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import es.selrorix.feriazaragoza.ContestEditionResource;
import es.selrorix.feriazaragoza.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppUtils {
    /**
     * Because this field is static, every caller in the process shares one value, and it stays
     * null until setContestEditionSelected is first called.
     */
    private static ContestEditionResource CONTEST_EDITION_SELECTED;

    public static void setContestEditionSelected(ContestEditionResource contestEditionSelected) {
        CONTEST_EDITION_SELECTED = contestEditionSelected;
    }

    public static ContestEditionResource getContestEditionSelected() {
        return CONTEST_EDITION_SELECTED;
    }

    public static void loadImage(Picasso picasso, final String url, final ImageView imageView, final boolean withPlaceholder, final Transformation transformation, final Callback callback) {
        // NetworkPolicy.OFFLINE makes the first attempt read only from Picasso's caches, so an
        // image already seen shows without a network round trip.
        RequestCreator request = picasso.load(url)
                .noFade()
                .networkPolicy(NetworkPolicy.OFFLINE);

        if (withPlaceholder) {
            // The same drawable serves as both placeholder and error image, so a failed load still
            // leaves it in place.
            request.placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder);
        }

        if (transformation != null) {
            request.transform(transformation);
        }

        request.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(Exception e) {
                // A cache miss lands here, and the image is requested again with the default
                // network policy. The placeholder and transformation are applied again because
                // this is a fresh request.
                RequestCreator retry = picasso.load(url)
                        .noFade();
                if (withPlaceholder) {
                    retry.placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder);
                }
                if (transformation != null) {
                    retry.transform(transformation);
                }
                // The caller's callback goes straight to the retry, so after a cache miss it hears
                // only the outcome of the network attempt; it may be null.
                retry.into(imageView, callback);
            }
        });
    }

    public static void loadImage(Picasso picasso, String url, ImageView imageView, boolean withPlaceholder) {
        loadImage(picasso, url, imageView, withPlaceholder, null, null);
    }

    public static void loadImage(Picasso picasso, String url, ImageView imageView, Callback callback) {
        loadImage(picasso, url, imageView, true, null, callback);
    }

    public static void loadImage(Picasso picasso, String url, ImageView imageView) {
        loadImage(picasso, url, imageView, true, null, null);
    }

    public static void loadImage(Picasso picasso, String url, ImageView imageView, Transformation transformation) {
        loadImage(picasso, url, imageView, true, transformation, null);
    }

    public static List<ContestEditionResource> getContestEditions(Context context) {
        InputStream is = context.getResources().openRawResource(R.raw.contest_editions);
        Gson gson = new Gson();
        ContestEditionResource[] items;
        // Try-with-resources closes the reader and, through it, the raw stream. An IOException is
        // rethrown unchecked as Gson's JsonIOException.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            items = gson.fromJson(reader, ContestEditionResource[].class);
        } catch (IOException e) {
            throw new JsonIOException(e);
        }

        List<ContestEditionResource> list = new ArrayList<>();
        Collections.addAll(list, items);
        return list;
    }

    public static int getColorFromAttribute(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        // Passing true resolves references, so an attribute pointing at a colour resource yields
        // the final packed ARGB value in data.
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }

    public static Bitmap generateQR(String text, int color) {
        if (text == null) return null;

        Bitmap bitmap = null;
        Map<EncodeHintType, Object> hintMap = new HashMap<>();

        hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        QRCodeWriter qrCodeWriter = new QRCodeWriter();

        try {
            // The writer scales the matrix up to the requested 1024 by 1024 size, so the loops
            // below visit each output pixel rather than each module.
            BitMatrix bitMatrix = qrCodeWriter.encode(text, BarcodeFormat.QR_CODE, 1024, 1024, hintMap);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    // Dark modules take the given colour and light ones white. RGB_565 has no
                    // alpha, so a translucent colour loses its transparency.
                    bitmap.setPixel(i, j, bitMatrix.get(i, j) ? color : Color.WHITE);
                }
            }
        } catch (WriterException e) {
            // An encoding failure is only logged, and bitmap stays null as the return value.
            e.printStackTrace();
        }

        return bitmap;
    }
}
