/*
 * Holds a set of page addresses as string fields. Each starts as an empty string, so callers read
 * "" rather than null until a value is assigned. PublicDataModel keeps one of these in its
 * page_list field. clone copies the object through the parent clone.
 */
package com.zenrelin.huijia.net.business.common.model;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class PageListModel extends BusinessBean {
    /**
     * 协议
     */
    public String agreement = "";
    /**
     * app下载地址
     */
    public String download = "";
    /**
     * 邀请码
     */
    public String invite = "";
    /**
     * 成为志愿者宣传页
     */
    public String volunteer = "";
    /**
     * 志愿者活动宣传页
     */
    public String activity = "";
    /**
     * 邀请邻居宣传页
     */
    public String inviteneighbor = "";
    /**
     * 爱心超市宣传页
     */
    public String love = "";
    /**
     * 支持团体说明页
     */
    public String org = "";
    /**
     * 用户认证说明页
     */
    public String userverify = "";
    /**
     * 活动
     */
    public String adminactivity = "";
    /**
     * 申请志愿者显示的支持相关（“只有申请了志愿者的用户才是活的志愿者积分，才是有爱的志愿者”）
     */
    public String applyvolunteer = "";
    /**
     * Defaults to an empty string like every other field here.
     */
    public String giftvolunteer = "";
    /**
     * 我的钱包页面
     */
    public String my_wallet_url = "";
    /**
     * 我的订单页面
     */
    public String my_order_url = "";
    /**
     * 优惠券
     */
    public String coupon_url = "";


    @Override
    public PageListModel clone() {
        // Left null when the parent clone throws, so callers must handle a null result. This
        // method copies no field by hand, so every field of the copy is whatever super.clone()
        // produces.
        PageListModel cloneObject = null;
        try {
            cloneObject = ((PageListModel) super.clone());
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
