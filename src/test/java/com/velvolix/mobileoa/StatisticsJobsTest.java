/*
 * Drives the statistics screens end to end through the phone driver and the server store that this
 * class takes from AppTest. Each test builds a company and makes the records a statistic should
 * count: a clock-in, a leave, overtime, reimbursements or a task. Where approval is needed, an
 * admin gives it, and then the test opens a statistics activity with the intent extras it reads.
 * It checks the text dump from phone.describe(), where views appear as "id=text" lines indented by
 * two spaces. Any tap or open that loads data is followed by phone.waitNetwork() before the screen
 * is read. Some tests edit the rows returned by server.store.first or last directly, to move a
 * member or a date where no screen step does it.
 */
package com.velvolix.mobileoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.velvolix.mobileoa.oa.activity.build.BuildReimbursementActivity;
import com.velvolix.mobileoa.oa.activity.statistics.CWStatisticsActivity;
import com.velvolix.mobileoa.oa.activity.statistics.ReimbursementByTypeActivity;
import com.velvolix.mobileoa.oa.utils.DateUtils;

import org.junit.Test;

public class StatisticsJobsTest extends AppTest {

    /**
     * Files one reimbursement as whoever is logged in, always with the first type offered, a count
     * of 1 and the same content text. Callers read the new record back with last("approvals").
     */
    private void reimburse(String project, String money) {
        phone.open(BuildReimbursementActivity.class, new Intent());
        phone.tap("reimbursement_types");
        phone.waitNetwork();
        // The type is picked only after waitNetwork, so the list opened by the tap has finished
        // loading.
        phone.pick("select_type_list", 0);
        phone.type("reimbursement_money", money);
        phone.type("reimbursement_nums", "1");
        phone.type("reimbursement_project", project);
        phone.type("reimbursement_content", "票据");
        phone.tap("sure");
        phone.waitNetwork();
    }

    @Test
    public void myAttendanceStatisticsCountTheDaysRecordsWithItsPieChart() throws Exception {
        adminOfNewCompany("统计员", "考勤统计公司");
        // A single clock-in this month, so the attendance count below is expected to be 1 day.
        clockIn();

        // With statistics 0 the screen lists attendance categories. The leave test opens the same
        // activity with statistics 2 to get leave types instead.
        phone.open(CWStatisticsActivity.class, new Intent().putExtra("type", 0).putExtra("title", "我的考勤统计")
                .putExtra("statistics", 0));
        phone.waitNetwork();
        assertTrue(phone.describe().contains("正常考勤"));
        assertTrue(phone.describe().contains("statistics_num=1天"));
        // The chart container's first child is expected to be the GraphicalView holding the pie.
        android.view.ViewGroup chart = (android.view.ViewGroup) phone.find("statistics_chart_ll");
        assertTrue(chart.getChildAt(0) instanceof org.achartengine.GraphicalView);

        // position picks the category: 0 is the normal records, which hold the clock-in's address,
        // and 1 is the late ones, where it must not appear. dateType 2 goes with a year-month
        // clockDate.
        phone.open(com.velvolix.mobileoa.oa.activity.statistics.LateActivity.class, new Intent()
                .putExtra("clockDate", DateUtils.getYearMonth()).putExtra("position", 0).putExtra("dateType", 2)
                .putExtra("title", "正常考勤"));
        phone.waitNetwork();
        assertTrue(phone.describe().contains("地址：北京市"));
        phone.open(com.velvolix.mobileoa.oa.activity.statistics.LateActivity.class, new Intent()
                .putExtra("clockDate", DateUtils.getYearMonth()).putExtra("position", 1).putExtra("dateType", 2)
                .putExtra("title", "迟到"));
        phone.waitNetwork();
        assertEquals(false, phone.describe().contains("地址：北京市"));
    }

