/*
 * Handles custom push messages. For each one it reads the JSON extras, records a bubble in
 * BubbleCache for the company, tab and object ids, then posts BubbleRefresh on the default
 * EventBus so listening views can redraw their badges.
 */
package com.velvolix.mobileoa.oa.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvolix.mobileoa.oa.event.BubbleRefresh;
import com.velvolix.mobileoa.oa.utils.BubbleCache;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

/**
 * 推送消息：服务器推来的每条新审批、任务或汇报（tabId 1、2、3）记入气泡，看过后由详情页清除
 */
public class PushReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()))
		{
			// fastjson's getIntValue and getLongValue read a missing key as 0.
			JSONObject extra = JSON.parseObject(intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
			BubbleCache.addBubble(context, extra.getIntValue("companyId"), extra.getIntValue("tabId"), extra.getLongValue("objectId"));
			EventBus.getDefault().post(new BubbleRefresh());
		}
	}
}
