/*
 * Empty class whose instances convey nothing beyond their own type.
 */
package com.velvolix.mobileoa.oa.event;

public class DepartmentTitleRefresh {
}
