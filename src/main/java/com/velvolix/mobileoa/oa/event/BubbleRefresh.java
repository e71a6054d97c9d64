/*
 * Carries no fields; an instance signals only through its type.
 */
package com.velvolix.mobileoa.oa.event;

public class BubbleRefresh {
}
