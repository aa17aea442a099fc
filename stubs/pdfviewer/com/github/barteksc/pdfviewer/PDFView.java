// Stand-in for barteksc AndroidPdfViewer (a native PDF renderer, not served for this build): only the members this app calls.
// Written from the callers: it reads the document, counts its pages ("/Type /Page" objects) and draws one sheet per page
// with its number; the pages' content is not rendered.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    /**
     * "/Type /Page" but not "/Type /Pages" (the page tree).
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount = 0;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    /**
     * Reads the whole document on the calling thread. Anything that is not a PDF with at least
     * one page throws, so the caller can report it.
     */
    private void load(InputStream stream, OnLoadCompleteListener listener) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int read;
            while ((read = stream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            stream.close();
        }

        String text = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("Not a PDF document");
        }
        int pages = 0;
        Matcher matcher = PAGE.matcher(text);
        while (matcher.find()) {
            pages++;
        }
        if (pages == 0) {
            throw new IOException("PDF document without pages");
        }

        final int count = pages;
        // The listener and the drawing run on the main thread, whatever thread loaded the document.
        mainHandler.post(() -> {
            pageCount = count;
            invalidate();
            if (listener != null) {
                listener.loadComplete(count);
            }
        });
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The pages as white A4-shaped sheets, one under another, each with its number.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float margin = dp(8);
        float width = getWidth() - 2 * margin;
        float height = width * 297f / 210f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(16));
        for (int i = 0; i < pageCount; i++) {
            float top = margin + i * (height + margin);
            if (top > getHeight()) {
                break;
            }
            paint.setColor(Color.WHITE);
            canvas.drawRect(margin, top, margin + width, top + height, paint);
            paint.setColor(Color.GRAY);
            canvas.drawText((i + 1) + " / " + pageCount, getWidth() / 2f, top + height - dp(16), paint);
        }
    }

    public class Configurator {

        private final InputStream stream;
        private OnLoadCompleteListener onLoadCompleteListener;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        /**
         * Double tap zoom: kept for the call, nothing is zoomed in this stand-in.
         */
        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        /**
         * Annotation rendering: kept for the call, page content is not rendered in this stand-in.
         */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        /**
         * Throws when the stream cannot be read or holds no PDF pages.
         */
        public void load() {
            try {
                // The library's load returns at once, decodes in the background and passes
                // failures to an onError listener; here the stream is read before load returns,
                // and failures throw.
                PDFView.this.load(stream, onLoadCompleteListener);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot load PDF", e);
            }
        }
    }
}
