/*
 * Static entry points for account operations. Each one wraps its request, or a single string, in a
 * matching business entity and hands it with the caller's callback to BusinessExecutor.execute.
 * Most methods return nothing and discard the job key. sendGetInviteCode and sendGetWechatToken
 * instead return the key, and they are the only two that fill the entity's regula field rather
 * than passing a caller-built request.
 */
package com.zenrelin.huijia.business;

import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.business.account.BindWechatBusinessEntity;
import com.zenrelin.huijia.net.business.account.BindWechatRequest;
import com.zenrelin.huijia.net.business.account.FeedbackBusinessEntity;
import com.zenrelin.huijia.net.business.account.FeedbackRequest;
import com.zenrelin.huijia.net.business.account.GetWechatTokenBusinessEntity;
import com.zenrelin.huijia.net.business.account.GetWechatTokenRequest;
import com.zenrelin.huijia.net.business.account.InviteCodeBusinessEntity;
import com.zenrelin.huijia.net.business.account.InviteCodeGetBusinessEntity;
import com.zenrelin.huijia.net.business.account.InviteCodeGetRequest;
import com.zenrelin.huijia.net.business.account.InviteCodeRequest;
import com.zenrelin.huijia.net.business.account.MobileLoginBusinessEntity;
import com.zenrelin.huijia.net.business.account.MobileLoginRequest;
import com.zenrelin.huijia.net.business.account.PasswordLoginBusinessEntity;
import com.zenrelin.huijia.net.business.account.PasswordLoginRequest;
import com.zenrelin.huijia.net.business.account.RegisterBusinessEntity;
import com.zenrelin.huijia.net.business.account.RegisterRequest;
import com.zenrelin.huijia.net.business.account.ResetPasswordBusinessEntity;
import com.zenrelin.huijia.net.business.account.ResetPasswordRequest;
import com.zenrelin.huijia.net.business.account.SelectCityBusinessEntity;
import com.zenrelin.huijia.net.business.account.SelectCommunityBusinessEntity;
import com.zenrelin.huijia.net.business.account.SelectCommunityRequest;
import com.zenrelin.huijia.net.business.account.SetPasswordBusinessEntity;
import com.zenrelin.huijia.net.business.account.SetPasswordRequest;
import com.zenrelin.huijia.net.business.account.UpdateMobileBusinessEntity;
import com.zenrelin.huijia.net.business.account.UpdateMobileRequest;
import com.zenrelin.huijia.net.business.account.UpdateUserInfoBusinessEntity;
import com.zenrelin.huijia.net.business.account.UpdateUserInfoRequest;
import com.zenrelin.huijia.net.business.account.VerificationAddressBusinessEntity;
import com.zenrelin.huijia.net.business.account.VerificationAddressRequest;
import com.zenrelin.huijia.net.business.account.VerificationCodeBusinessEntity;
import com.zenrelin.huijia.net.business.account.VerificationCodeRequest;
import com.zenrelin.huijia.net.business.account.WechatLoginBusinessEntity;
import com.zenrelin.huijia.net.business.account.WechatLoginRequest;
import com.zenrelin.huijia.net.business.common.UploadTokenBusinessEntity;
import com.zenrelin.huijia.net.business.easemobs.HXLoginBusinessEntity;

public class AccountExecutor extends BusinessExecutor {

    /**
     * 微信登录
     */
    public static void executeWechatLogin(WechatLoginRequest request, IExecutorCallback callback) {
        // Like every void method here, this drops the job key from execute, so the callback is the
        // caller's only link to the result.
        WechatLoginBusinessEntity entity = new WechatLoginBusinessEntity(request);
        // execute wraps the entity in a NetJob and a SyncTask and starts the task with this
        // callback.
        execute(entity, callback);
    }

    /**
     * 获取验证码
     */
    public static void executeVerificationCode(VerificationCodeRequest request, IExecutorCallback callback) {
        // The caller's request is passed through as is; nothing is added to it here.
        VerificationCodeBusinessEntity entity = new VerificationCodeBusinessEntity(request);
        execute(entity, callback);
    }

    /**
     * 注册
     */
    public static void executeRegister(RegisterRequest request, IExecutorCallback callback) {
        RegisterBusinessEntity entity = new RegisterBusinessEntity(request);
        execute(entity, callback);
    }

    /**
     * 密码登录
     */
    public static void executePasswordLogin(PasswordLoginRequest request, IExecutorCallback callback) {
        PasswordLoginBusinessEntity entity = new PasswordLoginBusinessEntity(request);
        execute(entity, callback);
    }

