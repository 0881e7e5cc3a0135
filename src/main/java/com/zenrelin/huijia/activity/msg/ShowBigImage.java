package com.zenrelin.huijia.activity.msg;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.easemob.util.ImageUtils;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
        if (uri != null && new File(uri.getPath()).exists()) {
            showImage(uri.getPath());
        } else if (remotePath != null) {
            downloadImage(remotePath);
        }
    }

    private void showImage(String path) {
        Bitmap bitmap = ImageUtils.decodeScaleImage(path, screenWidth, screenHeight);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            showToast("\u56fe\u7247\u52a0\u8f7d\u5931\u8d25");
        }
    }

    /** Downloads the picture into the cache folder on a worker thread, then shows it. */
    private void downloadImage(final String remotePath) {
        loadingBar.setVisibility(View.VISIBLE);
        final File target = new File(getCacheDir(), "chat_" + Integer.toHexString(remotePath.hashCode()) + ".jpg");
        new Thread() {
            @Override
            public void run() {
                final boolean ok = target.exists() || download(remotePath, target);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        loadingBar.setVisibility(View.GONE);
                        if (ok) {
                            showImage(target.getAbsolutePath());
                        } else {
                            showToast("\u56fe\u7247\u4e0b\u8f7d\u5931\u8d25");
                        }
                    }
                });
            }
        }.start();
    }

    private static boolean download(String url, File target) {
        HttpURLConnection connection = null;
        File temp = new File(target.getAbsolutePath() + ".tmp");
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
                in.close();
            }
            return temp.renameTo(target);
        } catch (Exception e) {
            temp.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
