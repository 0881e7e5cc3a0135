/*
 * Static entry points for activity, coupon, order and payment calls. Each builds the matching
 * business entity from either a request object or a single id string and hands it, with the
 * callback, to BusinessExecutor.execute; none returns the job key. The order detail, cancel and
 * both payment methods, plus activity remind, take a bare id instead of a request.
 */
package com.zenrelin.huijia.business;

import com.zenrelin.huijia.net.business.active.ActiveApplyBusinessEntity;
import com.zenrelin.huijia.net.business.active.ActiveApplyRequest;
import com.zenrelin.huijia.net.business.active.ActiveDetailBusinessEntity;
import com.zenrelin.huijia.net.business.active.ActiveDetailRequest;
import com.zenrelin.huijia.net.business.active.ActiveInviteNeighborBusinessEntity;
import com.zenrelin.huijia.net.business.active.ActiveInviteNeighborRequest;
import com.zenrelin.huijia.net.business.active.ActiveRemindBusinessEntity;
import com.zenrelin.huijia.net.business.active.ActivitiesBusinessEntity;
import com.zenrelin.huijia.net.business.active.ActivitiesRequest;
import com.zenrelin.huijia.net.business.active.EstablishBusinessEntity;
import com.zenrelin.huijia.net.business.active.EstablishRequest;
import com.zenrelin.huijia.net.business.pay.AliPayBusinessEntity;
import com.zenrelin.huijia.net.business.pay.CouponCountBusinessEntity;
import com.zenrelin.huijia.net.business.pay.CouponCountRequest;
import com.zenrelin.huijia.net.business.pay.OrderCancelBusinessEntity;
import com.zenrelin.huijia.net.business.pay.OrderDetailBusinessEntity;
import com.zenrelin.huijia.net.business.pay.WechatPayBusinessEntity;

public class ActiveExecutor extends BusinessExecutor {
    /**
     * 活动列表
     */
    public static void executeActiveList(ActivitiesRequest request, IExecutorCallback callBack) {
        // The request is passed through unchanged, and the job key from execute is dropped.
        ActivitiesBusinessEntity entity = new ActivitiesBusinessEntity(request);
        execute(entity, callBack);
    }

    /**
     * 活动详情
     */
    public static void executeActiveDetail(ActiveDetailRequest request, IExecutorCallback callBack) {
        ActiveDetailBusinessEntity entity = new ActiveDetailBusinessEntity(request);
        execute(entity, callBack);
    }

    /**
     * 活动申请
     */
    public static void executeActiveApply(ActiveApplyRequest request, IExecutorCallback callBack) {
        ActiveApplyBusinessEntity entity = new ActiveApplyBusinessEntity(request);
        execute(entity, callBack);
    }

    /**
     * 优惠券数量
     */
    public static void executeCouponCount(CouponCountRequest request, IExecutorCallback callBack) {
        // Coupon count sits beside the activity calls and follows the same request-in,
        // callback-out shape.
        CouponCountBusinessEntity entity = new CouponCountBusinessEntity(request);
        execute(entity, callBack);
    }

    /**
     * 订单详情
     */
    public static void executeOrderDetail(String order_id, IExecutorCallback callBack) {
        // The order id goes straight into the entity constructor; no request object is built.
        OrderDetailBusinessEntity entity = new OrderDetailBusinessEntity(order_id);
        execute(entity, callBack);
    }

    /**
     * 取消订单
     */
    public static void executeOrderCancel(String order_id, IExecutorCallback callBack) {
        // Same id-only shape as executeOrderDetail; the entity type alone decides that the order
        // is cancelled.
        OrderCancelBusinessEntity entity = new OrderCancelBusinessEntity(order_id);
        execute(entity, callBack);
    }

    /**
     * 支付宝支付
     */
    public static void executeAliPay(String order_id, IExecutorCallback callBack) {
        // Only the entity class separates this from executeWechatPay; both take just the order id.
        AliPayBusinessEntity entity = new AliPayBusinessEntity(order_id);
        execute(entity, callBack);
    }

    /**
     * 微信支付
     */
    public static void executeWechatPay(String order_id, IExecutorCallback callBack) {
        WechatPayBusinessEntity entity = new WechatPayBusinessEntity(order_id);
        execute(entity, callBack);
    }

    /**
     * 活动提醒
     */
    public static void executeActiveRemind(String active_id, IExecutorCallback callBack) {
        // Takes only the activity id, like the order calls above.
        ActiveRemindBusinessEntity entity = new ActiveRemindBusinessEntity(active_id);
        execute(entity, callBack);
    }

    /**
     * 活动邀请邻居
     */
    public static void executeInviteNeighbor(ActiveInviteNeighborRequest request, IExecutorCallback callBack) {
        ActiveInviteNeighborBusinessEntity entity = new ActiveInviteNeighborBusinessEntity(request);
        execute(entity, callBack);
    }

    /**
     * 私家定制
     */
    public static void executeEstablish(EstablishRequest request, IExecutorCallback callBack) {
        EstablishBusinessEntity entity = new EstablishBusinessEntity(request);
        execute(entity, callBack);
    }
}
