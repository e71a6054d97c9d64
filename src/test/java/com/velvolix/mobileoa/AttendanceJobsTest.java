/*
 * Drives the attendance screens through the simulated phone, then checks both the screen text from
 * describe() and the objects kept in the in-memory server store. Each test makes its own company
 * with adminOfNewCompany, so no test depends on another's data. After any tap that reaches the
 * server, the test calls waitNetwork before it reads the store or the screen. The four tests cover
 * an absence found from a backdated join date, a department clocking rule with its week and month
 * calendar, field sign-ins at a client, and clock-in and clock-out feeding the statistics page.
 */
package com.velvolix.mobileoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

public class AttendanceJobsTest extends AppTest {

    @Test
    public void aMissedWorkdayIsAnAbsenceThatCanBeAppealed() {
        // The returned mobile identifies the new admin, and id(mobile) turns it into the member id
        // that memberships and absence appeals are keyed on.
        String mobile = adminOfNewCompany("缺勤人", "缺勤公司");
        // The company was joined on the last workday before today, and nobody clocked in since.
        java.util.Calendar day = java.util.Calendar.getInstance();
        // Steps back at least one day and keeps stepping past weekends. Run on a Monday it passes
        // Sunday and Saturday and stops on Friday. Run on a Sunday it passes Saturday and stops on
        // Friday.
        do {
            day.add(java.util.Calendar.DAY_OF_MONTH, -1);
        } while (day.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.SATURDAY
                || day.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.SUNDAY);
        long me = id(mobile);
        // Backdating joinDate on the stored membership leaves exactly one missed workday between
        // joining and today, so the screen must report one absence.
        server.store.first("memberships", s -> s.getLongValue("memberId") == me).put("joinDate", day.getTimeInMillis());
        // The yyyy-MM-dd pattern fixes the character positions: substring(0, 7) keeps the year and
        // month for clockDate, and substring(5, 7) keeps only the two month digits.
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        Intent absences = new Intent().putExtra("clockDate", date.substring(0, 7)).putExtra("type", "absenteeism")
                .putExtra("month", date.substring(5, 7)).putExtra("dateType", 2).putExtra("title", "缺勤");

        phone.open(com.velvolix.mobileoa.oa.activity.statistics.AbsenceDutyActivity.class, absences);
        phone.waitNetwork();
        assertTrue(phone.describe().contains("月共缺勤1次"));
        assertTrue(phone.describe().contains(date));
        // Tapping the row's button files an appeal. The store lookup then proves that the appeal
        // carries the same day string the list showed.
        phone.tap("item_btn");
        phone.waitNetwork();
        assertEquals(date, server.store.first("absenceAppeals", a -> a.getLongValue("memberId") == me).getString("day"));
    }

