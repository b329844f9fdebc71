// Stand-in for the image picker library: picks images through the system's picker, copies them to files and hands back their paths.
package selector;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import media.SelectedImage;

public class ImageSelector {

    private static final ImageSelector instance = new ImageSelector();
    private static SelectorConfig config = new SelectorConfig();

    public interface ImageSelectCallback {
        /** The items picked before, then the new picks; not called when nothing new was picked. */
        void onResult(List<SelectedImage> selectedImageList);
    }

    public static ImageSelector getInstance() {
        return instance;
    }

    public static void setConfig(SelectorConfig config) {
        ImageSelector.config = config;
    }

    /** Opens the system's picker; a fragment without a view receives its result. */
    public void openSelector(Activity activity, ImageSelectCallback callback) {
        PickFragment fragment = new PickFragment();
        fragment.config = config;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, "image_selector").commitAllowingStateLoss();
    }

    /** Shows one picked image over the whole screen; a tap closes it. */
    public void openPreview(Activity activity, int position, List<SelectedImage> images) {
        if (position < 0 || position >= images.size()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(activity).load(images.get(position).getPath()).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        dialog.show();
    }

    public static class PickFragment extends Fragment {

        private static final int REQUEST_PICK = 0x1e1;

        SelectorConfig config;
        ImageSelectCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (config == null) {
                // Restored after the process was gone: the caller's callback went with it.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            setRetainInstance(true);
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(config.mediaType == 2 ? "video/*" : "image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.maxSelectNum - config.selectedMedia.size() > 1);
            startActivityForResult(intent, REQUEST_PICK);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            List<SelectedImage> result = new ArrayList<>(config.selectedMedia);
            for (Uri uri : uris) {
                if (result.size() >= config.maxSelectNum) {
                    break;
                }
                try {
                    File file = copy(uri, result.size());
                    String compressPath = config.compress && config.mediaType != 2 ? compress(file) : null;
                    result.add(new SelectedImage(file.getPath(), config.mediaType, compressPath));
                } catch (IOException e) {
                    Log.e("ImageSelector", "cannot copy " + uri, e);
                }
            }
            if (result.size() > config.selectedMedia.size()) {
                callback.onResult(result);
            }
        }

        private File copy(Uri uri, int index) throws IOException {
            ContentResolver resolver = getActivity().getContentResolver();
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
            File dir = new File(getActivity().getCacheDir(), "picked");
            dir.mkdirs();
            File file = new File(dir, System.currentTimeMillis() + "_" + index + "." + (extension != null ? extension : "jpg"));
            InputStream in = resolver.openInputStream(uri);
            if (in == null) {
                throw new IOException("no content");
            }
            try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            return file;
        }

        /** A JPEG copy at the compress quality; null when the file is no image. */
        private String compress(File file) throws IOException {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap == null) {
                return null;
            }
            File compressed = new File(file.getParent(), "c_" + file.getName() + ".jpg");
            try (OutputStream out = new FileOutputStream(compressed)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, config.compressQuality, out);
            }
            return compressed.getPath();
        }
    }
}
