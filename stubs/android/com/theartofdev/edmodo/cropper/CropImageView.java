// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper): an ImageView that shows a bitmap,
// lets the user drag a crop rectangle (edges, corners, or the whole box) that covers the image by default,
// and crops the bitmap to it. Only the members the app calls: setImageUriAsync, setImageBitmap,
// getCroppedImage, getCroppedImageAsync and the complete listener with its CropResult.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Shows a bitmap set directly or decoded from a Uri on a worker thread, dims the area outside a
 * crop box kept in bitmap pixels, lets touches drag its edges or move it, and cuts the bitmap to
 * it, either directly or on a worker thread with the result posted to the main thread. Unlike the
 * library, where CropImageView is a FrameLayout holding its own image view and overlay, this stub
 * is an ImageView itself. Its crop box also starts out covering the whole bitmap, while the
 * library's first crop window is inset from the image edges.
 */
public class CropImageView extends ImageView {

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;
        private final Uri originalUri;
        private final Exception error;
        private final Rect cropRect;

        CropResult(Bitmap bitmap, Uri originalUri, Exception error, Rect cropRect) {
            this.bitmap = bitmap;
            this.originalUri = originalUri;
            this.error = error;
            this.cropRect = cropRect;
        }

        public boolean isSuccessful() { return error == null && bitmap != null; }
        public Bitmap getBitmap() { return bitmap; }
        public Uri getOriginalUri() { return originalUri; }
        public Exception getError() { return error; }
        public Rect getCropRect() { return cropRect; }
    }

    private static final int MAX_SIDE = 2048;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint dim = new Paint();
    private final Paint border = new Paint();
    private Bitmap bitmap;
    private Uri imageUri;
    private final Rect crop = new Rect();
    private OnCropImageCompleteListener completeListener;
    // Which parts of the crop box the current touch moves: left, top, right, bottom edges.
    private boolean dragL, dragT, dragR, dragB;
    private float lastX, lastY;

    public CropImageView(Context context) { this(context, null); }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        dim.setColor(0x99000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /** Decodes the image off the main thread (down-sampled to at most 2048 px a side), then shows it. */
    public void setImageUriAsync(Uri uri) {
        imageUri = uri;
        if (uri == null) return;
        final Context ctx = getContext();
        new Thread(() -> {
            Bitmap b = null;
            try {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                try (InputStream in = ctx.getContentResolver().openInputStream(uri)) { BitmapFactory.decodeStream(in, null, o); }
                o.inJustDecodeBounds = false;
                o.inSampleSize = 1;
                while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > MAX_SIDE) o.inSampleSize *= 2;
                try (InputStream in = ctx.getContentResolver().openInputStream(uri)) { b = BitmapFactory.decodeStream(in, null, o); }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final Bitmap loaded = b;
            main.post(() -> { if (uri.equals(imageUri) && loaded != null) setBitmapKeepingUri(loaded); });
        }, "CropImageView-load").start();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        imageUri = null;
        setBitmapKeepingUri(bm);
    }

    private void setBitmapKeepingUri(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        if (bm != null) crop.set(0, 0, bm.getWidth(), bm.getHeight());
        else crop.setEmpty();
        invalidate();
    }

    /** The bitmap cut to the crop rectangle, or null when no image is set. */
    public Bitmap getCroppedImage() {
        if (bitmap == null || crop.isEmpty()) return null;
        return Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
    }

    /** Crops off the main thread and reports the result to the complete listener on the main thread. */
    public void getCroppedImageAsync() {
        final Bitmap src = bitmap;
        final Rect r = new Rect(crop);
        final Uri uri = imageUri;
        new Thread(() -> {
            Bitmap out = null;
            Exception err = null;
            try {
                if (src == null || r.isEmpty()) throw new IllegalStateException("no image to crop");
                out = Bitmap.createBitmap(src, r.left, r.top, r.width(), r.height());
            } catch (Exception e) {
                err = e;
            }
            final CropResult result = new CropResult(out, uri, err, r);
            main.post(() -> { if (completeListener != null) completeListener.onCropImageComplete(this, result); });
        }, "CropImageView-crop").start();
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        completeListener = listener;
    }

    /** The crop rectangle in view coordinates. */
    private RectF cropOnView() {
        RectF f = new RectF(crop);
        Matrix m = new Matrix(getImageMatrix());
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        m.mapRect(f);
        return f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        RectF f = cropOnView();
        int w = getWidth(), h = getHeight();
        canvas.drawRect(0, 0, w, f.top, dim);
        canvas.drawRect(0, f.bottom, w, h, dim);
        canvas.drawRect(0, f.top, f.left, f.bottom, dim);
        canvas.drawRect(f.right, f.top, w, f.bottom, dim);
        canvas.drawRect(f, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (bitmap == null) return super.onTouchEvent(e);
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                RectF f = cropOnView();
                float slop = 24 * getResources().getDisplayMetrics().density;
                boolean inY = y > f.top - slop && y < f.bottom + slop, inX = x > f.left - slop && x < f.right + slop;
                dragL = inY && Math.abs(x - f.left) < slop;
                dragR = inY && !dragL && Math.abs(x - f.right) < slop;
                dragT = inX && Math.abs(y - f.top) < slop;
                dragB = inX && !dragT && Math.abs(y - f.bottom) < slop;
                if (!dragL && !dragR && !dragT && !dragB && f.contains(x, y)) dragL = dragR = dragT = dragB = true;
                lastX = x;
                lastY = y;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float scale = cropOnView().width() / Math.max(1, crop.width());
                int dx = Math.round((x - lastX) / scale), dy = Math.round((y - lastY) / scale);
                if (dx == 0 && dy == 0) return true;
                lastX = x;
                lastY = y;
                moveCrop(dx, dy);
                invalidate();
                return true;
            }
            default:
                dragL = dragT = dragR = dragB = false;
                return true;
        }
    }

    /** Moves the dragged edges by (dx, dy) image pixels, keeping the box inside the image and at least 16 px. */
    private void moveCrop(int dx, int dy) {
        int bw = bitmap.getWidth(), bh = bitmap.getHeight(), min = Math.min(16, Math.min(bw, bh));
        if (dragL && dragR && dragT && dragB) {
            dx = Math.max(-crop.left, Math.min(bw - crop.right, dx));
            dy = Math.max(-crop.top, Math.min(bh - crop.bottom, dy));
            crop.offset(dx, dy);
            return;
        }
        if (dragL) crop.left = Math.max(0, Math.min(crop.right - min, crop.left + dx));
        if (dragR) crop.right = Math.min(bw, Math.max(crop.left + min, crop.right + dx));
        if (dragT) crop.top = Math.max(0, Math.min(crop.bottom - min, crop.top + dy));
        if (dragB) crop.bottom = Math.min(bh, Math.max(crop.top + min, crop.bottom + dy));
    }
}