    @Test
    public void anApprovedLeaveShowsInLeavesOfItsTypeAndTheMonthsLeaveDays() {
        String admin = adminOfNewCompany("人事", "请假统计公司");
        String member = memberOf("请假统计公司", "请假人");
        phone.open(com.velvolix.mobileoa.oa.activity.build.BuildDismissActivity.class, new Intent());
        phone.tap("dismiss_types");
        phone.waitNetwork();
        phone.pick("select_type_list", 0);
        // Start on day 14 and end on day 15 make a two-day leave, counted inclusively, which is
        // the "2天" checked below.
        phone.tap("dismiss_start_date");
        phone.tap("14");
        phone.tap("dismiss_end_date");
        phone.tap("15");
        phone.type("dismiss_content", "看病");
        phone.tap("sure");
        phone.waitNetwork();
        // The newest approvals row is the leave just filed; it is kept so the admin can decide on
        // it after logIn.
        JSONObject leave = last("approvals");
        logIn(admin);
        decide(leave, "准假", "agree");

        logIn(member);
        phone.open(com.velvolix.mobileoa.oa.activity.statistics.LeaveByTypeActivity.class, new Intent()
                .putExtra("searchDate", DateUtils.getYearMonth()).putExtra("dateType", "2").putExtra("type", "1")
                .putExtra("title", "事假"));
        phone.waitNetwork();
        // The leave was filed with the first listed type, and it is expected under type "1" (事假).
        assertTrue(phone.describe().contains("2天"));
        phone.open(com.velvolix.mobileoa.oa.activity.statistics.AbsenceDutyActivity.class, new Intent()
                .putExtra("type", "leaveDate").putExtra("clockDate", DateUtils.getYearMonth())
                .putExtra("month", String.valueOf(DateUtils.getCurrentMonth())).putExtra("title", "请假"));
        phone.waitNetwork();
        // The two-day leave counts as one leave in the month, though it adds 2 days elsewhere.
        assertTrue(phone.describe().contains("月共请假1次"));
        phone.open(CWStatisticsActivity.class, new Intent().putExtra("type", 0).putExtra("title", "我的考勤统计")
                .putExtra("statistics", 0));
        phone.waitNetwork();
        // The leave row of the attendance list is checked only after statistics_list has been
        // scrolled.
        phone.scroll("statistics_list");
        // The dump is passed as the message, so a failure prints the whole screen.
        assertTrue(phone.describe(), phone.describe().contains("statistics_name=请假\n  statistics_num=2天"));
        phone.open(CWStatisticsActivity.class, new Intent().putExtra("type", 0).putExtra("title", "我的请假统计")
                .putExtra("statistics", 2));
        phone.waitNetwork();
        assertTrue(phone.describe().contains("statistics_name=事假\n  statistics_num=2天"));
    }

    @Test
    public void approvedOvertimeHoursAddUpInTheOvertimeStatistics() {
        String admin = adminOfNewCompany("加班审批", "加班统计公司");
        String member = memberOf("加班统计公司", "加班人");
        phone.open(com.velvolix.mobileoa.oa.activity.build.BuildOvertimeActivity.class, new Intent());
        phone.type("overtime_task", "上线发布");
        // Day 20 with 19:00 to 22:00 gives three hours, which matches the 3 typed into
        // overtime_hours.
        phone.tap("overtime_date_two");
        phone.tap("20");
        phone.tap("overtime_start_time");
        phone.time("pop_timePicker", "19:00");
        phone.tap("pop_time_sure");
        phone.tap("overtime_end_time");
        phone.time("pop_timePicker", "22:00");
        phone.tap("pop_time_sure");
        phone.type("overtime_hours", "3");
        phone.type("overtime_content", "夜间发布");
        phone.tap("sure");
        phone.waitNetwork();
        JSONObject overtime = last("approvals");
        // An overtime request is expected to be stored under subcategory 5.
        assertEquals(5, overtime.getIntValue("subcategories"));
        logIn(admin);
        decide(overtime, "辛苦", "agree");

        logIn(member);
        phone.open(com.velvolix.mobileoa.oa.activity.statistics.OverTimeActivity.class, new Intent());
        phone.waitNetwork();
        // The personal screen shows the hours as 3.0小时, while the department table below shows
        // 3小时.
        assertTrue(phone.describe(), phone.describe().contains("hour_num=3.0小时"));

        logIn(admin);
        department("运维部");
        // The member is put into the new department by editing its membership row in the store,
        // since no screen step is used. The department table then lists them.
        long dept = server.store.first("departments", d -> "运维部".equals(d.getString("departmentName"))).getLongValue("objectId");
        server.store.first("memberships", s -> s.getLongValue("memberId") == id(member)).put("departmentId", dept);
        // statistics_code 2 selects the overtime table of the department given by dId.
        phone.open(com.velvolix.mobileoa.oa.activity.statistics.DepartmentCWActivity.class, new Intent()
                .putExtra("title", "加班").putExtra("statistics_code", 2).putExtra("dId", String.valueOf(dept)));
        phone.waitNetwork();
        assertTrue(phone.describe(), phone.describe().contains("member_name=加班人\n  leave_num=3小时"));
    }