    /**
     * 获取上传token
     */
    public static void executeUploadToken(IExecutorCallback callback) {
        // Built with no request, so the callback is the only caller input.
        UploadTokenBusinessEntity entity = new UploadTokenBusinessEntity();
        execute(entity, callback);
    }

    /**
     * 验证地址
     */
    public static void executeVerificationAddress(VerificationAddressRequest request, IExecutorCallback callback) {
        VerificationAddressBusinessEntity entity = new VerificationAddressBusinessEntity(request);
        execute(entity, callback);
    }

    /**
     * 填写邀请码
     */
    public static void executeInviteCode(InviteCodeRequest request, IExecutorCallback callback) {
        InviteCodeBusinessEntity entity = new InviteCodeBusinessEntity(request);
        execute(entity, callback);
    }

    /**
     * 重置密码
     */
    public static void executeResetPassword(ResetPasswordRequest request, IExecutorCallback callback) {
        // Reset and set password share this shape; which server operation runs depends only on the
        // entity type.
        ResetPasswordBusinessEntity entity = new ResetPasswordBusinessEntity(request);
        execute(entity, callback);
    }

    /**
     * 选择小区
     */
    public static void executeSelectCommunity(SelectCommunityRequest request, IExecutorCallback callback) {
        SelectCommunityBusinessEntity entity = new SelectCommunityBusinessEntity(request);
        execute(entity, callback);
    }

    /**
     * 修改个人信息
     */
    public static void executeUpdateUserInfo(UpdateUserInfoRequest request, IExecutorCallback callback) {
        UpdateUserInfoBusinessEntity entity = new UpdateUserInfoBusinessEntity(request);
        execute(entity, callback);
    }

    /**
     * 手机登录
     */
    public static void executeMobileLogin(MobileLoginRequest request, IExecutorCallback callback) {
        // Same shape as executePasswordLogin; only the request and entity types differ.
        MobileLoginBusinessEntity entity = new MobileLoginBusinessEntity(request);
        execute(entity, callback);
    }

    /**
     * 设置密码
     */
    public static void executeSetPassword(SetPasswordRequest request, IExecutorCallback callback) {
        SetPasswordBusinessEntity entity = new SetPasswordBusinessEntity(request);
        execute(entity, callback);
    }

    /**
     * 环信登录
     */
    public static void executeHXLogin(String hx_user_id, IExecutorCallback callback) {
        // The id goes straight into the entity constructor instead of through a request object.
        HXLoginBusinessEntity entity = new HXLoginBusinessEntity(hx_user_id);
        execute(entity, callback);
    }

    /**
     * 绑定微信
     */
    public static void executeBindWechat(BindWechatRequest request, IExecutorCallback callback) {
        BindWechatBusinessEntity entity = new BindWechatBusinessEntity(request);
        execute(entity, callback);
    }

    /**
     * 获取邀请码
     */
    public static String sendGetInviteCode(IExecutorCallback callback) {
        // The request is created empty; the only per-call input is the current user's id, set
        // below.
        InviteCodeGetRequest request = new InviteCodeGetRequest();
        InviteCodeGetBusinessEntity entity = new InviteCodeGetBusinessEntity(request);
        // getNewUser() is dereferenced, so a current user must exist before this is called; the id
        // comes from app state, not from the caller.
        entity.regula = EHomeApplication.getInstance().getNewUser().user_id;
        return execute(entity, callback);
    }

    /**
     * 修改手机
     */
    public static void executeUpdateMobile(UpdateMobileRequest request, IExecutorCallback callback) {
        UpdateMobileBusinessEntity entity = new UpdateMobileBusinessEntity(request);
        execute(entity, callback);
    }

    /**
     * 发送意见反馈
     */
    public static void executeFeedback(FeedbackRequest request, IExecutorCallback callback) {
        FeedbackBusinessEntity entity = new FeedbackBusinessEntity(request);
        execute(entity, callback);
    }

    /**
     * 选择城市
     */
    public static void executeSelectCity(IExecutorCallback callback) {
        // Like executeUploadToken, no request is built and only the callback is supplied.
        SelectCityBusinessEntity entity = new SelectCityBusinessEntity();
        execute(entity, callback);
    }

    /**
     * 发送获取微信token
     */
    public static String sendGetWechatToken(String code, IExecutorCallback callback) {
        // The request is created empty; code reaches the entity only through regula.
        GetWechatTokenBusinessEntity entity = new GetWechatTokenBusinessEntity(new GetWechatTokenRequest());
        entity.regula = code;
        // One of the two methods here that hand back the job key.
        return execute(entity, callback);
    }
}
