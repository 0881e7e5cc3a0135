/*
 * Places an order for the logged-in user by sending an apply request through ActiveExecutor, the
 * way the apply screen sends it. It then blocks until the callback answers and fails the test if
 * the apply failed, so callers always get a real order id.
 */
package com.zenrelin.huijia.active;

import static org.junit.Assert.assertFalse;

import com.zenrelin.huijia.AppTest;
import com.zenrelin.huijia.business.ActiveExecutor;
import com.zenrelin.huijia.business.IExecutorCallback;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.active.ActiveApplyRequest;
import com.zenrelin.huijia.net.business.active.ActiveApplyResponse;

/** Test set-up: an apply sent the way ActiveApplyActivity sends it, for the logged-in user of community 1. */
final class Orders extends AppTest {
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
        // A one-element array lets the anonymous callback hand back its result; null means no
        // answer has arrived yet.
        final String[] orderId = new String[1];
        ActiveExecutor.executeActiveApply(request, new IExecutorCallback() {
            @Override
            public void success(ResponseData responseData) {
                orderId[0] = ((ActiveApplyResponse) responseData.responseBean).data.order_id;
            }

            @Override
            public boolean fail(ResponseData responseData) {
                // The "failed: " prefix carries the server's message into the assertion below, so
                // a failed apply shows why.
                orderId[0] = "failed: " + responseData.resultMessage;
                return true;
            }
        });
        // The callback arrives asynchronously, so the test polls until one of the two branches has
        // written the slot.
        waitFor("apply " + activityId, () -> orderId[0] != null);
        assertFalse(orderId[0], orderId[0].startsWith("failed"));
        return orderId[0];
    }
}
