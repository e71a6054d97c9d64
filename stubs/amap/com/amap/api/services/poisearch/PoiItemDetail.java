/* Stand-in for AMap's PoiItemDetail: a place's details (the stand-in never searches for them). */
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
