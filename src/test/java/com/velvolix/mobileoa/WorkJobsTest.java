package com.velvolix.mobileoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.velvolix.mobileoa.oa.activity.build.BuildNoticeActivity;
import com.velvolix.mobileoa.oa.activity.build.BuildReportActivity;
import com.velvolix.mobileoa.oa.activity.work.AnnouncementDetailActivity;
import com.velvolix.mobileoa.oa.activity.work.ApplyDetailsActivity;

import org.junit.Test;

public class WorkJobsTest extends AppTest {

    private JSONObject only(String table) {
        return server.store.all(table).get(server.store.all(table).size() - 1);
    }

    private void openDetail(int tabId, JSONObject item) {
        phone.open(ApplyDetailsActivity.class, new Intent().putExtra("tabId", tabId)
                .putExtra("objectId", item.getLongValue("objectId")));
        phone.waitNetwork();
    }

    @Test
    public void anAdminPublishesANoticeThatShowsOnHomeAndIsReadInItsDetail() {
        adminOfNewCompany("甲", "公告公司");
        phone.open(BuildNoticeActivity.class, new Intent());
        phone.type("notice_name", "年会通知");
        phone.tap("notice_type");
        phone.pick("select_type_list", 1);
        phone.type("notice_content", "本周五晚上七点");
        phone.tap("sure");
        phone.waitNetwork();
        JSONObject notice = only("notices");
        assertEquals("年会通知", notice.getString("title"));
        assertEquals(2, notice.getIntValue("type"));

        phone.open(MainActivity.class, new Intent());
        phone.waitNetwork();
        assertTrue(phone.describe().contains("年会通知"));
        phone.open(AnnouncementDetailActivity.class, new Intent().putExtra("objectId", notice.getString("objectId"))
                .putExtra("noticeType", "2"));
        phone.waitNetwork();
        assertTrue(phone.describe().contains("本周五晚上七点"));
        assertEquals(1, notice.getJSONArray("readers").size());
    }