    @Test
    public void taskStatisticsCountTheTasksGivenToMeAndTheDepartmentsTable() {
        String admin = adminOfNewCompany("派活", "任务统计公司");
        String worker = memberOf("任务统计公司", "干活");
        logIn(admin);
        department("工程部");
        giveTask("修电脑", "屏幕不亮", 1);
        // Given on another day of this week: the week of the tasks I gave holds it.
        java.util.Calendar day = java.util.Calendar.getInstance();
        // Moves one day while staying in the current week. On the first day of the week it moves
        // forward one day, and on any other day back one. For example, if the week starts on
        // Sunday, Sunday becomes Monday and Wednesday becomes Tuesday. getFirstDayOfWeek follows
        // the default locale.
        day.add(java.util.Calendar.DAY_OF_MONTH, day.get(java.util.Calendar.DAY_OF_WEEK) == day.getFirstDayOfWeek() ? 1 : -1);
        // The stored createDate is rewritten in "yyyy-MM-dd HH:mm" form, so the task looks as if
        // it had been given on that other day.
        last("missions").put("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(day.getTime()));
        phone.open(com.velvolix.mobileoa.oa.activity.statistics.TaskStatisticsActivity.class, new Intent());
        // The pager is moved to page 1 before the week range is chosen with week_tv. The worker's
        // name must then appear there.
        phone.page("task_statistics_vp", 1);
        phone.waitNetwork();
        phone.tap("week_tv");
        phone.waitNetwork();
        assertTrue(phone.describe(), phone.describe().contains("干活"));
        logIn(worker);
        phone.open(com.velvolix.mobileoa.oa.activity.statistics.TaskStatisticsActivity.class, new Intent());
        phone.waitNetwork();
        String screen = phone.describe();
        // The worker sees the one task given to them, and it is still counted as unfinished.
        assertTrue(screen, screen.contains("task_num=1"));
        assertTrue(screen, screen.contains("unfinish_num=1"));

        logIn(admin);
        JSONObject dept = server.store.first("departments", d -> "工程部".equals(d.getString("departmentName")));
        // statistics_code 0 is the attendance table, and a 合计 row is expected in it.
        phone.open(com.velvolix.mobileoa.oa.activity.statistics.DepartmentCWActivity.class, new Intent()
                .putExtra("title", "考勤").putExtra("statistics_code", 0).putExtra("dId", dept.getString("objectId")));
        phone.waitNetwork();
        assertTrue(phone.describe().contains("合计"));
    }

    @Test
    public void departmentStatisticsShowTheDepartmentPickedInTheTitle() {
        adminOfNewCompany("主管", "部门统计公司");
        department("工程部");
        department("销售部");
        addEmployeeByHand("小工", newMobile(), "职员");
        // Without a dId, the screen is expected to open on 工程部, the first department made, with
        // the hand-added employee in it.
        phone.open(com.velvolix.mobileoa.oa.activity.statistics.DepartmentCWActivity.class, new Intent()
                .putExtra("title", "考勤").putExtra("statistics_code", 0));
        phone.waitNetwork();
        assertTrue(phone.describe().contains("title_center=工程部考勤统计"));
        assertTrue(phone.describe().contains("member_name=小工"));
        // The department is changed by tapping the title and choosing another name, which reloads
        // the list. 小工 must then be gone.
        phone.tap("title_center");
        phone.tap("销售部");
        phone.waitNetwork();
        assertTrue(phone.describe().contains("title_center=销售部考勤统计"));
        assertEquals(false, phone.describe().contains("member_name=小工"));
    }

    @Test
    public void reimbursementsOfATypeCountOnlyApprovedOnesOfThePeriod() {
        String admin = adminOfNewCompany("财务", "统计公司");
        String member = memberOf("统计公司", "报销员");
        // Both reimbursements use the first type, but only the first is approved. The list for
        // type "1" must show it and leave out the pending one.
        reimburse("出差车费", "300");
        JSONObject first = last("approvals");
        reimburse("未批的餐费", "50");

        logIn(admin);
        decide(first, "同意", "agree");

        logIn(member);
        phone.open(ReimbursementByTypeActivity.class, new Intent().putExtra("searchDate", DateUtils.getYearMonth())
                .putExtra("dateType", "2").putExtra("type", "1").putExtra("title", "交通费"));
        phone.waitNetwork();
        String screen = phone.describe();
        assertTrue(screen.contains("出差车费"));
        assertEquals(false, screen.contains("未批的餐费"));
    }
}
