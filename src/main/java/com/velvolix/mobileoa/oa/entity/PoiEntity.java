/*
 * Pairs an AMap PoiItem with a selection flag, with no base class and no logic.
 */
package com.velvolix.mobileoa.oa.entity;

import com.amap.api.services.core.PoiItem;

public class PoiEntity {
	private PoiItem poiItem;
	/**
	 * Starts false, so a new entry counts as unselected.
	 */
	private boolean isSelect=false;

	public PoiItem getPoiItem() {
		return poiItem;
	}

	public void setPoiItem(PoiItem poiItem) {
		this.poiItem = poiItem;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}
}