    /** Posts a notice with an attachment as the company's web side would. */
    private void noticeWithAttachment(String admin, String fileName, byte[] file) throws Exception {
        long adminId = server.store.first("members", m -> admin.equals(m.getString("phone"))).getLongValue("objectId");
        String body = "publishMan=" + adminId + "&title=" + java.net.URLEncoder.encode("考勤表", "UTF-8")
                + "&type=1&content=" + java.net.URLEncoder.encode("见附件", "UTF-8") + "&fileName=" + fileName
                + "&file=" + java.net.URLEncoder.encode(java.util.Base64.getEncoder().encodeToString(file), "UTF-8");
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + oa.server.OaServer.PORT + "/oa/noticeToApp/addNotice").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("\"code\":1"));
    }

    @Test
    public void aNoticesAttachmentsOpenInTheTableAndPdfViewers() throws Exception {
        String admin = adminOfNewCompany("丁", "附件公司");
        java.io.ByteArrayOutputStream xls = new java.io.ByteArrayOutputStream();
        jxl.write.WritableWorkbook book = jxl.Workbook.createWorkbook(xls);
        jxl.write.WritableSheet sheet = book.createSheet("考勤", 0);
        sheet.addCell(new jxl.write.Label(0, 0, "姓名"));
        sheet.addCell(new jxl.write.Label(0, 1, "张三"));
        book.write();
        book.close();
        noticeWithAttachment(admin, "kq.xls", xls.toByteArray());
        JSONObject notice = only("notices");

        phone.open(AnnouncementDetailActivity.class, new Intent().putExtra("objectId", notice.getString("objectId"))
                .putExtra("noticeType", "1"));
        phone.waitNetwork();
        phone.tap("openFile");
        phone.waitNetwork();
        assertEquals("ExcelShowActivity", phone.top().getClass().getSimpleName());
        assertTrue(phone.describe().contains("张三"));

        String pdf = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n"
                + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n4 0 obj << /Type /Page /Parent 2 0 R >> endobj\n%%EOF\n";
        noticeWithAttachment(admin, "rules.pdf", pdf.getBytes("ISO-8859-1"));
        phone.open(AnnouncementDetailActivity.class, new Intent().putExtra("objectId", only("notices").getString("objectId"))
                .putExtra("noticeType", "1"));
        phone.waitNetwork();
        phone.tap("openFile");
        phone.waitNetwork();
        assertTrue(phone.describe().contains("page 1 / 2"));
    }

    @Test
    public void theMainScreensTabsSwitchAndTheWorkGridOpensEachArea() {
        adminOfNewCompany("网格", "网格公司");
        phone.open(MainActivity.class, new Intent());
        phone.waitNetwork();
        phone.tap("工作");
        String[] areas = {"AppWorkWaitActivity", "AppTaskActivity", "AppTaskActivity", "AppTaskActivity",
                "ApprovalActivity", "ClientActivity", "ContactsActivity", "AppStatisticsActivity"};
        for (int i = 0; i < areas.length; i++) {
            phone.pick("app_gv", i);
            phone.waitNetwork();
            assertEquals(areas[i], phone.top().getClass().getSimpleName());
            phone.top().finish();
            phone.settle();
        }
        phone.tap("我的");
        phone.waitNetwork();
        assertTrue(phone.describe().contains("my_user_name=网格"));
    }

    @Test
    public void aTaskIsGivenThenCompletedByItsOwner() {
        String admin = adminOfNewCompany("乙", "任务公司");
        String owner = memberOf("任务公司", "乙二");
        logIn(admin);
        giveTask("整理合同", "本月内完成", 1);
        JSONObject task = only("missions");
        assertEquals("整理合同", task.getString("taskTitle"));
        assertTrue(task.getString("deadline").endsWith("-20"));

        logIn(owner);
        phone.open(com.velvolix.mobileoa.oa.activity.statistics.AppTaskActivity.class, new Intent().putExtra("type", 1));
        phone.waitNetwork();
        assertTrue(phone.describe().contains("整理合同"));
        phone.tap("filter_status");
        phone.tap("已完成");
        phone.waitNetwork();
        assertEquals(false, phone.describe().contains("整理合同"));

        openDetail(2, task);
        phone.tap("task_complete");
        phone.type("task_opinion", "已完成");
        phone.tap("sure");
        phone.waitNetwork();
        assertEquals(1, task.getIntValue("state"));
    }

    @Test
    public void aNewTaskCountsInTheBubblesUntilItsDetailIsSeen() {
        String admin = adminOfNewCompany("丁", "气泡公司");
        String owner = memberOf("气泡公司", "丁二");
        logIn(admin);
        giveTask("盘点库存", "周五前", 1);
        logIn(owner);
        phone.open(MainActivity.class, new Intent());
        phone.waitNetwork();
        assertTrue(phone.top().findViewById(R.id.bubble).isShown());
        phone.tap("工作");
        assertTrue(phone.describe().contains("app_name=待办\n  app_bubble=1\n  app_name=任务\n  app_bubble=1\n  app_name=汇报"));
        phone.pick("app_gv", 1);
        phone.waitNetwork();
        phone.pick("announcement_list", 0);
        phone.waitNetwork();
        assertTrue(phone.describe().contains("apply_content=周五前"));
        phone.back();
        phone.back();
        assertEquals(false, phone.describe().contains("app_bubble"));
        assertEquals(false, phone.top().findViewById(R.id.bubble).isShown());
    }

    @Test
    public void aReportIsSentAndReadByItsReceiver() {
        adminOfNewCompany("丙", "汇报公司");
        phone.open(BuildReportActivity.class, new Intent());
        phone.type("report_name", "周报");
        phone.tap("report_person");
        phone.waitNetwork();
        phone.pick("contacts_list", 0);
        phone.type("report_content", "本周完成了三件事");
        phone.tap("sure");
        phone.waitNetwork();
        JSONObject report = only("reports");
        assertEquals("周报", report.getString("reportMotif"));

        openDetail(3, report);
        assertTrue(phone.describe().contains("本周完成了三件事"));
        assertTrue(report.getBooleanValue("read"));
    }
}
