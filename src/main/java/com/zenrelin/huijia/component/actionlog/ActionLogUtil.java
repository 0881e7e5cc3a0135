/*
 * Records user actions as analytics events and uploads them in batches. logAction hands a task to
 * LogExcuetor. The task reports the event to Baidu StatService, fills in the time, user and
 * session fields, and stores it through DBEventUtil. It then asks checkLogCollector whether to
 * upload. An upload reads the stored rows, turns them back into LogEventModel objects, and posts
 * them in one ActionLogPostRequest through LogExcuetor.sendLog. The isSending flag is shared
 * between the check and the request callbacks, so no new batch starts while one is still waiting
 * for a reply.
 */
package com.zenrelin.huijia.component.actionlog;

import android.app.Activity;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.zenrelin.huijia.business.LogExcuetor;
import com.zenrelin.huijia.component.task.ASyncExcute;
import com.zenrelin.huijia.component.task.BusinessCallback;
import com.zenrelin.huijia.db.business.DBEventUtil;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.business.log.ActionLogPostRequest;
import com.zenrelin.huijia.net.business.log.model.LogEventModel;
import com.zenrelin.huijia.net.business.log.model.LogUserModel;
import com.zenrelin.huijia.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class ActionLogUtil {

    /**
     * Set to true only inside checkLogCollector and cleared in the success and fail callbacks. It
     * is volatile so the clear made by a callback is seen by the thread that runs the next check.
     */
    private static volatile boolean isSending = false;

    public static void logPage(int pageID) {

    }

    /**
     * Queues the work instead of running it on the caller's thread. A null eventModel skips the
     * Baidu report and the storage step, but the upload check still runs.
     */
    public static void logAction(final Activity activity, final LogEventModel eventModel) {
        ASyncExcute task = new ASyncExcute() {
            @Override
            public void excute(Object obj) {
                if(eventModel!=null){
                    // The Baidu event id joins pid and action, and the label is the action alone.
                    // For example, pid 3 and action 7 give id "3_7", label "7" and count 1.
                    StatService.onEvent(activity, String.valueOf(eventModel.pid) + "_" + String.valueOf(eventModel.action), String.valueOf(eventModel.action), 1);
                    // These fields are overwritten just before storage, so any values the caller
                    // set in them are replaced.
                    eventModel.time = DateUtil.getCurrentDateTime("yyyy-MM-dd HH:mm:ss");
                    eventModel.user_status = EHomeApplication.getInstance().getUserLoginStatus();
                    eventModel.vid = EHomeApplication.getInstance().getHardwareSymbol();
                    eventModel.uid = EHomeApplication.getInstance().getNewUser().user_id;
                    eventModel.ses_id = EHomeApplication.getInstance().getUUID();
                    // The event is stored before the threshold check below, so the event just
                    // written counts toward the batch size.
                    writeLogToLocalIO(eventModel);
                }
                // 检查是否要发送
                if (checkLogCollector()) {
                    ActionLogUtil.doUplaod();
                }
            }
        };
        LogExcuetor.writeEvent(task);
    }
    public static void writeLogToLocalIO(LogEventModel eventModel){
        DBEventUtil.insertEvent(eventModel);
    }

    /**
     * The test and the setting of isSending happen under one class lock, so two tasks cannot both
     * see false and both start an upload. The size limit is strict: 15 stored events do not
     * trigger an upload, and 16 do.
     */
    public static boolean checkLogCollector() {
        synchronized (ActionLogUtil.class) {
            if (!isSending && DBEventUtil.getCurrentEventSize() > 15) {
                isSending = true;
                return true;
            }
            return false;
        }
    }

    public static void doUplaod() {
        send(DBEventUtil.getEventList());

    }

    /**
     * An empty or null list sends nothing. Each pair's second element is the stored JSON text,
     * which is parsed back into a LogEventModel.
     */
    private static void send(final List<Pair<Integer, String>> eventList) {
        if (eventList != null && eventList.size() > 0) {
            final ActionLogPostRequest request = new ActionLogPostRequest();
            request.version = "2";
            request.user = buildLogUserModel();
            List<LogEventModel> events = new ArrayList<LogEventModel>();
            for(Pair<Integer,String> temp:eventList){
                events.add(JSON.parseObject(temp.second, LogEventModel.class));
            }

            request.events = events;

            BusinessCallback businessCallback = new BusinessCallback() {
                @Override
                public boolean success(int requestID, ResponseData response) {
                    // On success, the same list that was read before sending is passed to
                    // deleteEvent. On failure nothing is deleted, so those rows are still stored
                    // when a later check triggers another upload.
                    DBEventUtil.deleteEvent(eventList);
                    isSending = false;
                    return false;
                }

                @Override
                public boolean fail(int requestID, ResponseData response) {
                    isSending = false;
                    return false;
                }
            };
            LogExcuetor.sendLog(request,businessCallback);
        }
    }
    /**
     * Builds a fresh snapshot of device, user and location values for each request.
     */
    private static LogUserModel buildLogUserModel(){
        LogUserModel logUser = new LogUserModel();
        logUser.vid = EHomeApplication.getInstance().getHardwareSymbol();
        logUser.uid = EHomeApplication.getInstance().getNewUser().user_id;
        logUser.dev_os = "android";
        logUser.dev_id = EHomeApplication.getInstance().getIMEI();
        logUser.app_version = EHomeApplication.getInstance().getAppVersionName();
        logUser.app_channel = "";//渠道号，代码写死
        logUser.user_status = EHomeApplication.getInstance().getUserLoginStatus();
        logUser.lat = EHomeApplication.getInstance().getLocationLatitude();
        logUser.lng = EHomeApplication.getInstance().getLocationLongitude();
        return logUser;
    }

}
