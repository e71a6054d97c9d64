package com.velvolix.mobileoa.oa.activity.worklog;

import android.content.Intent;

import com.velvolix.mobileoa.oa.activity.checkwork.MultyLocationActivity;
import com.velvolix.mobileoa.oa.entity.MultyLocationEntity;

/**
 * 考勤地点选择：MultyLocationActivity 选中的位置作为结果（loc、longitude、latitude）返回。
 * The picker posts its choice just before it finishes, so the result is set in time.
 */
public class ManagerLocationActivity extends MultyLocationActivity {

	public void onEventMainThread(MultyLocationEntity entity) {
		Intent data = new Intent();
		data.putExtra("loc", entity.getLocName());
		data.putExtra("longitude", entity.getPoiItem().getLatLonPoint().getLongitude());
		data.putExtra("latitude", entity.getPoiItem().getLatLonPoint().getLatitude());
		setResult(RESULT_OK, data);
	}
}
