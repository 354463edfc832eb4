// Stand-in for PictureSelector (com.luck.picture.lib): the API the app calls, no served version has it.
// openCamera: starts the system camera (ACTION_IMAGE_CAPTURE) with an output Uri and returns the photo as a
// file in app storage. openGallery: a dialog lists the images of app storage and the device's MediaStore
// (thumbnails through the ImageEngine); the ticked ones are copied into app storage. Each new item is then
// cropped through the CropEngine (an activity started for result); items whose crop is cancelled are left
// out. The result goes to the listener as an ArrayList<LocalMedia>. Work runs in a headless Fragment.
package com.luck.picture.lib.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.config.MediaType;
import com.luck.picture.lib.config.SelectionMode;
import com.luck.picture.lib.engine.CropEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.language.Language;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final FragmentActivity activity;

    private PictureSelector(FragmentActivity activity) { this.activity = activity; }

    public static PictureSelector create(FragmentActivity activity) { return new PictureSelector(activity); }

    /**
     * Both openers ignore the MediaType argument and offer only images, while the library shows
     * the media kind it is asked for.
     */
    public Model openCamera(MediaType type) { return new Model(activity, true); }

    public Model openGallery(MediaType type) { return new Model(activity, false); }

    /** The options of one camera or gallery request. */
    public static final class Model {
        final FragmentActivity activity;
        final boolean camera;
        Language language = Language.CHINESE;
        CropEngine cropEngine;
        ImageEngine imageEngine;
        int maxSelectNum = 9;
        SelectionMode selectionMode = SelectionMode.MULTIPLE;
        List<LocalMedia> selected = new ArrayList<>();
        boolean displayCamera = true;

        Model(FragmentActivity activity, boolean camera) { this.activity = activity; this.camera = camera; }

        public Model setLanguage(Language l) { language = l; return this; }
        public Model setDefaultLanguage(Language l) { if (language == null) language = l; return this; }
        public Model setCropEngine(CropEngine e) { cropEngine = e; return this; }
        public Model setImageEngine(ImageEngine e) { imageEngine = e; return this; }
        /** No foreground service here: the system camera app is used. */
        public Model isCameraForegroundService(boolean b) { return this; }
        public Model setMaxSelectNum(int n) { maxSelectNum = Math.max(1, n); return this; }
        public Model setSelectedData(List<LocalMedia> list) { selected = list == null ? new ArrayList<>() : new ArrayList<>(list); return this; }
        public Model isDisplayCamera(boolean b) { displayCamera = b; return this; }
        /** No preview screen here. */
        public Model isPreviewImage(boolean b) { return this; }
        public Model setSelectionMode(SelectionMode m) { selectionMode = m; return this; }

        public void forResult(OnResultCallbackListener<LocalMedia> listener) {
            Host host = new Host();
            host.model = this;
            host.listener = listener;
            activity.getSupportFragmentManager().beginTransaction().add(host, "PictureSelector").commitNowAllowingStateLoss();
            if (camera) host.startCamera(); else host.showGallery();
        }
    }

    /** Headless fragment that starts the camera / crop activities and receives their results. */
    @SuppressWarnings("deprecation")
    public static final class Host extends Fragment {
        private static final int REQ_CAMERA = 0x5c01, REQ_CROP = 0x5c02;
        Model model;
        OnResultCallbackListener<LocalMedia> listener;
        private File cameraFile;
        private Uri cameraUri;
        private final ArrayList<LocalMedia> results = new ArrayList<>();
        private int cropIndex;

        private boolean zh() { return model.language != Language.ENGLISH; }

        private static File pictureDir(Context ctx) {
            File d = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (d == null) d = new File(ctx.getFilesDir(), "Pictures");
            d.mkdirs();
            return d;
        }

        void startCamera() {
            Context ctx = requireContext();
            cameraFile = new File(pictureDir(ctx), "IMG_" + System.currentTimeMillis() + ".jpg");
            cameraUri = null;
            try {
                ContentValues v = new ContentValues();
                v.put(MediaStore.Images.Media.DISPLAY_NAME, cameraFile.getName());
                v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                cameraUri = ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
            } catch (Exception ignored) {
            }
            if (cameraUri == null) cameraUri = Uri.fromFile(cameraFile);
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                startActivityForResult(i, REQ_CAMERA);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(ctx, zh() ? "没有可用的相机" : "No camera app", Toast.LENGTH_SHORT).show();
                finish(false);
            }
        }

        void showGallery() {
            Context ctx = requireContext();
            final List<Object> sources = new ArrayList<>(); // LocalMedia (already selected), File, or content Uri
            final List<String> known = new ArrayList<>();
            for (LocalMedia m : model.selected) { sources.add(m); known.add(m.getPath()); }
            File[] files = pictureDir(ctx).listFiles();
            if (files != null) {
                java.util.Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                for (File f : files) {
                    String n = f.getName().toLowerCase();
                    if (f.isFile() && f.length() > 0 && !known.contains(f.getPath())
                            && (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".webp"))) sources.add(f);
                }
            }
            Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // The list stops at 300 sources in all, counting preselected items and app-storage
            // files, while the library's gallery pages through the whole MediaStore.
            try (Cursor c = ctx.getContentResolver().query(images, new String[]{MediaStore.Images.Media._ID},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                while (c != null && c.moveToNext() && sources.size() < 300) sources.add(ContentUris.withAppendedId(images, c.getLong(0)));
            } catch (Exception ignored) {
            }

            final int max = model.selectionMode == SelectionMode.SINGLE ? 1 : model.maxSelectNum;
            final List<CheckBox> boxes = new ArrayList<>();
            LinearLayout list = new LinearLayout(ctx);
            list.setOrientation(LinearLayout.VERTICAL);
            int thumb = (int) (64 * ctx.getResources().getDisplayMetrics().density);
            for (Object s : sources) {
                LinearLayout row = new LinearLayout(ctx);
                row.setPadding(thumb / 8, thumb / 16, thumb / 8, thumb / 16);
                ImageView iv = new ImageView(ctx);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(iv, new LinearLayout.LayoutParams(thumb, thumb));
                String url = s instanceof LocalMedia ? ((LocalMedia) s).getPath() : s instanceof File ? ((File) s).getPath() : s.toString();
                if (model.imageEngine != null) model.imageEngine.loadImage(ctx, url, iv);
                CheckBox box = new CheckBox(ctx);
                box.setText(s instanceof Uri ? ((Uri) s).getLastPathSegment() : new File(url).getName());
                box.setChecked(s instanceof LocalMedia);
                box.setOnCheckedChangeListener((b, checked) -> {
                    int n = 0;
                    for (CheckBox x : boxes) if (x.isChecked()) n++;
                    if (checked && n > max) {
                        b.setChecked(false);
                        Toast.makeText(ctx, zh() ? "最多选择" + max + "张图片" : "At most " + max + " images", Toast.LENGTH_SHORT).show();
                    }
                });
                boxes.add(box);
                row.addView(box, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                list.addView(row);
            }
            ScrollView scroll = new ScrollView(ctx);
            scroll.addView(list);
            AlertDialog.Builder dialog = new AlertDialog.Builder(ctx)
                    .setTitle(sources.isEmpty() ? (zh() ? "没有图片" : "No images") : (zh() ? "选择图片" : "Choose images"))
                    .setView(scroll)
                    .setPositiveButton(zh() ? "确定" : "OK", (d, w) -> {
                        List<LocalMedia> picked = new ArrayList<>();
                        for (int i = 0; i < sources.size(); i++) {
                            if (!boxes.get(i).isChecked()) continue;
                            Object s = sources.get(i);
                            if (s instanceof LocalMedia) picked.add((LocalMedia) s);
                            else if (s instanceof File) picked.add(new LocalMedia(((File) s).getPath()));
                            else {
                                File copy = new File(new File(ctx.getCacheDir(), "picture_selector"), "IMG_" + System.nanoTime() + ".jpg");
                                if (copy((Uri) s, copy)) picked.add(new LocalMedia(copy.getPath()));
                            }
                        }
                        cropAll(picked);
                    })
                    .setNegativeButton(zh() ? "取消" : "Cancel", (d, w) -> finish(false))
                    .setOnCancelListener(d -> finish(false));
            // The camera button closes the dialog, so the photo comes back alone, without the
            // ticked or preselected items. In the library, a shot taken from the gallery joins its
            // grid and the current selection.
            if (model.displayCamera) dialog.setNeutralButton(zh() ? "拍照" : "Camera", (d, w) -> startCamera());
            dialog.show();
        }

        private boolean copy(Uri from, File to) {
            to.getParentFile().mkdirs();
            try (InputStream in = requireContext().getContentResolver().openInputStream(from);
                 OutputStream out = new FileOutputStream(to)) {
                byte[] buf = new byte[16384];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                return to.length() > 0;
            } catch (Exception e) {
                return false;
            }
        }

        private void cropAll(List<LocalMedia> picked) {
            results.clear();
            results.addAll(picked);
            cropIndex = -1;
            cropNext();
        }

        private void cropNext() {
            cropIndex++;
            while (cropIndex < results.size() && (model.cropEngine == null || results.get(cropIndex).getCropPath() != null)) cropIndex++;
            if (cropIndex >= results.size()) { finish(true); return; }
            try {
                startActivityForResult(model.cropEngine.createCropIntent(requireContext(), results.get(cropIndex)), REQ_CROP);
            } catch (ActivityNotFoundException e) {
                results.remove(cropIndex--);
                cropNext();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (model == null) { finish(false); return; } // re-created after a process death: the request is gone
            if (requestCode == REQ_CAMERA) {
                boolean isFile = "file".equals(cameraUri.getScheme());
                boolean ok = resultCode == Activity.RESULT_OK && (isFile || copy(cameraUri, cameraFile) || cameraFile.length() > 0);
                if (!ok && !isFile) {
                    try { requireContext().getContentResolver().delete(cameraUri, null, null); } catch (Exception ignored) { }
                }
                if (!ok || !cameraFile.exists()) { finish(false); return; }
                List<LocalMedia> shot = new ArrayList<>();
                shot.add(new LocalMedia(cameraFile.getPath()));
                cropAll(shot);
            } else if (requestCode == REQ_CROP) {
                String path = resultCode == Activity.RESULT_OK ? model.cropEngine.getCropPath(data) : null;
                if (path != null) results.get(cropIndex).setCropPath(path);
                else results.remove(cropIndex--);
                cropNext();
            }
        }

        private void finish(boolean delivered) {
            if (isAdded()) getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener == null) return;
            if (delivered) listener.onResult(new ArrayList<>(results));
            else listener.onCancel();
        }
    }
}
