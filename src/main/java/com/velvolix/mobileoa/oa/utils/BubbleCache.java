/*
 * Tracks, per company, which object ids should show a badge on three tabs. They are stored as one
 * JSON array of BubbleEntity under the "bubble" preference key. Every public method first reparses
 * that string into the static list when it is non-empty, so preferences hold the real state. Add
 * and remove then write the whole array back, and the count methods read through getBubbleEntity.
 */
package com.velvolix.mobileoa.oa.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velvolix.mobileoa.oa.entity.BubbleEntity;

import java.util.ArrayList;
import java.util.List;

public class BubbleCache
{

	/**
	 * Working copy; when the stored string is empty, methods keep whatever this already holds from
	 * earlier calls.
	 */
	private static List<BubbleEntity> bubbleEntities = new ArrayList<BubbleEntity>();

	/**
	 * Adds objectId to list 1 approval, 2 task or 3 report of companyId, creating the company
	 * entry if none matches. Ids are not deduplicated; any other tabId adds nothing but still
	 * saves.
	 */
	public static void addBubble(Context context, int companyId, int tabId,
			long objectId)
	{
		String entityStr = (String) PreferencesUtils
				.getValue(context, "bubble", "");
		if (!entityStr.equals(""))
		{
			bubbleEntities = JSON.parseArray(entityStr, BubbleEntity.class);
		} else
		{
			// With nothing stored, a company 0 placeholder is appended before the search.
			BubbleEntity bentity = new BubbleEntity();
			bentity.setCompanyId(0);
			List<Long> longs = new ArrayList<Long>();

			bentity.setApprovalBubbleIds(longs);
			bentity.setTaskBubbleIds(longs);
			bentity.setReportBubbleIds(longs);

			bubbleEntities.add(bentity);
		}

		// Every matching entry gets the id, not only the first.
		boolean haveCompanyId = false;

		for (int i = 0; i < bubbleEntities.size(); i++)
		{
			if (bubbleEntities.get(i).getCompanyId() == companyId)
			// 缓存中的 companyid 和即将添加的 companyid一样
			{
				haveCompanyId = true;

				switch (tabId)
				{
				case 1:
				// 我的审批

					bubbleEntities.get(i).getApprovalBubbleIds()
							.add(objectId);

					break;

				case 2:
				// 我的任务
					bubbleEntities.get(i).getTaskBubbleIds()
							.add(objectId);
					break;

				case 3:
				// 我的汇报

					bubbleEntities.get(i).getReportBubbleIds()
							.add(objectId);

					break;
				}
			}
		}
		// 没有相同的 company放入缓存，需要新建集合添加映射
		if(!haveCompanyId){
			
			// Appended last, then found by the loop below, which adds the id to it.
			BubbleEntity bubble = new BubbleEntity();
			
			bubble.setCompanyId(companyId);
			
			bubbleEntities.add(bubble);

			for (int i = 0; i < bubbleEntities.size(); i++)
			{
				if (bubbleEntities.get(i).getCompanyId() == companyId)
				{

					switch (tabId)
					{
					case 1:
					// 我的审批

						bubbleEntities.get(i).getApprovalBubbleIds()
								.add(objectId);

						break;

					case 2:
					// 我的任务
						bubbleEntities.get(i).getTaskBubbleIds()
								.add(objectId);
						break;

					case 3:
					// 我的汇报

						bubbleEntities.get(i).getReportBubbleIds()
								.add(objectId);

						break;
					}
				}
			}
			
		}

		PreferencesUtils.putValue(context, "bubble",
				JSON.toJSONString(bubbleEntities));

	}

