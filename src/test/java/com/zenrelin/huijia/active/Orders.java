package com.zenrelin.huijia.active;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenrelin.huijia.business.ActiveExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.active.ActiveApplyRequest;
import com.zenrelin.huijia.net.business.active.ActiveApplyResponse;

/** Test set-up: an apply sent the way ActiveApplyActivity sends it, for the logged-in user of community 1. */
final class Orders {
    private Orders() {
    }

    /** Applies for an option of an activity; returns the order id. */
    static String place(String activityId, String optionId) {
        ActiveApplyRequest request = new ActiveApplyRequest();
        request.activity_id = activityId;
        request.option_id = optionId;
        request.name = "张阿姨";
        request.mobile = "13800000001";
        request.address = "3号楼502室";
        request.community_id = "1";
        request.coupon_id = "";
        final String[] orderId = new String[1];
        ActiveExecutor.executeActiveApply(request, new IExecutorCallback() {
            @Override
            public void success(ResponseData responseData) {
                orderId[0] = ((ActiveApplyResponse) responseData.responseBean).data.order_id;
            }

            @Override
            public boolean fail(ResponseData responseData) {
                orderId[0] = "failed: " + responseData.resultMessage;
                return true;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (orderId[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (orderId[0] == null || orderId[0].startsWith("failed")) {
            fail("apply " + activityId + ": " + orderId[0]);
        }
        return orderId[0];
    }
}
