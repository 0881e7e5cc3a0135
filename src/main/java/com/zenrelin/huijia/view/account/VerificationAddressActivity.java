/*
 * Lets a user submit proof of address. The user takes a photo with the camera or picks one from
 * the gallery, and it is cropped to a square of at most 750×750 in a local file; the community
 * comes from the current user or is chosen on another screen. On commit, a chain of callbacks runs
 * checkEnter, getUploadToken, uploadImage and then doVerificationAddress: it fetches an upload
 * token, uploads the cropped file and sends the resulting image URL with the typed address and
 * community id. onActivityResult fills in the shared state these steps read: photoFile, photoUri
 * and community. On success the returned user data is saved and the activity finishes with
 * RESULT_OK.
 */
package com.zenrelin.huijia.view.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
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
import com.zenrelin.huijia.component.entity.Community3;
import com.zenrelin.huijia.component.entity.UploadBucket;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.account.VerificationAddressRequest;
import com.zenrelin.huijia.net.business.account.VerificationAddressResponse;
import com.zenrelin.huijia.net.business.common.UploadTokenResponse;
import com.zenrelin.huijia.third.crop.Crop;
import com.zenrelin.huijia.third.view.ActionSheet;
import com.zenrelin.huijia.util.DateUtil;
import com.zenrelin.huijia.util.SdcardManager;
import com.zenrelin.huijia.view.account.componet.AccountViewUtils;

import java.io.File;
import java.util.HashMap;

public class VerificationAddressActivity extends BaseActivity {

    /**
     * Boolean extra read in initView with a default of true, so the skip button is hidden only
     * when the caller passes false explicitly.
     */
    public static final String INTENT_IS_SHOW_NO_VERIFICATION_BUTTON = "intentShowNoVerificationButton";

    /**
     * Fixed name in the photo directory for the crop output, so every new crop overwrites the
     * previous one; onDestroy deletes this file.
     */
    private static final String PHOTO_FILE_NAME = "backgroud.jpg";
    /**
     * The camera writes its full-size capture here before it is cropped into PHOTO_FILE_NAME.
     */
    private static final String CAMERA_FILE_NAME = "backgroud_temp.jpg";

    /**
     * Request codes that onActivityResult uses to tell the camera, gallery, crop and
     * community-selection results apart.
     */
    private static final int REQUEST_PHOTO_CAMERA = 1;
    private static final int REQUEST_PHOTO_GALLERY = 2;
    private static final int REQUEST_PHOTO_CUT = 3;
    private static final int REQUEST_SELECT_COMMUNITY = 4;

    private ImageView ivImage;
    private ImageView ivGuide;
    private EditText etAddress;
    private TextView tvCommunity;