	/**
	 * Deletes every occurrence of objectId from that tab's list for each matching company, then
	 * saves even when nothing changed.
	 */
	public static void removeBubble(Context context, int companyId,
			int tabId, long objectId)
	{
		String entityStr = (String) PreferencesUtils
				.getValue(context, "bubble", "");
		if (!entityStr.equals(""))
		{
			bubbleEntities = JSON.parseArray(entityStr, BubbleEntity.class);
		} else
		{
			BubbleEntity bentity = new BubbleEntity();
			bentity.setCompanyId(0);
			List<Long> longs = new ArrayList<Long>();

			bentity.setApprovalBubbleIds(longs);
			bentity.setTaskBubbleIds(longs);
			bentity.setReportBubbleIds(longs);

			bubbleEntities.add(bentity);
		}

		for (int i = 0; i < bubbleEntities.size(); i++)
		{
			// 找到相同的传来的 companyId
			if (bubbleEntities.get(i).getCompanyId() == companyId)
			{

				// 找到相同的传来的 tag
				switch (tabId)
				{
				case 1:
				// 我的审批
					for (int j = 0; j < bubbleEntities.get(i)
							.getApprovalBubbleIds().size(); j++)
					{

						// The Long element is unboxed, so values are compared, not references.
						if (bubbleEntities.get(i).getApprovalBubbleIds()
								.get(j) == objectId)
						{
							// remove(int) deletes by index, and j-- re-checks the element that
							// shifted into slot j: removing 5 from [5, 5, 7] tests index 0 twice
							// and leaves [7].
							bubbleEntities.get(i).getApprovalBubbleIds()
									.remove(j);
							j--;
						}
					}

					break;
				case 2:
				// 我的任务

					for (int j = 0; j < bubbleEntities.get(i)
							.getTaskBubbleIds().size(); j++)
					{
						if (bubbleEntities.get(i).getTaskBubbleIds().get(j) == objectId)
						{
							bubbleEntities.get(i).getTaskBubbleIds()
									.remove(j);
							j--;
						}

					}
					break;

				case 3:
				// 我的汇报
					for (int j = 0; j < bubbleEntities.get(i)
							.getReportBubbleIds().size(); j++)
					{

						if (bubbleEntities.get(i).getReportBubbleIds()
								.get(j) == objectId)
						{
							bubbleEntities.get(i).getReportBubbleIds()
									.remove(j);
							j--;
						}
					}
					break;
				}
			}
		}

		PreferencesUtils.putValue(context, "bubble",
				JSON.toJSONString(bubbleEntities));

	}

	/**
	 * Returns the last matching entry, or a fresh BubbleEntity when none matches.
	 */
	public static BubbleEntity getBubbleEntity(Context context,
			int companyId)
	{
		String entityStr = (String) PreferencesUtils
				.getValue(context, "bubble", "");
		if (!entityStr.equals(""))
		{
			bubbleEntities = JSON.parseArray(entityStr, BubbleEntity.class);
		} 

		BubbleEntity be = new BubbleEntity();

		if (bubbleEntities != null)
		{
			for (int i = 0; i < bubbleEntities.size(); i++)
			{
				if (bubbleEntities.get(i).getCompanyId() == companyId)
					be = bubbleEntities.get(i);
			}
			return be;

		} else
		{
			return be;
		}
	}

	/**
	 * Gives 0 when the company has no entry or its task list is null.
	 */
	public static int getTaskBubbleCount(Context context, int companyId)
	{


		BubbleEntity entitys = new BubbleEntity();
		entitys = getBubbleEntity(context, companyId);
		int num = 0;
		if(entitys.getTaskBubbleIds() != null)
			num  = entitys.getTaskBubbleIds().size();
		
		return num;
	}
	/**
	 * Same lookup, sized on the approval list.
	 */
	public static int getApprovalBubbleCount(Context context, int companyId)
	{


		BubbleEntity entitys = new BubbleEntity();
		entitys = getBubbleEntity(context, companyId);
		int num = 0;
		if(entitys.getApprovalBubbleIds() != null)
			num  = entitys.getApprovalBubbleIds().size();
		return num;
	}
	/**
	 * Same lookup, sized on the report list.
	 */
	public static int getReportBubbleCount(Context context, int companyId)
	{


		BubbleEntity entitys = new BubbleEntity();
		entitys = getBubbleEntity(context, companyId);
		
		int num = 0;
		if(entitys.getReportBubbleIds() != null)
			num  = entitys.getReportBubbleIds().size();
		
		return num;
	}
	
	
}
