/*
 * Loads the picture for a chat image message and wires up its view. In the background it decodes
 * the thumbnail if that file exists, otherwise the local full-size file for sent messages,
 * otherwise nothing. On the UI thread a decoded bitmap is shrunk to fit a third of the screen
 * width and a quarter of its height, cached under the thumbnail path, and made clickable to open
 * ShowBigImage. When no bitmap was decoded and the message failed, the message is fetched again on
 * a new thread if the network is up. All state comes from the seven execute arguments, which must
 * be passed in a fixed order.
 */
package com.zenrelin.huijia.third.easemob.applib.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.ImageUtils;
import com.zenrelin.huijia.activity.msg.ShowBigImage;
import com.zenrelin.huijia.base.BaseActivity;

import java.io.File;

/**
 * 会话的图片加载
 */
public class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {
    private ImageView iv = null;
    String thumbnailPath = null;
    String localFullSizePath = null;
    String remotePath = null;
    BaseActivity activity;
    EMMessage message = null;
    EMMessage.ChatType chatType;

    @Override
    protected Bitmap doInBackground(final Object... args) {
        // Arguments must be thumbnail path, local full-size path, remote path, chat type,
        // ImageView, activity and message, in that order; a wrong type throws ClassCastException
        // and fewer than seven throws ArrayIndexOutOfBoundsException.
        thumbnailPath = (String) args[0];
        localFullSizePath = (String) args[1];
        remotePath = (String) args[2];
        chatType = (EMMessage.ChatType) args[3];
        iv = (ImageView) args[4];
        activity = (BaseActivity) args[5];
        message = (EMMessage) args[6];
        final File file = new File(thumbnailPath);
        if (file.exists()) {
            // The 480 and 800 values are passed to ImageUtils as the decode scaling target, so
            // large files are not decoded at full size.
            return ImageUtils.decodeScaleImage(thumbnailPath, 480, 800);
        } else {
            if (message.direct == EMMessage.Direct.SEND) {
                return ImageUtils.decodeScaleImage(localFullSizePath, 480, 800);
            } else {
                // A received message without a thumbnail file returns null, which leads to the
                // re-fetch branch in onPostExecute.
                return null;
            }
        }


    }

    @Override
    protected void onPostExecute(final Bitmap image) {
        if (image != null) {
            final int imageWidth = image.getWidth();
            final int imageHeight = image.getHeight();

            int width = imageWidth;
            int height = imageHeight;
            // Limits are a third of the screen width and a quarter of its height, kept as floats
            // so the scale factors are not truncated.
            final float maxWidth = (float) (activity.screenWidth / 3.0);
            final float maxHeight = (float) (activity.screenHeight / 4.0);
            // Scaling happens only when both sides exceed their limits, using the larger factor to
            // keep the aspect ratio. For example, on a 1080x1920 screen the limits are 360x480; a
            // 720x1200 image gives factors 2.0 and 2.5, so 2.5 is used and the view becomes
            // 288x480. An image exceeding only one limit keeps its natural size.
            if (imageWidth > maxWidth && imageHeight > maxHeight) {
                final float hScaleFactor = imageWidth / maxWidth;
                final float vScaleFactor = imageHeight / maxHeight;
                float scaleFactor;
                scaleFactor = Math.max(hScaleFactor, vScaleFactor);
                width = (int) (imageWidth / scaleFactor);
                height = (int) (imageHeight / scaleFactor);
            }
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            iv.setLayoutParams(params);
            iv.setImageBitmap(image);
            // The bitmap is cached under the same thumbnail path that is set as the view's tag.
            ImageCache.getInstance().put(thumbnailPath, image);
            iv.setClickable(true);
            iv.setTag(thumbnailPath);
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    if (thumbnailPath != null) {
                        final Intent intent = new Intent(activity, ShowBigImage.class);
                        final File file = new File(localFullSizePath);
                        // When the full-size file is present its file URI is passed; otherwise the
                        // viewer gets the remote path instead.
                        if (file.exists()) {
                            final Uri uri = Uri.fromFile(file);
                            intent.putExtra("uri", uri);
                        } else {
                            // The local full size pic does not exist yet.
                            // ShowBigImage needs to download it from the server
                            // first
                            intent.putExtra("remotepath", remotePath);
                        }
                        if (message.getChatType() != EMMessage.ChatType.Chat)
                            ;
                        // A read receipt goes only for received, not yet acknowledged messages
                        // outside group chats and chat rooms. isAcked is set before the call, so
                        // later clicks do not resend it, even if the call throws.
                        if (message != null && message.direct == EMMessage.Direct.RECEIVE && !message.isAcked
                                && message.getChatType() != EMMessage.ChatType.GroupChat
                                && message.getChatType() != EMMessage.ChatType.ChatRoom) {
                            message.isAcked = true;
                            // 知道对方已读这个message,发送已读回执
                            try {
                                EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                            } catch (final Exception e) {
                                e.printStackTrace();
                            }
                        }
                        activity.startActivity(intent);
                    }
                }
            });

        } else {
            // Without a bitmap, only a failed message with a network connection triggers a
            // re-fetch; in every other case the view is left untouched.
            if (message.status == EMMessage.Status.FAIL) {
                if (CommonUtils.isNetWorkConnected(activity)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            EMChatManager.getInstance().asyncFetchMessage(message);
                        }
                    }).start();
                }
            }

        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
