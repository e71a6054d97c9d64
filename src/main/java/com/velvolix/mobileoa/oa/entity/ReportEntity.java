/*
 * Declares no fields or methods; an instance carries no data beyond its type.
 */
package com.velvolix.mobileoa.oa.entity;

public class ReportEntity {
}