    @Test
    public void anAttendanceRuleMakesAnEarlyClockInLateForItsDepartment() {
        adminOfNewCompany("规则管理员", "规则公司");
        department("考勤部");
        String worker = newMobile();
        addEmployeeByHand("上班族", worker, "职员");

        phone.open(com.velvolix.mobileoa.oa.activity.worklog.MyWorkLogBuildActivity.class, new Intent());
        phone.waitNetwork();
        // Both ends of the window sit next to midnight, so almost any time the test runs falls
        // after the 00:02 late limit, and the worker's clock-in below is stored as late.
        String[][] times = {{"start_work_time", "00:01"}, {"late_work_time", "00:02"}, {"leave_work_time", "23:57"},
                {"end_work_time", "23:58"}};
        for (String[] t : times) {
            phone.tap(t[0]);
            phone.time("pop_timePicker", t[1]);
            phone.tap("pop_time_sure");
        }
        phone.tap("can_look_log");
        phone.waitNetwork();
        phone.pick("contacts_list", 0);
        phone.tap("确定");
        // This first confirm has no department chosen yet, so it must be refused with the
        // department prompt.
        phone.tap("sure");
        assertEquals("请选择考勤适用部门", phone.toast());
        phone.tap("log_department");
        phone.waitNetwork();
        phone.tap("item_select");
        phone.tap("确定");
        // The position is set before log_place so that the place picker has coordinates to offer.
        phone.location(39.9084, 116.3756);
        phone.tap("log_place");
        phone.waitNetwork();
        phone.tap("确定");
        phone.waitNetwork();
        phone.tap("sure");
        phone.waitNetwork();
        // Later asserts read this same object without fetching it again and still see the edits
        // saved after this line.
        JSONObject rule = last("clockings");
        assertEquals("00:01", rule.getString("goDate"));
        assertEquals("MyWorkLogDaysActivity", phone.top().getClass().getSimpleName());
        // whole_week ticks all seven days. weekDays stores them Monday first, using Calendar
        // numbering where Sunday is 1, so the week ends with 1.
        phone.tap("whole_week");
        phone.tap("title_right_tv");
        phone.waitNetwork();
        assertEquals("2,3,4,5,6,7,1", rule.getString("weekDays"));

        phone.open(com.velvolix.mobileoa.oa.activity.worklog.MyWorkLogActivity.class, new Intent());
        phone.waitNetwork();
        assertTrue(phone.describe().contains("startWork=上班：00:01"));
        phone.pick("listview", 0);
        phone.waitNetwork();
        assertTrue(phone.describe().contains("can_look_log=规则管理员"));
        // Moving the start to 00:03, after the 00:02 late limit, is refused with the toast. The
        // following 00:00 is accepted and is what the save stores.
        for (String start : new String[] {"00:03", "00:00"}) {
            phone.tap("start_work_time");
            phone.time("pop_timePicker", start);
            phone.tap("pop_time_sure");
        }
        assertEquals("迟到范围必须晚于上班时间", phone.toast());
        phone.tap("sure");
        phone.waitNetwork();
        assertEquals("00:00", rule.getString("goDate"));
        phone.tap("title_right_tv");
        phone.waitNetwork();
        assertEquals("2,3,4,5,6,7,1", rule.getString("weekDays"));
        assertEquals("周一 周二 周三 周四 周五 周六 周日", rule.getString("workDate"));

        // The rule's objectId and departmentIds are passed on, so that the date screen edits this
        // rule's working dates.
        phone.open(com.velvolix.mobileoa.oa.activity.worklog.DateSelectActivity.class, new Intent()
                .putExtra("clockingInConfigId", rule.getString("objectId")).putExtra("departmentIds", rule.getString("departmentIds")));
        phone.waitNetwork();
        java.util.Calendar month = java.util.Calendar.getInstance();
        month.set(java.util.Calendar.DAY_OF_MONTH, 1);
        // offset counts the first of the month from Sunday as 0 to Saturday as 6. It is used as
        // the cell index to pick, and values 0 and 6 mean the first falls on a weekend.
        int offset = month.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        boolean firstIsWeekday = offset != 0 && offset != 6;
        int weekdays = 0;
        // Counts the Monday-to-Friday days of this month. For example, a 31-day month that starts
        // on a Monday has 23.
        for (int d = 1; d <= month.getActualMaximum(java.util.Calendar.DAY_OF_MONTH); d++) {
            month.set(java.util.Calendar.DAY_OF_MONTH, d);
            int w = month.get(java.util.Calendar.DAY_OF_WEEK);
            weekdays += w != java.util.Calendar.SATURDAY && w != java.util.Calendar.SUNDAY ? 1 : 0;
        }
        phone.pick("date_pick", offset);
        phone.tap("确定");
        phone.waitNetwork();
        // Picking the first of the month toggles it. A weekday is dropped from workDates, so 23
        // becomes 22 in the example above, while a weekend day is added and the count goes up by
        // one.
        assertEquals(firstIsWeekday ? weekdays - 1 : weekdays + 1, rule.getJSONArray("workDates").size());

        // The worker's password is "pw" followed by the mobile number from index 7 on.
        signUp("上班族", worker, "pw" + worker.substring(7));
        clockIn();
        JSONObject record = last("records");
        // Status 2 is a late clock-in, and the 迟到 tag on screen confirms it. With the start at
        // 00:00 and the late limit at 00:02, nearly any run time is late.
        assertEquals(2, record.getIntValue("status"));
        assertTrue(phone.describe().contains("check_work_tag=迟到"));
        assertTrue(phone.describe().contains("check_work_appeal_btn=迟到"));

        phone.tap("check_work_appeal_btn");
        phone.type("appeal_content", "地铁故障");
        phone.tap("sure");
        phone.waitNetwork();
        // Submitting the appeal marks the record as under appeal and keeps the typed reason on the
        // record.
        assertEquals("申诉中", record.getString("appeal"));
        assertEquals("地铁故障", record.getString("appealContent"));
    }

