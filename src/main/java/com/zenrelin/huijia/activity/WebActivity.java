/*
 * Shows a web page in a WebView and gives it a JavaScript bridge named "HJM" for opening native
 * screens, sharing, returning a coupon and picking a photo. Back navigation uses the app's own
 * stack in urlList rather than the WebView history: each intercepted link is pushed, and each back
 * press pops it. A page can call setBackProcedure to make the next back press drop several entries
 * and optionally push a replacement URL. The photo flow runs from an action sheet to the camera or
 * gallery, then a square crop, an upload token request, scaling and upload, and ends by calling
 * the page's uploadImage function. onPageStarted records currentUrl, and the bridge's userInfo
 * checks it against the configured H5 host before returning any account data.
 */
package com.zenrelin.huijia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.qiniu.auth.Authorizer;
import com.qiniu.io.IO;
import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.PutExtra;
import com.qiniu.rs.UploadCallRet;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.business.AccountExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.component.entity.User;
import com.zenrelin.huijia.framework.Config;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.ServiceConnector;
import com.zenrelin.huijia.net.business.common.UploadTokenResponse;
import com.zenrelin.huijia.third.crop.Crop;
import com.zenrelin.huijia.third.view.ActionSheet;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.DateUtil;
import com.zenrelin.huijia.util.LogUtil;
import com.zenrelin.huijia.util.PictureUtil;
import com.zenrelin.huijia.util.SdcardManager;
import com.zenrelin.huijia.util.ShareUtil;
import com.zenrelin.huijia.view.account.componet.AccountViewUtils;
import com.zenrelin.huijia.view.active.OrderDetailActivity;
import com.zenrelin.huijia.view.active.ProfileActivity;
import com.zenrelin.huijia.view.active2.componet.ActiveViewUtils;
import com.zenrelin.huijia.view.forum.ForumPageExchangeManager;
import com.zenrelin.huijia.view.me.PersonalDetailActivity;
import com.zenrelin.huijia.view.message.ChatActivity;
import com.zenrelin.huijia.view.pay.PaySuccessActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WebActivity extends BaseActivity {

    private WebView webView;
    /**
     * URL from the intent; onPageFinished compares it by exact string with each finished URL so
     * the right title text appears only on the entry page.
     */
    private String loadUrl;
    private String title;
    /**
     * When this equals TYPE_JIFEN, the right title text can be shown and the close button stays
     * hidden.
     */
    private String actionType;

    public static final String INTENT_ACTION_TYPE = "intentActionType";
    public static final String INTENT_TITLE = "title";
    public static final String INTENT_URL = "url";

    /**
     * Result extra keys that useCoupon fills before finishing with RESULT_OK.
     */
    public static final String DATA_COUPON_ID = "dataCouponId";
    public static final String DATA_COUPON_TITLE = "dataCouponTitle";
    public static final String DATA_COUPON_PRICE = "dataCouponPrice";

    public static final String TYPE_JIFEN = "typeJifen";

    /**
     * Camera output target; onActivityResult rebuilds it from the same fixed name if it is null
     * when the camera result arrives.
     */
    private File tempFile;

    /**
     * Request codes that onActivityResult uses to tell apart the order detail, camera, gallery,
     * crop and post results.
     */
    private static final int REQUSET_ORDER_DETAIL = 1;
    private static final int REQUEST_PHOTO_CAMERA = 33;
    private static final int REQUEST_PHOTO_GALLERY = 44;
    private static final int REQUEST_PHOTO_CUT = 55;
    private static final int REQUEST_POST_ACTIVE_FOR_GOD = 66;
    /**
     * Crop output file; uploadAvatar reads it and deletes it after a successful upload.
     */
    private File photoFile;
    private static final String PHOTO_FILE_NAME = "backgroud.jpg";
    private static final String CAMERA_FILE_NAME = "backgroud_temp.jpg";

    private ProgressBar progressbar;
    private ImageButton ibClose;

    /**
     * Pending back procedure set from JavaScript; onBackPressed reads skipCount and backUrl only
     * while this is true, then resets all three.
     */
    private Boolean isNeedBack = false;
    private Integer skipCount;
    private String backUrl;
    /**
     * Navigation stack whose first entry is the intent URL; the last entry is the page currently
     * meant to be shown.
     */
    private List<String> urlList = new ArrayList<>();
    /**
     * Volatile because onPageStarted writes it on the main thread while bridge methods read it on
     * a WebView thread.
     */
    private volatile String currentUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        initIntentValue();
        // Falls back to a default title when the intent carries none.
        if (TextUtils.isEmpty(title)) {
            title = "回家么";
        }
        // The right text is the same in both cases; only TYPE_JIFEN makes it visible.
        if (TYPE_JIFEN.equals(actionType)) {
            initTitleViewByText(true, true, title, "积分规则");
        } else {
            initTitleViewByText(true, false, title, "积分规则");
        }
        // Must run after the title views are set up, because the WebView callbacks use
        // tvTitleText, tvTitleRight and ibClose.
        initView();
    }

    private void initIntentValue() {
        Intent intent = getIntent();
        actionType = intent.getStringExtra(INTENT_ACTION_TYPE);
        title = intent.getStringExtra(INTENT_TITLE);
        loadUrl = intent.getStringExtra(INTENT_URL);
    }

    @Override
    public void initTitleViewByText(Boolean isShowLeftImageButton, Boolean isShowRightTextView, String titleText, String rightText) {
        super.initTitleViewByText(isShowLeftImageButton, isShowRightTextView, titleText, rightText);
        // The close button finishes the activity at once, bypassing the urlList stack;
        // onPageFinished makes it visible.
        ibClose = (ImageButton) findViewById(R.id.ib_title_close);
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onLeftTitleImageButtonClick() {
        // Sends the left button through onBackPressed so the custom stack and any pending back
        // procedure apply.
        onBackPressed();
    }

    @Override
    protected void onRightTitleImageButtonClick() {
        // Opens the rules page in a new instance with no action type, so that instance shows the
        // default title and no right text.
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra(WebActivity.INTENT_URL, Config.getH5HOSTS() + "/h5/views/mall/rule/main.html");
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Example: with [A,B,C,D], skipCount 2 and backUrl E, D and C are removed, E is added, and
        // E loads from [A,B,E]; with no procedure, [A,B,C] becomes [A,B] and B loads. The size
        // check stops the first entry from ever being removed, and a stack of one entry falls
        // through to the normal back, which finishes the activity.
        if (urlList.size() > 1) {
            if (isNeedBack) {
                for (int i = 0; i < skipCount && urlList.size() > 1; i++)
                    urlList.remove(urlList.size() - 1);
                // An empty backUrl only drops entries, so the page left on top is shown.
                if (!TextUtils.isEmpty(backUrl))
                    urlList.add(backUrl);
                // Resets the procedure so the next back press pops a single entry again.
                isNeedBack = false;
                skipCount = null;
                backUrl = null;
            } else
                urlList.remove(urlList.size() - 1);

            // loadUrl does not pass through shouldOverrideUrlLoading, so reloading the top entry
            // does not push it again.
            webView.loadUrl(urlList.get(urlList.size() - 1));
        } else
            super.onBackPressed();
    }

    @SuppressLint("JavascriptInterface")
    private void initView() {
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        progressbar.setProgress(0);
        webView = (WebView) findViewById(R.id.webview);
        // The hosted pages need JavaScript and DOM storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // The mixed content mode setting exists only from API 21.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // From API 17, only the methods marked with JavascriptInterface on this object can be
        // called from page script as HJM.
        webView.addJavascriptInterface(new AndroidForJs(), "HJM");
        // A custom user agent with the app version lets pages detect that they run inside this
        // app.
        String userAgent = "huijiame_android " + EHomeApplication.getInstance().getVersion();
        webView.getSettings().setUserAgentString(userAgent);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        WebChromeClient wvcc = new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                // Confirms alerts at once so page script is not left waiting on them.
                result.confirm();
                return super.onJsAlert(view, url, message, result);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // A value of 100 hides the bar, and any lower value shows it with that progress.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setProgress(newProgress);
                    progressbar.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }

        };
        webView.setWebChromeClient(wvcc);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link or redirect the page follows is pushed onto urlList and loaded in this
                // same WebView; returning true stops the default handling.
                urlList.add(url);
                if (view != null) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Updated at every page start so userInfo checks the host of the page that is
                // loading now.
                currentUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (view != null) {
                    // Replaces the title text with the page's own document title.
                    tvTitleText.setText(view.getTitle());
                    // Shows the close button once the WebView has history, except in TYPE_JIFEN
                    // mode.
                    if (view.canGoBack() && ibClose != null && !TYPE_JIFEN.equals(actionType))
                        ibClose.setVisibility(View.VISIBLE);
                }
                // The right text is visible only when the finished URL matches loadUrl exactly and
                // the mode is TYPE_JIFEN.
                if (url.equals(loadUrl) && TYPE_JIFEN.equals(actionType)) {
                    tvTitleRight.setVisibility(View.VISIBLE);
                } else if (tvTitleRight != null) {
                    tvTitleRight.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Shows the error description as a toast before the default handling.
                showToast(description);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
        // Seeds the stack with the same URL extra as loadUrl; if the extra is missing, a null
        // entry is pushed and loaded.
        urlList.add(getIntent().getStringExtra("url"));
        LogUtil.log(getIntent().getStringExtra("url"));
        webView.loadUrl(urlList.get(urlList.size() - 1));
    }

    @Override
    protected void onDestroy() {
        // Exceptions from clearing are ignored so the reference is still dropped and
        // super.onDestroy still runs.
        try {
            if (webView != null) {
                webView.clearHistory();
                webView.clearView();
            }
        } catch (Exception e) {
        }
        webView = null;
        super.onDestroy();
    }

    /**
     * Builds the same JSON as the bridge's userInfo, adds the app version name, and skips the host
     * check.
     */
    public String getUserInfo() {
        String username = EHomeApplication.getInstance().getUsername();
        String password = EHomeApplication.getInstance().getPassword();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("username", username);
        map.put("password", password);
        map.put("version", EHomeApplication.getInstance().getAppVersionName());
        map.put("user_info", EHomeApplication.getInstance().getNewUser());

        String auth = ServiceConnector.getAuthInfo();
        if (!TextUtils.isEmpty(auth)) {
            // Encodes the auth string's bytes in the platform default charset as URL-safe Base64
            // without line breaks.
            String basicAuth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
            map.put("basicAuth", basicAuth);
        }
        String result = JSON.toJSONString(map);
        return result;
    }

    /**
     * Methods of this bridge run on a thread owned by the WebView, not on the main thread.
     */
    public class AndroidForJs {

        @JavascriptInterface
        public String userInfo() {
            // Reads the volatile field once so the null check and the host check see the same
            // value.
            String pageUrl = currentUrl;
            // Returns an empty JSON object before any page has started or when the current page's
            // host differs from the host of Config.getH5HOSTS().
            if (pageUrl == null || !TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(Config.getH5HOSTS()).getHost())) {
                return "{}";
            }
            String username = EHomeApplication.getInstance().getUsername();
            String password = EHomeApplication.getInstance().getPassword();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("username", username);
            map.put("password", password);
            map.put("user_info", EHomeApplication.getInstance().getNewUser());

            String auth = ServiceConnector.getAuthInfo();
            if (!TextUtils.isEmpty(auth)) {
                String basicAuth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
                map.put("basicAuth", basicAuth);
            }
            String result = JSON.toJSONString(map);
            return result;
        }

        @JavascriptInterface
        public void applyVolunteer() {
            // getNewUser must not return null here; the user's verify_type becomes "5", the cached
            // user is cleared, and the changed user is written synchronously as JSON under
            // userJsonNew5.
            User user = EHomeApplication.getInstance().getNewUser();
            user.verify_type = "5";
            EHomeApplication.getInstance().clearUser();
            EHomeApplication.getInstance().getSharedPreferences().edit().putString("userJsonNew5", JSON.toJSONString(user)).commit();
        }

        @JavascriptInterface
        public void onTakePhoto() {
            onWebTakePhoto();
        }

        @JavascriptInterface
        public void sharePage(String value) {
            // The value is a JSON string that showShareDialog parses.
            showShareDialog(value);
        }

        @JavascriptInterface
        public void showVerify() {
            AccountViewUtils.toApplyVerificationActivity(WebActivity.this, -1);
        }

        @JavascriptInterface
        public void showChat(String hxId, String name, String content) {
            // The extra keys are the ones ChatActivity reads.
            Intent intent = new Intent(WebActivity.this, ChatActivity.class);
            intent.putExtra("userId", hxId);
            intent.putExtra("GROUP_NAME", name);
            intent.putExtra("msg_content", content);
            startActivity(intent);
        }

        @JavascriptInterface
        public void showUserInfo(String userId) {
            try {
                // The signed-in user's own id opens the personal detail screen, and any other id
                // opens a profile; exceptions such as a null id are swallowed.
                if (userId.equals(EHomeApplication.getInstance().getNewUser().user_id)) {
                    startActivity(new Intent(WebActivity.this, PersonalDetailActivity.class));
                } else {
                    Intent intent = new Intent(WebActivity.this, ProfileActivity.class);
                    intent.putExtra("intentUserId", userId);
                    startActivity(intent);
                }
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void showOrderDetail(String orderId) {
            try {
                // This request code makes onActivityResult reload the page and open the pay
                // success screen when the detail screen returns RESULT_SUCCESS.
                ActiveViewUtils.toOrderDetailActivity(WebActivity.this, REQUSET_ORDER_DETAIL, orderId, "actionTypeWeb");
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void showActivityDetail(String activityId) {
            try {
                ActiveViewUtils.toActiveDetailActivity(WebActivity.this, activityId);
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void useCoupon(String couponJson) {
            try {
                // Expects an object such as {"coupon_id":"7","title":"t","price":"10"}; if any key
                // is missing, getString throws, no result is set and the activity stays open.
                JSONObject couponJsonObject = new JSONObject(couponJson);
                Intent resultData = new Intent();
                resultData.putExtra(DATA_COUPON_ID, couponJsonObject.getString("coupon_id"));
                resultData.putExtra(DATA_COUPON_TITLE, couponJsonObject.getString("title"));
                resultData.putExtra(DATA_COUPON_PRICE, couponJsonObject.getString("price"));
                setResult(RESULT_OK, resultData);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void setBackProcedure(int skipCount, String backUrl) {
            // Only records the procedure; the stack changes on the next back press.
            isNeedBack = true;
            WebActivity.this.skipCount = skipCount;
            WebActivity.this.backUrl = backUrl;
        }

        @JavascriptInterface
        public void topicDetailPage(int topicId) {
            ForumPageExchangeManager.exchangeTopicFeedActivity(WebActivity.this, topicId, 9, -1);
        }

        @JavascriptInterface
        public void postFeedPage(String postDefaultContent) {
            ForumPageExchangeManager.jumpToPostFeed(WebActivity.this, postDefaultContent, -1);
        }

        @JavascriptInterface
        public void showLogin() {
            AccountViewUtils.toPasswordLoginActivity(WebActivity.this, -1);
        }
    }

    /**
     * 拍照
     */
    public void onWebTakePhoto() {
        // Index 0 starts the camera and index 1 the gallery; cancel does nothing.
        String[] items = {"拍照", "从相册选择"};
        ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles(items).setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                if (index == 0) {
                    toTakePhoto();
                } else if (index == 1) {
                    toAlbum();
                }
            }

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            }
        }).show();
    }

    /*
     * 从照相机获取
     */
    private void toTakePhoto() {
        // A fixed file name means each capture overwrites the previous one.
        tempFile = new File(SdcardManager.getPhotoFilePath(), CAMERA_FILE_NAME);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, REQUEST_PHOTO_CAMERA);
    }

    /*
     * 从相册获取
     */
    private void toAlbum() {
        // The picked image returns to onActivityResult under REQUEST_PHOTO_GALLERY.
        Crop.pickImage(this, REQUEST_PHOTO_GALLERY);
    }

    /**
     * Crop the image
     */
    private void beginCrop(Uri source) {
        // The crop writes to a fixed file, square, at most 600 by 600, and returns under
        // REQUEST_PHOTO_CUT.
        photoFile = new File(SdcardManager.getPhotoFilePath(), PHOTO_FILE_NAME);
        Uri outputUri = Uri.fromFile(photoFile);
        new Crop(source).output(outputUri).asSquare().withMaxSize(600, 600).start(this, REQUEST_PHOTO_CUT);
    }

    /**
     * 转到支付成功页面
     */
    private void toPaySuccessActivity(String orderId, String orderBody) {
        Intent intent = new Intent(this, PaySuccessActivity.class);
        intent.putExtra("intentOrderId", orderId);
        intent.putExtra("intentOrderTitle", orderBody);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The order detail check does not require RESULT_OK, while the photo and post branches
        // below all do.
        super.onActivityResult(requestCode, resultCode, data);
        //订单详情页返回后，立即进行订单状态"刷新"
        if (requestCode == REQUSET_ORDER_DETAIL && resultCode == OrderDetailActivity.RESULT_SUCCESS) {
            webView.reload();
            // data must be non-null on RESULT_SUCCESS, or this line throws.
            toPaySuccessActivity(data.getStringExtra("dataOrderId"), data.getStringExtra("dataOrderBody"));
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PHOTO_GALLERY) { // 从相册获取后，进行裁剪
                if (data != null) {
                    Uri uri = data.getData();
                    beginCrop(uri);
                }
            } else if (requestCode == REQUEST_PHOTO_CAMERA) {
                // tempFile can be null if the activity was recreated while the camera was open;
                // the fixed name makes the rebuilt path the same.
                if (tempFile == null) {
                    tempFile = new File(SdcardManager.getPhotoFilePath(), CAMERA_FILE_NAME);
                }
                if (tempFile.exists()) {
                    Uri tempUri = Uri.fromFile(tempFile);
                    beginCrop(tempUri);
                } else {
                    showToast("获取照片失败");
                }
            } else if (requestCode == REQUEST_PHOTO_CUT) {
                try {
                    // The dialog stays open until the token request fails or the upload callback
                    // closes it.
                    showProgressDialog();
                    getUploadToken();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_POST_ACTIVE_FOR_GOD) {
                finish();
            }
        }
    }

    /**
     * 获取上传token
     */
    private void getUploadToken() {
        AccountExecutor.executeUploadToken(new IExecutorCallback() {

            @Override
            public void success(ResponseData responseData) {
                // The upload starts only when the response carries an UploadTokenResponse with an
                // avatar bucket entry.
                if(responseData.responseBean!=null && responseData.responseBean instanceof UploadTokenResponse){
                    UploadTokenResponse uploadTokenResponse = (UploadTokenResponse) responseData.responseBean;
                    if(uploadTokenResponse.data!=null && uploadTokenResponse.data.bucket_avatar!=null){
                        uploadAvatar(uploadTokenResponse.data.bucket_avatar.uptoken);
                    }
                }
            }

            @Override
            public boolean fail(ResponseData response) {
                closeProgress();
                CommonUtil.showToast(response.resultMessage);
                return false;
            }
        });
    }

    /**
     * 上传头像对象
     */
    private void uploadAvatar(String uploadToken) {
        Authorizer auth = new Authorizer();
        auth.setUploadToken(uploadToken);

        PutExtra extra = new PutExtra();
        extra.params = new HashMap<String, String>();
        // Adds a custom parameter x:a that is sent with the upload.
        extra.params.put("x:a", "头像");

        // The crop output is scaled to the inherited imageMaxWidth and imageMaxHeight and written
        // to a timestamped file, and that file is uploaded instead of the crop output.
        String savePath = SdcardManager.getPhotoFilePath() + "/" + "temp_" + System.currentTimeMillis() + ".jpg";
        final Bitmap bm = PictureUtil.getSmallBitmap(photoFile.getAbsolutePath(), imageMaxWidth, imageMaxHeight, savePath);

        // The remote key is img_ followed by a time suffix; the page receives this key in the
        // image URL.
        String uploadKey = "img_" + DateUtil.getTimeSuffix();
        IO.putFile(auth, uploadKey, new File(savePath), extra, new CallBack() {
            @Override
            public void onProcess(long current, long total) {
            }

            @Override
            public void onSuccess(UploadCallRet ret) {
                photoFile.delete();
                closeProgress();
                // Calls the page's uploadImage function with the image URL built from the returned
                // key and the scaled bitmap's width and height as strings.
                webView.loadUrl("javascript:uploadImage('http://avatar.homeapp.example/" + ret.getKey() + "', '" + bm.getWidth() + "' , '" + bm.getHeight() + "')");
            }

            @Override
            public void onFailure(CallRet ret) {
                closeProgress();
                showToast("上传失败");
            }
        });
    }

    /**
     * 打开分享对话框
     */
    private void showShareDialog(String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            // Only isShare equal to 1 opens the dialog; any other value does nothing, and a
            // missing key throws and is caught.
            int isShare = jsonObject.getInt("isShare");
            if (isShare == 1) {
                String imageUrl = jsonObject.getString("imageUrl");
                String content = jsonObject.getString("content");
                String title = jsonObject.getString("title");
                String pageUrl = jsonObject.getString("pageUrl");

                // Passes the title, content, page URL and image URL with labels for two share
                // targets, and the dialog title is a fixed invite text.
                ShareUtil shareUtil = new ShareUtil(this, title, content, pageUrl, imageUrl, "微信好友", "朋友圈");
                shareUtil.showShareDialog("邀请邻居");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
