package com.velvolix.mobileoa.oa.event;

/**
 * 刷新审批消息列表
 */
public class ApprovalListFrashEvent {
}