    /**
     * photoFile is the file that gets uploaded, while photoUri is set only by a crop result and is
     * what checkEnter tests for.
     */
    private File photoFile;
    private File tempFile;
    private Uri photoUri;
    /**
     * Stays null until it is prefilled in onCreate or chosen on the selection screen;
     * doVerificationAddress sends its id.
     */
    private Community3 community;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verification_address2);
        pageID = 9;
        StatService.onEvent(this, "Log_ver_address_1.6", "住址认证", 1);
        // Prefills only when the user's community_id is something other than "0"; "0" leaves
        // community null and the label unset.
        if(!"0".equals(EHomeApplication.getInstance().getNewUser().community_id)) {
            community = new Community3();
            community.community_id = EHomeApplication.getInstance().getNewUser().community_id;
            community.name = EHomeApplication.getInstance().getNewUser().community_name;
        }
        initView();
    }

    @Override
    protected void onLeftTitleImageButtonClick() {
        logAction(102);
        super.onLeftTitleImageButtonClick();
    }

    private void initView(){
        initTitleView(Boolean.TRUE, Boolean.FALSE, "上传住址凭证");
        ivImage = (ImageView) findViewById(R.id.iv_verification_address2_image);
        ivGuide = (ImageView) findViewById(R.id.iv_verification_address2_guide);
        etAddress = (EditText) findViewById(R.id.et_verification_address_address);
        tvCommunity = (TextView) findViewById(R.id.tv_verification_address_community);
        findViewById(R.id.btn_verification_address2_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logAction(11);
                checkEnter();
            }
        });
        ivGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide overlay is dismissed by tapping it and shown again by the help icon
                // further down.
                ivGuide.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.ll_verification_address2_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPictureDialog();
            }
        });
        findViewById(R.id.ll_verification_address_community).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes false for both isUpdateUserInfo and isShowCity; the chosen community
                // comes back through onActivityResult with REQUEST_SELECT_COMMUNITY.
                AccountViewUtils.toSelectCommunity(VerificationAddressActivity.this, Boolean.FALSE, Boolean.FALSE, REQUEST_SELECT_COMMUNITY);
            }
        });
        findViewById(R.id.btn_verification_address_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logAction(8);
                // Skipping also returns RESULT_OK, the same result code as a successful
                // submission.
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.iv_verification_address_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivGuide.setVisibility(View.VISIBLE);
            }
        });
        if (community != null){
            tvCommunity.setText(community.name);
            // Clears the label's compound drawables once a community name is shown, both here and
            // after a selection.
            tvCommunity.setCompoundDrawables(null, null, null, null);
        }
        if(!getIntent().getBooleanExtra(INTENT_IS_SHOW_NO_VERIFICATION_BUTTON, true)){
            findViewById(R.id.btn_verification_address_no).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        if(photoFile != null && photoFile.exists()){
            photoFile.delete();
        }
        super.onDestroy();
    }

    private void checkEnter(){
        // A photo that was taken or picked but never cropped leaves photoUri null and is rejected
        // here.
        if (photoUri == null){
            showToast("请选择验证照片");
            return ;
        }
        // The check uses the label text, not the community field.
        String communityName = tvCommunity.getText().toString();
        if (TextUtils.isEmpty(communityName)) {
            showToast("请选择小区");
            return;
        }
        // The dialog stays up through the token and upload steps; uploadImage's failure path and
        // the request's success path close it.
        showProgressDialog();
        getUploadToken();
    }

    private void doVerificationAddress(String imagePath){
        VerificationAddressRequest verificationAddressRequest = new VerificationAddressRequest();
        verificationAddressRequest.address_image = imagePath;
        verificationAddressRequest.family_address = etAddress.getText().toString();
        verificationAddressRequest.community_id = community.community_id;
        AccountExecutor.executeVerificationAddress(verificationAddressRequest, getBaseExcutorCallback(new IExecutorCallback() {
            @Override
            public void success(ResponseData responseData) {
                closeProgress();
                // Saves the returned user data before finishing, so the caller sees the updated
                // user once it gets RESULT_OK.
                VerificationAddressResponse verificationAddressResponse = (VerificationAddressResponse) responseData.responseBean;
                saveUserJson(verificationAddressResponse.data);
                showToast("申请成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public boolean fail(ResponseData responseData) {
                return false;
            }
        }));
    }

    private void getUploadToken(){
        AccountExecutor.executeUploadToken(getBaseExcutorCallback(new IExecutorCallback() {
            @Override
            public void success(ResponseData responseData) {
                UploadTokenResponse uploadTokenResponse = (UploadTokenResponse) responseData.responseBean;
                // Only the images bucket from the token response is used for the upload.
                uploadImage(uploadTokenResponse.data.bucket_images);
            }

            @Override
            public boolean fail(ResponseData responseData) {
                return false;
            }
        }));
    }

    private void uploadImage(final UploadBucket uploadBucket){
        final Authorizer auth = new Authorizer();
        auth.setUploadToken(uploadBucket.uptoken);
        PutExtra extra = new PutExtra();
        extra.params = new HashMap<String, String>();
        // Attaches one custom parameter with a fixed label to the upload.
        extra.params.put("x:a", "地址验证");
        // The upload key is "img_" followed by DateUtil's time suffix.
        String imagFileName = "img_" + DateUtil.getTimeSuffix();
        IO.putFile(auth, imagFileName, photoFile, extra, new CallBack() {
            @Override
            public void onProcess(long current, long total) {
            }
            @Override
            public void onSuccess(UploadCallRet uploadCallRet) {
                // The stored URL is the bucket's website string with the returned key appended and
                // no separator added, so for key "img_1" the result is the website followed
                // directly by "img_1".
                doVerificationAddress(uploadBucket.website + uploadCallRet.getKey());
            }
            @Override
            public void onFailure(CallRet callRet) {
                closeProgress();
                // Shows the raw response text from the failed upload as the toast.
                showToast(callRet.getResponse());
            }
        });
    }

    private void showPictureDialog(){
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(getResources().getStringArray(R.array.select_photo_items))
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Index 0 opens the camera and 1 the gallery, following the order of
                        // select_photo_items; any other index does nothing.
                        if(index == 0)
                            toTakePhoto();
                        else if(index == 1)
                            toAlbum();
                    }
                }).show();
    }

    private void toTakePhoto(){
        // The path is fixed, so each capture overwrites the last one.
        tempFile = new File(SdcardManager.getPhotoFilePath(), CAMERA_FILE_NAME);
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes to tempFile, which is why the camera branch of
        // onActivityResult reads the file instead of the result Intent.
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intentCamera, REQUEST_PHOTO_CAMERA);
    }

    private void toAlbum(){
        Crop.pickImage(this, REQUEST_PHOTO_GALLERY);
    }

    private void beginCrop(Uri source) {
        photoFile = new File(SdcardManager.getPhotoFilePath(), PHOTO_FILE_NAME);
        Uri outputUri = Uri.fromFile(photoFile);
        // The crop result comes back under REQUEST_PHOTO_CUT, and its output is written to
        // photoFile.
        new Crop(source).output(outputUri).asSquare().withMaxSize(750, 750).start(this, REQUEST_PHOTO_CUT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the previous photo and community stay in place.
        if(resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PHOTO_GALLERY) {
                if(data != null) {
                    Uri uri = data.getData();
                    beginCrop(uri);
                }
            } else if (requestCode == REQUEST_PHOTO_CAMERA){
                // tempFile can be null if the activity was recreated while the camera was open; it
                // is rebuilt from the same fixed name.
                if(tempFile == null) {
                    tempFile = new File(SdcardManager.getPhotoFilePath(), CAMERA_FILE_NAME);
                }
                if(tempFile.exists()){
                    Uri uri = Uri.fromFile(tempFile);
                    beginCrop(uri);
                } else {
                    showToast("获取照片失败");
                }
            } else if (requestCode == REQUEST_PHOTO_CUT) {
                try {
                    photoUri = Crop.getOutput(data);
                    // Rebuilt the same way as tempFile when it is null after recreation, so the
                    // upload still finds the crop output.
                    if(photoFile == null) {
                        photoFile = new File(SdcardManager.getPhotoFilePath(), PHOTO_FILE_NAME);
                    }
                    // The crop reuses one file name, so the ImageView is first cleared and then
                    // given the URI, which makes it reload the new contents.
                    ivImage.setImageURI(null);
                    ivImage.setImageURI(photoUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_SELECT_COMMUNITY){
                // Replaces any prefilled community with the one returned under "dataCommunity".
                community = (Community3) data.getSerializableExtra("dataCommunity");
                tvCommunity.setText(community.name);
                tvCommunity.setCompoundDrawables(null, null, null, null);
            }
        }
    }

}
