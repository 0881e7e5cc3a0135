/*
 * Runs one or more BusinessEntity requests in order on a pool thread under a key built from their
 * URL suffixes, and reduces them to one ResponseData. An optional BusinessCallback sees each
 * response and can stop the sequence early. The last response collected, or a synthetic failure
 * when none was collected, is normalised into result and resultMessage fields that
 * SyncTask.excueteCallBack later dispatches on.
 */
package com.zenrelin.huijia.component.task;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.ResponseData;
import com.zenrelin.huijia.net.ServiceConnector;
import com.zenrelin.huijia.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 网络作业任务:建立网络连接并返回结果(优化使用)
 */
public class NetJob extends WorkJob {

	/**
	 * Stays the empty list when the constructor gets null or no requests; the job then finishes
	 * with the synthetic 253 failure.
	 */
	private List<BusinessEntity> requestList = new ArrayList<BusinessEntity>();

	private List<ResponseData> responseData = new ArrayList<ResponseData>();
	private BusinessCallback serverThreadCallback;// 服务器事件回调

	public NetJob(List<BusinessEntity> beanList) {
		super();
		if(beanList != null &&beanList.size()>0) {
			this.requestList = beanList;
		}
		//实例化KEY
		this.generateKey();
	}
	
	public NetJob(BusinessEntity ... beanList) {
		super();
		if(beanList != null &&beanList.length>0) {
			Collections.addAll(this.requestList,beanList);
		}
		//实例化KEY
		this.generateKey();
	}

	@Override
	public void generateKey() {
		this.needsync = true;
		this.setPriorty(HJThreadPool.Priority.HIGH);
		String hashKey = "";
		if(requestList != null &&requestList.size()>0) {
			for(BusinessEntity bean :requestList) {
				hashKey +=bean.url_subfix;
			}
		}
		// A timestamp and sequence suffix keeps keys distinct for identical request lists, e.g.
		// "a/b/_1700000000000_7", also for jobs made in the same millisecond.
		mKey = hashKey + '_' + System.currentTimeMillis() + '_' + sKeySeq.incrementAndGet();
	}

	@Override
	public void excute() {
		if(requestList != null &&requestList.size()>0) {
			try {
				// Each request is sent with this job's key; later requests are not sent if an
				// earlier one is cut short.
				for(int i = 0 ; i<this.requestList.size();i++) {
					ResponseData requestData = ServiceConnector.sendService(this.requestList.get(i), this.requestList.get(i).clzResponse,this.mKey);
					// Once the pool no longer holds a result queue for this key, nobody is
					// waiting, so collected responses are dropped and the loop stops.
					if(HJThreadPool.getInstance().getResultQueue(mKey) == null ){
						this.responseData = null;
						break;
					}
					this.responseData.add(requestData);
					if(serverThreadCallback != null) {
						boolean flag = true;
						// netResult 0 means the network call itself succeeded; any other value
						// goes to fail.
						if(requestData.netResult == 0) {
							flag =  serverThreadCallback.success(i,requestData);
						}else {
							flag =  serverThreadCallback.fail(i,requestData);
						}
						if(!flag){
							break;
						}
					}
				}
			} catch(Exception e) {
				LogUtil.logError("", e);
			}
		}
		// Runs even after an exception, using whatever responses were collected before it.
		finish(buildResponseData(responseData));
	}

	private ResponseData buildResponseData(List<ResponseData> responseEntity) {
		ResponseData rd = null;
		if(responseData != null &&responseData.size()>0){
			//取最后返回的处理结果
			rd = responseEntity.get(responseEntity.size()-1);
		}else{
			rd = new ResponseData();
			// 253 marks that no response was collected at all, either from an empty request list
			// or from a dropped result.
			rd.netResult = 253;
		}
		String message = "";
		int result = 0;
		// For a network success, result stays 0 unless the server bean code is 1100 or 1002, which
		// are copied into result along with the server message.
		if(rd.netResult == 0) {
			if(rd.responseBean != null) {
				if(rd.responseBean.code == 1100){
					result=1100;
					message = rd.responseBean.message;
				}else if(rd.responseBean.code == 1002){
					result=1002;
					message =rd.responseBean.message;
				}
			}
		}else {
			rd.responseBean = null;
			switch (rd.netResult) {
			case 251:
				message="系统繁忙，请稍后重试";
				break;

			case 252:
				message="无可用网络";
				break;
			case 253:
				message="系统繁忙，请稍后重试";
				break;
			case 254:
				message="系统繁忙，请稍后重试";
				break;
			case 255:
				message="网络超时";
				break;
			default:
				message="系统繁忙，请稍后重试";
				break;
			}
			// The code is appended to the message, so netResult 252 gives "无可用网络(252)" and an
			// unknown 300 gives "系统繁忙，请稍后重试(300)"; result 1 then routes to fail.
			message = message + "("+rd.netResult+")";
			result = 1;
		}
		rd.result = result;
		rd.resultMessage = message;
		return rd;
	}

	/**
	 * Uses netResult 255, the code the mapping above treats as a network timeout, without the code
	 * suffix in the message.
	 */
	public static ResponseData  buildTimeOutModel() {
		ResponseData data = new ResponseData();
		data.result = 1;
		data.netResult = 255;
		data.resultMessage = "网络超时";
		data.responseBean = null;
		return data;
	}

	@Override
	public void finish(ResponseData responseData) {
		super.finish(responseData);
	}
	
	public void setServerThreadCallback(BusinessCallback callback){
		this.serverThreadCallback = callback;
	}

}
