/*
 * Bottom dialog that yields a picture file path from the camera or the gallery. A camera tap picks
 * a new file name in photoFile and starts the camera with a FileProvider Uri for it, while a
 * gallery tap starts a content picker. onActivityResult turns the result into a path, copying
 * gallery content into the cache through copyToCache, then calls the listener and closes the
 * dialog. A cancelled or failed result leaves the dialog open.
 */
package com.du.qzd.views.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.du.qzd.R;
import com.du.qzd.views.dialog.base.BaseDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bottom picker: take a photo or pick one from the gallery. The listener gets the path of a local
 * file holding the picture, then the dialog closes.
 */
public class ChosePictureDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;

    OnPictureResultLisenter pictureResultLisenter;
    /**
     * Set on each camera tap and read when the camera returns; when it is null, the camera result
     * gives no path and the dialog stays open.
     */
    File photoFile;

    public interface OnPictureResultLisenter {
        void onPictureResult(String path);
    }

    public ChosePictureDialog setPictureResultLisenter(OnPictureResultLisenter pictureResultLisenter) {
        this.pictureResultLisenter = pictureResultLisenter;
        return this;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart so that back or a tap outside closes the dialog.
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused, so listeners are attached only on the
        // first inflate.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_chose_picture, container, false);
            rootView.findViewById(R.id.tv_take_photo).setOnClickListener(this);
            rootView.findViewById(R.id.tv_chose_album).setOnClickListener(this);
            rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_take_photo:
                photoFile = newFile(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                // getUriForFile throws unless the authority below matches a FileProvider declared
                // for the app.
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app writes the picture through the app's FileProvider.
                camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(),
                        getContext().getPackageName() + ".FileProviderDriver", photoFile));
                startActivityForResult(camera, REQUEST_CAMERA);
                break;
            case R.id.tv_chose_album:
                Intent album = new Intent(Intent.ACTION_GET_CONTENT);
                album.setType("image/*");
                startActivityForResult(album, REQUEST_ALBUM);
                break;
            case R.id.tv_cancel:
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns early and leaves the dialog open for another try.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path = null;
        // The camera result is read from photoFile, so the result intent's data is not needed.
        if (requestCode == REQUEST_CAMERA && photoFile != null) {
            path = photoFile.getAbsolutePath();
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            path = copyToCache(data.getData());
        }
        if (path == null) {
            return;
        }
        if (pictureResultLisenter != null) {
            pictureResultLisenter.onPictureResult(path);
        }
        // The dialog closes only after a path was found, whether or not a listener was set.
        dismissAllowingStateLoss();
    }

    /**
     * A picked picture may live behind a content Uri, so its bytes are copied into a cache file.
     */
    private String copyToCache(Uri uri) {
        // A file Uri already names a local path, so it is returned without copying.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = newFile(getContext().getCacheDir());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContext().getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private File newFile(File dir) {
        if (dir == null) {
            // A null external pictures directory falls back to the cache directory.
            dir = getContext().getCacheDir();
        }
        dir.mkdirs();
        // Names take the form head_<millis>.jpg, so two calls in the same millisecond give the
        // same name.
        return new File(dir, "head_" + System.currentTimeMillis() + ".jpg");
    }
}