    @Test
    public void aFieldSignInAtAClientShowsInTodaysFieldRecords() throws Exception {
        adminOfNewCompany("外勤", "外勤公司");
        // A client has to exist before a field sign-in can pick one from client_list.
        phone.open(com.velvolix.mobileoa.oa.activity.build.BuildClientActivity.class, new Intent());
        phone.tap("build_client_pic");
        phone.waitNetwork();
        phone.pick("contacts_list", 0);
        phone.type("build_client_name", "西单商户");
        phone.type("build_client_address", "西单北大街");
        phone.tap("build_client_status");
        phone.pick("select_type_list", 1);
        phone.type("contact_info_name", "李店长");
        phone.type("contact_info_phone", "13844445555");
        phone.tap("sure");
        phone.waitNetwork();

        phone.location(39.9084, 116.3756);
        phone.open(MainActivity.class, new Intent());
        phone.waitNetwork();
        phone.tap("签到");
        phone.tap("外勤签到");
        phone.waitNetwork();
        phone.tap("reg_customer");
        phone.waitNetwork();
        phone.pick("client_list", 0);
        phone.tap("reg_btn");
        // The first submit has no sign-in type chosen, so it is refused.
        assertEquals("请选择签到类型", phone.toast());
        phone.tap("reg_type");
        phone.pick("select_type_list", 1);
        phone.type("reg_remark", "送样品");
        phone.tap("reg_take_photo");
        // The photo taken here is what makes the first legwork store a picturePath.
        phone.photo(android.graphics.Color.BLUE);
        phone.tap("reg_btn");
        phone.waitNetwork();
        JSONObject legwork = last("legworks");
        assertEquals("西单商户", legwork.getString("customerName"));
        // The place name comes from the coordinates given to phone.location, which the other tests
        // also resolve to 西单.
        assertTrue(legwork.getString("position").contains("西单"));
        assertTrue(legwork.getString("picturePath") != null);
        // A second sign-in, at a place picked nearby, without a new photo sends none.
        phone.tap("reg_loc");
        phone.waitNetwork();
        phone.pick("neighbor_lv", 0);
        phone.tap("确定");
        phone.tap("reg_btn");
        phone.waitNetwork();
        // Two stored legworks show that the second sign-in was saved as a new record rather than
        // written over the first.
        assertEquals(2, server.store.all("legworks").size());
        assertEquals(null, last("legworks").getString("picturePath"));

        phone.open(com.velvolix.mobileoa.oa.activity.checkwork.RegFildServiceDetailActivity.class, new Intent());
        phone.waitNetwork();
        assertTrue(phone.describe().contains("西单商户"));
        phone.back();
        // The statistics page is a second route to the same field records, through its
        // reg_sta_field row.
        phone.tap("签到统计");
        phone.waitNetwork();
        phone.pick("reg_sta_field", 0);
        phone.waitNetwork();
        assertEquals("RegFildServiceDetailListActivity", phone.top().getClass().getSimpleName());
        assertTrue(phone.describe().contains("西单商户"));
        // An overtime sign-in (type 2) hides the customer row and needs no customer.
        phone.open(MainActivity.class, new Intent());
        phone.waitNetwork();
        phone.tap("签到");
        phone.tap("外勤签到");
        phone.waitNetwork();
        phone.tap("reg_type");
        phone.pick("select_type_list", 2);
        phone.tap("reg_btn");
        phone.waitNetwork();
        // A third legwork is saved even though no customer was picked.
        assertEquals(3, server.store.all("legworks").size());
    }

    @Test
    public void clockingInAndOutRecordsTheDevicesPlaceAndCountsOneNormalDay() throws Exception {
        adminOfNewCompany("打卡人", "考勤公司");
        phone.location(39.9084, 116.3756);
        phone.open(MainActivity.class, new Intent());
        phone.waitNetwork();
        phone.tap("签到");
        phone.waitNetwork();
        // Today without a record has no status: nothing to appeal, both panes may clock.
        assertEquals(false, phone.describe().contains("check_work_appeal_btn"));
        // Type 1 is a clock-in, and status 1 here is normal. The clock-out below is stored with
        // type 2.
        phone.tap("check_work");
        phone.waitNetwork();
        JSONObject record = last("records");
        assertEquals(1, record.getIntValue("type"));
        assertEquals(1, record.getIntValue("status"));
        assertTrue(record.getString("position").contains("西单"));
        assertTrue(phone.describe().contains("check_work_time=打卡时间："));
        // A normal clock-in has nothing to appeal: no appeal button shows.
        org.junit.Assert.assertThrows(IllegalArgumentException.class, () -> phone.find("check_work_appeal_btn"));
        // The 15th of last month, before the company was joined, shows nothing of today's clock-in.
        phone.tap("check_work_date");
        // ‹ and › move the date picker back or forward one month, and tapping 15 picks that day.
        phone.tap("‹");
        phone.tap("15");
        phone.waitNetwork();
        assertEquals(false, phone.describe().contains("check_work_tag=正常"));
        // Today shows the clock-in again, and the 15th of next month, still to come, shows nothing.
        phone.tap("check_work_date");
        // Tapping today's day number returns the screen to today.
        phone.tap(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH)));
        phone.waitNetwork();
        assertTrue(phone.describe().contains("check_work_tag=正常"));
        phone.tap("check_work_date");
        phone.tap("›");
        phone.tap("15");
        phone.waitNetwork();
        assertEquals(false, phone.describe().contains("check_work_tag=正常"));
        // Later that day the app is opened again, and the clock-out pane takes the place.
        phone.open(MainActivity.class, new Intent());
        phone.waitNetwork();
        phone.tap("签到");
        phone.waitNetwork();
        phone.tap("签退");
        phone.waitNetwork();
        assertEquals(2, last("records").getIntValue("type"));

        phone.tap("签到统计");
        phone.waitNetwork();
        String statistics = phone.describe();
        // Passing statistics as the message prints the whole screen text when the check fails. The
        // two asserts expect one normal day and zero sign-in days.
        assertTrue(statistics, statistics.contains("reg_item_name=正常考勤\n  reg_item_num=1天"));
        assertTrue(statistics, statistics.contains("reg_item_name=签到天数\n  reg_item_num=0天"));
    }
}
