/*
 * No fields or methods; an instance stands for its type alone.
 */
package com.velvolix.mobileoa.oa.event;

public class NoticeFrashEvent {
}
