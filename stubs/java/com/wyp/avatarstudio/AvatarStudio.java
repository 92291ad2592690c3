/*
 * Builder collects the dialog's colours, texts, aspect and output size. show lists the camera and
 * album items; tapping item 0 or 1 passes that index to pick. pick adds a PickFragment that holds
 * the builder and the callback, then starts the matching intent with the index as its request
 * code. On the result the fragment removes itself and returns without a word on cancel or missing
 * data. Otherwise it decodes the picture and passes it through cut before calling back. An
 * IOException is only logged, so the callback never runs then.
 */
package com.wyp.avatarstudio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for AvatarStudio, written from the app's callers: a dialog offers the camera or the
 * album; the picture comes from the system's capture intent (its thumbnail) or pick intent,
 * through a headless fragment, is centre-cropped to the aspect asked, scaled to the output size,
 * written as a JPEG into the app's cache dir, and that file's path goes to the {@link CallBack}.
 */
public class AvatarStudio {

    public interface CallBack {
        void callback(String uri);
    }

    public static class Builder {

        private final Activity activity;
        private int textColor;
        private boolean dim = true;
        private int aspectX, aspectY, outputX, outputY;
        private String cameraText, albumText, cancelText;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /** Whether the screen behind the dialog is dimmed. */
        public Builder dimEnabled(boolean dim) {
            this.dim = dim;
            return this;
        }

        public Builder setAspect(int aspectX, int aspectY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            return this;
        }

        public Builder setOutput(int outputX, int outputY) {
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        public Builder setText(String cameraText, String albumText, String cancelText) {
            this.cameraText = cameraText;
            this.albumText = albumText;
            this.cancelText = cancelText;
            return this;
        }

        public void show(final CallBack callBack) {
            CharSequence[] items = {colored(cameraText), colored(albumText)};
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setItems(items, (d, which) -> pick(which, callBack))
                    .setNegativeButton(cancelText, null)
                    .create();
            if (!dim) {
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(textColor);
        }

        private CharSequence colored(String text) {
            SpannableString s = new SpannableString(text);
            s.setSpan(new ForegroundColorSpan(textColor), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return s;
        }

        private void pick(int which, CallBack callBack) {
            PickFragment fragment = new PickFragment();
            fragment.builder = this;
            fragment.callBack = callBack;
            activity.getFragmentManager().beginTransaction().add(fragment, "AvatarStudio").commitNow();
            fragment.startActivityForResult(which == PickFragment.CAMERA
                    ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    : new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), which);
        }

        /** Centre-crops {@code src} to aspectX:aspectY, scales it to outputX x outputY, saves it. */
        private File cut(Bitmap src, File file) throws IOException {
            int w = src.getWidth(), h = src.getHeight();
            int cw = Math.min(w, h * aspectX / aspectY), ch = Math.min(h, w * aspectY / aspectX);
            int left = (w - cw) / 2, top = (h - ch) / 2;
            Bitmap out = Bitmap.createBitmap(outputX, outputY, Bitmap.Config.ARGB_8888);
            new Canvas(out).drawBitmap(src, new Rect(left, top, left + cw, top + ch),
                    new Rect(0, 0, outputX, outputY), new Paint(Paint.FILTER_BITMAP_FLAG));
            try (OutputStream os = new FileOutputStream(file)) {
                out.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            return file;
        }
    }

    /** Starts the system's picture intent and receives its result. */
    public static class PickFragment extends Fragment {

        static final int CAMERA = 0;

        Builder builder;
        CallBack callBack;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commit();
            if (resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            try {
                Bitmap picture;
                if (requestCode == CAMERA) {
                    picture = (Bitmap) data.getExtras().get("data");
                } else {
                    try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                        picture = BitmapFactory.decodeStream(in);
                    }
                }
                File file = new File(activity.getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
                callBack.callback(builder.cut(picture, file).getPath());
            } catch (IOException e) {
                Log.e("AvatarStudio", "picture not saved", e);
            }
        }
    }
}
