/*
 * onCreate picks the source, either a local file that still exists or a remote path, and both
 * paths end in showImage, which decodes the file scaled to the inherited screenWidth and
 * screenHeight. Downloads land in the cache folder under a name derived from the remote path, so
 * opening the same picture again reuses the file with no network. With neither source usable,
 * nothing is shown and only a tap closes the screen.
 */
package com.zenrelin.huijia.activity.msg;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.easemob.util.ImageUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;

import java.io.File;

/**
 * Shows one chat picture full screen: the local file from extra "uri", or, when there is none,
 * the picture at extra "remotepath", downloaded first. A tap closes the screen.
 */
public class ShowBigImage extends BaseActivity {
    private ImageView image;
    private ProgressBar loadingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_big_image);
        image = (ImageView) findViewById(R.id.image);
        loadingBar = (ProgressBar) findViewById(R.id.pb_load_local);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Uri uri = getIntent().getParcelableExtra("uri");
        String remotePath = getIntent().getStringExtra("remotepath");
        // A uri whose file has been deleted falls through to the remote path instead of showing an
        // empty image.
        if (uri != null && new File(uri.getPath()).exists()) {
            showImage(uri.getPath());
        } else if (remotePath != null) {
            downloadImage(remotePath);
        }
    }

    private void showImage(String path) {
        // A null bitmap means the file could not be decoded, so the user gets a toast instead of a
        // blank screen.
        Bitmap bitmap = ImageUtils.decodeScaleImage(path, screenWidth, screenHeight);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            showToast("图片加载失败");
        }
    }

    /** Downloads the picture into the cache folder, then shows it. */
    private void downloadImage(final String remotePath) {
        // The file name is the hex form of remotePath.hashCode(); for example a hash of -1 gives
        // "ffffffff", so the file is chat_ffffffff.jpg.
        final File target = new File(getCacheDir(), "chat_" + Integer.toHexString(remotePath.hashCode()) + ".jpg");
        // A file already in the cache is shown at once, without the progress bar or a download.
        if (target.exists()) {
            showImage(target.getAbsolutePath());
            return;
        }
        loadingBar.setVisibility(View.VISIBLE);
        new HttpUtils().download(remotePath, target.getAbsolutePath(), false, false, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // The user may have tapped to close during the download; the file is still kept in
                // the cache for the next opening.
                if (!isFinishing()) {
                    loadingBar.setVisibility(View.GONE);
                    showImage(target.getAbsolutePath());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The file is deleted before anything else, so a partial download is not taken as
                // a cached picture by the exists check next time.
                target.delete();
                if (!isFinishing()) {
                    loadingBar.setVisibility(View.GONE);
                    showToast("图片下载失败");
                }
            }
        });
    }
}
