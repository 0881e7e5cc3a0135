/*
 * Shows a bottom share dialog for one piece of content (title, description, link and optional
 * image) and carries out the share the user picks. The constructor stores the content and the
 * allowed share types, and showShareDialog wires a click listener only for each listed type.
 * WeChat sharing first prepares a thumbnail bitmap, either the bundled logo or one downloaded off
 * the main thread. It then goes through the Handler to sendWechatRequest, which reads the shared
 * fields bitmap, scene, url, title and description. SMS sharing hands a prefilled message to the
 * system, and neighbor sharing is left to a caller-supplied callback.
 */
package com.zenrelin.huijia.util;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

public class ShareUtil {

    /**
     * Share types are matched by these exact string values against the constructor's varargs. Any
     * other string produces no option.
     */
    public static final String SHARE_WECHAT = "微信好友";
    public static final String SHARE_WECHAT_TIMELINE = "朋友圈";
    public static final String SHARE_NEIGHBOR = "小区邻居";
    public static final String SHARE_CONTACT = "短消息";

    private BaseActivity activity;
    private String title;
    private String description;
    private String url;
    private String imagePath;
    private Bitmap bitmap;
    private String[] shareTypes;
    private IWXAPI iwxapi;
    private INeighborInvitationCallBack neighborInvitationCallBack;
    private IShareSuccessCallBack shareSuccessCallBack;
    /**
     * Set by doWechatShare and read later by sendWechatRequest. In the WeChat SDK, 0 is the
     * chat-session scene and 1 is the timeline.
     */
    private Integer scene;

    /**
     * Only membership in shareTypes matters, so order and repeats make no difference. The WeChat
     * API object is created once here and reused for every request.
     */
    public ShareUtil(BaseActivity activity, String title, String description, String url, String imagePath, String... shareTypes) {
        this.activity = activity;
        this.title = title;
        this.description = description;
        this.url = url;
        this.imagePath = imagePath;
        this.shareTypes = shareTypes;
        iwxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void showShareDialog(String dialogTitle) {

        final Dialog dialog = new Dialog(activity, R.style.no_title_dialog_theme);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.share_dialog, null);

        // The minimum width leaves a 30 dp margin on each side. For example, with screenWidth 1080
        // and dip2px returning 90, the result is 1080 - 180 = 900.
        int cFullFillWidth = activity.screenWidth - (CommonUtil.dip2px(activity, 30) * 2);
        dialogView.setMinimumWidth(cFullFillWidth);

        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_share_dialog_title);
        tvTitle.setText(dialogTitle);

