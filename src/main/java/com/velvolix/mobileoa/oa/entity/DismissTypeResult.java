package com.velvolix.mobileoa.oa.entity;

/**
 * A leave type: a TypeFindResult.
 */
public class DismissTypeResult extends TypeFindResult {
}
