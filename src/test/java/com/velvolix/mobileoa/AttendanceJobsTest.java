package com.velvolix.mobileoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

public class AttendanceJobsTest extends AppTest {

    @Test
    public void clockingInRecordsTheDevicesPlaceAndShowsInTheDaysPane() throws Exception {
        adminOfNewCompany("打卡人", "考勤公司");
        phone.location(39.9084, 116.3756);
        phone.open(MainActivity.class, new Intent());
        phone.waitNetwork();
        phone.tap("签到");
        phone.waitNetwork();
        phone.tap("check_work");
        phone.waitNetwork();
        JSONObject record = server.store.all("records").get(server.store.all("records").size() - 1);
        assertEquals(1, record.getIntValue("type"));
        assertEquals(1, record.getIntValue("status"));
        assertTrue(record.getString("position").contains("西单"));
        assertTrue(phone.describe().contains("check_work_time=打卡时间："));
    }
}