        View llClose = dialogView.findViewById(R.id.ll_share_dialog_close);
        llClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Each option either gets a listener or is set to GONE, so a type not passed to the
        // constructor is never shown. The success callback fires as soon as the share is launched;
        // it does not wait on any result from the other app.
        if (Arrays.asList(shareTypes).contains(SHARE_WECHAT_TIMELINE)) {
            View llWechatLinetime = dialogView.findViewById(R.id.ll_share_dialog_wechat_linetime);
            llWechatLinetime.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doWechatShare(1);
                    dialog.dismiss();
                    if (shareSuccessCallBack != null) {
                        shareSuccessCallBack.onSuccess();
                    }
                }
            });
        } else {
            dialogView.findViewById(R.id.ll_share_dialog_wechat_linetime).setVisibility(View.GONE);
        }

        if (Arrays.asList(shareTypes).contains(SHARE_CONTACT)) {
            View llMsg = dialogView.findViewById(R.id.ll_share_dialog_sms);
            llMsg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doMessageShare();
                    dialog.dismiss();
                    if (shareSuccessCallBack != null) {
                        shareSuccessCallBack.onSuccess();
                    }
                }
            });
        } else {
            dialogView.findViewById(R.id.ll_share_dialog_sms).setVisibility(View.GONE);
        }

        if (Arrays.asList(shareTypes).contains(SHARE_WECHAT)) {
            View llWechat = dialogView.findViewById(R.id.ll_share_dialog_wechat);
            llWechat.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doWechatShare(0);
                    dialog.dismiss();
                    if (shareSuccessCallBack != null) {
                        shareSuccessCallBack.onSuccess();
                    }
                }
            });
        } else {
            dialogView.findViewById(R.id.ll_share_dialog_wechat).setVisibility(View.GONE);
        }

        if (Arrays.asList(shareTypes).contains(SHARE_NEIGHBOR)) {
            View llNeighbor = dialogView.findViewById(R.id.ll_share_dialog_neighbor);
            llNeighbor.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This call has no null check, so setNeighborInvitationCallBack must be called
                    // before the dialog is shown with SHARE_NEIGHBOR.
                    neighborInvitationCallBack.callBack();
                    dialog.dismiss();
                    if (shareSuccessCallBack != null) {
                        shareSuccessCallBack.onSuccess();
                    }
                }
            });
        } else {
            dialogView.findViewById(R.id.ll_share_dialog_neighbor).setVisibility(View.GONE);
        }


        dialog.setContentView(dialogView);

        Window dialogWindow = dialog.getWindow();
        // The window is anchored at the bottom and then widened to the full screen width. The
        // content view keeps the narrower minimum width set above.
        dialogWindow.setWindowAnimations(R.style.share_dialog_window_anim);

        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams dialogParams = dialogWindow.getAttributes();
        dialogParams.width = activity.screenWidth;
        dialogWindow.setAttributes(dialogParams);

        dialog.show();
    }


    /**
     * Stores the scene and prepares the bitmap. Both branches reach sendWechatRequest only through
     * the handler, so the request is sent from the handler's looper.
     */
    public void doWechatShare(Integer scene) {
        this.scene = scene;
        if (scene == 0) {
        }

        // Without an image path, the app logo becomes the thumbnail, and no network access or
        // progress dialog is needed.
        if (imagePath == null) {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.logo);
            handler.sendEmptyMessage(1);
        } else {
            activity.showProgressDialog();
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected void onPostExecute(Bitmap result) {
                    // The progress dialog shown before execute is closed here, whether or not the
                    // download produced a bitmap.
                    activity.closeProgress();
                    bitmap = result;
                    handler.sendEmptyMessage(1);
                }

                @Override
                protected Bitmap doInBackground(Void... params) {
                    Bitmap bitmap;
                    try {
                        // The image comes from the URL that EHomeApplication.getQiniuUrl builds
                        // from imagePath with 90 and 90. Any exception is caught, and the result
                        // is then null.
                        URL url = new URL(EHomeApplication.getQiniuUrl(imagePath, 90, 90));
                        URLConnection connection = url.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                    } catch (Exception e) {
                        bitmap = null;
                        e.printStackTrace();
                    }
                    return bitmap;
                }
            }.execute();
        }
    }

    public void doMessageShare() {
        // ACTION_SENDTO with a bare smsto: URI opens messaging with no recipient, and the text
        // travels in the sms_body extra. For example, title A, description B and url u give
        // "A，B链接地址:u".
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", title + "，" + description + "链接地址:" + url);
        activity.startActivity(intent);
    }

    /**
     * The no-argument constructor binds this Handler to the Looper of the thread that builds
     * ShareUtil. The message code is ignored, so any message triggers a send.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            sendWechatRequest();
        }
    };

    private void sendWechatRequest() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // Uses the bitmap left by the most recent doWechatShare, so a later call overwrites it
        // before this request is built.
        msg.thumbData = BitmapHelper.bmpToByteArray(bitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction string that identifies this
        // request to the WeChat API.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        iwxapi.sendReq(req);
    }

    public void setNeighborInvitationCallBack(INeighborInvitationCallBack neighborInvitationCallBack) {
        this.neighborInvitationCallBack = neighborInvitationCallBack;
    }

    public void setShareSuccessCallBack(IShareSuccessCallBack shareSuccessCallBack) {
        this.shareSuccessCallBack = shareSuccessCallBack;
    }

    public interface INeighborInvitationCallBack {
        public void callBack();
    }

    public interface IShareSuccessCallBack {
        public void onSuccess();
    }
}
