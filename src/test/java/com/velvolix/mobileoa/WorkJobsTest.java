/*
 * Tests the work area of the app: notices, reports, tasks, paged lists, the PDF reader, notice
 * attachments and the main screen's tabs and grid. Most data is made through the app's own forms.
 * Paging and attachment tests seed records by post() to server endpoints instead. Each step acts
 * on the phone, waits for the network, then checks the describe() dump, the last toast or the
 * stored record from last(). Tests read those records again after later steps, expecting them to
 * show the change, such as a reader added, a state set or a read flag.
 */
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

    /**
     * tabId selects the kind of detail: the tests pass 2 for a task and 3 for a report. objectId
     * is the store record's id as a long.
     */
    private void openDetail(int tabId, JSONObject item) {
        phone.open(ApplyDetailsActivity.class, new Intent().putExtra("tabId", tabId)
                .putExtra("objectId", item.getLongValue("objectId")));
        phone.waitNetwork();
    }

    /** Fills the new notice form and sends it. */
    private void publishNotice(String title, int type, String content) {
        phone.open(BuildNoticeActivity.class, new Intent());
        phone.type("notice_name", title);
        phone.tap("notice_type");
        // type is a position in the type list, not the stored code; see the notice test, where
        // position 1 is stored as type 2.
        phone.pick("select_type_list", type);
        phone.type("notice_content", content);
        phone.tap("sure");
        phone.waitNetwork();
    }

    @Test
    public void anAdminPublishesANoticeThatShowsOnHomeAndIsReadInItsDetail() {
        adminOfNewCompany("甲", "公告公司");
        publishNotice("年会通知", 1, "本周五晚上七点");
        JSONObject notice = last("notices");
        assertEquals("年会通知", notice.getString("title"));
        // Position 1 of the type list is stored as type 2.
        assertEquals(2, notice.getIntValue("type"));

        phone.open(MainActivity.class, new Intent());
        phone.waitNetwork();
        assertTrue(phone.describe().contains("年会通知"));
        // Opening the home list's first item shows the notice body and adds the one reader checked
        // next.
        phone.pick("home_report_list", 0);
        phone.waitNetwork();
        assertTrue(phone.describe().contains("本周五晚上七点"));
        assertEquals(1, notice.getJSONArray("readers").size());
        phone.back();
        // "more" leads to the full list in AppTaskActivity.
        phone.tap("home_report_more");
        phone.waitNetwork();
        assertEquals("AppTaskActivity", phone.top().getClass().getSimpleName());
        assertTrue(phone.describe().contains("年会通知"));
    }

    /**
     * A minimal two-page PDF: a catalog pointing to a page tree with Count 2 and two page objects.
     * It is written as ISO-8859-1 so each character is one byte, and the reader is expected to
     * show "page 1 / 2" for it.
     */
    private static final String TWO_PAGE_PDF = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
            + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n"
            + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n4 0 obj << /Type /Page /Parent 2 0 R >> endobj\n%%EOF\n";

    /** Posts a notice with an attachment as the company's web side would. */
    private void noticeWithAttachment(String admin, String fileName, byte[] file) throws Exception {
        // The body is form-encoded. Title and content are URL-encoded for their non-ASCII text,
        // and the Base64 file is URL-encoded as well, because its '+', '/' and '=' would otherwise
        // be misread in a form. fileName goes in raw, so callers pass plain ASCII names.
        post("noticeToApp/addNotice", "publishMan=" + id(admin) + "&title=" + java.net.URLEncoder.encode("考勤表", "UTF-8")
                + "&type=1&content=" + java.net.URLEncoder.encode("见附件", "UTF-8") + "&fileName=" + fileName
                + "&file=" + java.net.URLEncoder.encode(java.util.Base64.getEncoder().encodeToString(file), "UTF-8"));
    }

    @Test
    public void aNoticeNeedsATitleAndContentAndOnlyAnAdminIsOfferedOne() {
        adminOfNewCompany("戊", "规则公司");
        phone.open(BuildNoticeActivity.class, new Intent());
        // An empty form is refused on the title first. Once a title is typed, the content is
        // checked, and nothing reaches the store.
        phone.tap("sure");
        assertEquals("公告主题不能为空", phone.toast());
        phone.type("notice_name", "放假");
        phone.tap("notice_type");
        phone.pick("select_type_list", 0);
        phone.tap("sure");
        assertEquals("公告内容不能为空", phone.toast());
        assertEquals(null, server.store.first("notices", n -> "放假".equals(n.getString("title"))));

        phone.open(MainActivity.class, new Intent());
        // The title_right menu offers 新建公告 to the admin. For the member below it offers 新建任务 but
        // not 新建公告.
        phone.tap("title_right");
        assertTrue(phone.describe().contains("新建公告"));
        phone.back();
        logIn(memberOf("规则公司", "戊二"));
        phone.open(MainActivity.class, new Intent());
        phone.tap("title_right");
        assertTrue(phone.describe().contains("新建任务"));
        assertEquals(false, phone.describe().contains("新建公告"));
        // A refused notice keeps its form.
        publishNotice("放假", 0, "周一放假");
        // The refusal is shown as a toast, and BuildNoticeActivity is still on top.
        assertEquals("只有管理员可以发布公告", phone.toast());
        assertEquals("BuildNoticeActivity", phone.top().getClass().getSimpleName());
    }

    @Test
    public void reportsAndNoticesLoadTheirNextPageAtTheEndAndRefreshWhenPulled() throws Exception {
        String admin = adminOfNewCompany("己", "分页公司");
        // 16 reports, one more than a page. The first load shows 15, and scrolling to the end
        // loads the 16th.
        for (int i = 1; i <= 16; i++) {
            post("reportToApp/saveMyReport", "userId=" + id(admin) + "&reportObject=" + id(admin)
                    + "&reportMotif=r" + i + "&reportContent=c");
        }
        // type selects the list: 1 is tasks, 2 reports and 3 notices, as used in these tests.
        phone.open(com.velvolix.mobileoa.oa.activity.statistics.AppTaskActivity.class, new Intent().putExtra("type", 2));
        phone.waitNetwork();
        // The same ListView is kept, so the counts below are of the adapter that scrolling and
        // refreshing update.
        android.widget.ListView list = (android.widget.ListView) phone.top().findViewById(R.id.announcement_list);
        assertEquals(15, list.getAdapter().getCount());
        phone.scroll("announcement_list");
        phone.waitNetwork();
        assertEquals(16, list.getAdapter().getCount());
        post("reportToApp/saveMyReport", "userId=" + id(admin) + "&reportObject=" + id(admin) + "&reportMotif=r17&reportContent=c");
        // After a 17th report, pulling reloads from the first page: back to 15 rows, with r17
        // among them.
        phone.pull("announcement_list");
        phone.waitNetwork();
        assertEquals(15, list.getAdapter().getCount());
        assertTrue(phone.describe().contains("work_botton_one=r17"));

        for (int i = 1; i <= 16; i++) {
            post("noticeToApp/addNotice", "publishMan=" + id(admin) + "&title=n" + i + "&type=1&content=c");
        }
        phone.open(com.velvolix.mobileoa.oa.activity.statistics.AppTaskActivity.class, new Intent().putExtra("type", 3));
        phone.waitNetwork();
        list = (android.widget.ListView) phone.top().findViewById(R.id.announcement_list);
        assertEquals(15, list.getAdapter().getCount());
        phone.scroll("announcement_list");
        phone.waitNetwork();
        assertEquals(16, list.getAdapter().getCount());
    }

    @Test
    public void thePdfReaderShowsAFileAndRefusesAMissingOrBrokenOne() throws Exception {
        // Both files live in the app's files directory, where the reader is given their paths.
        java.io.File dir = org.robolectric.RuntimeEnvironment.getApplication().getFilesDir();
        java.io.File good = new java.io.File(dir, "good.pdf");
        java.io.File broken = new java.io.File(dir, "broken.pdf");
        java.nio.file.Files.write(good.toPath(), TWO_PAGE_PDF.getBytes("ISO-8859-1"));
        java.nio.file.Files.write(broken.toPath(), "not a pdf".getBytes("UTF-8"));
        phone.open(com.radaee.reader.PDFReaderActivity.class, new Intent().putExtra("pdfPath", good.getPath()));
        assertTrue(phone.describe().contains("page 1 / 2"));
        phone.open(com.radaee.reader.PDFReaderActivity.class, new Intent().putExtra("pdfPath", dir + "/none.pdf"));
        // A path with no file is refused with a toast.
        assertEquals("文件路径不正确", phone.toast());
        phone.open(com.radaee.reader.PDFReaderActivity.class, new Intent().putExtra("pdfPath", broken.getPath()));
        assertEquals("损坏或不合法的文件格式", phone.toast());
        // After the refusal, the dump is still expected to show the good file's "page 1 / 2".
        assertTrue(phone.describe().contains("page 1 / 2"));
    }

    @Test
    public void aNoticesAttachmentsOpenInTheTableAndPdfViewers() throws Exception {
        String admin = adminOfNewCompany("丁", "附件公司");
        java.io.ByteArrayOutputStream xls = new java.io.ByteArrayOutputStream();
        // Builds a one-column sheet in memory with cells (column, row) = (0,0) and (0,1). The
        // workbook must be written and closed before its bytes are read.
        jxl.write.WritableWorkbook book = jxl.Workbook.createWorkbook(xls);
        jxl.write.WritableSheet sheet = book.createSheet("考勤", 0);
        sheet.addCell(new jxl.write.Label(0, 0, "姓名"));
        sheet.addCell(new jxl.write.Label(0, 1, "张三"));
        book.write();
        book.close();
        noticeWithAttachment(admin, "kq.xls", xls.toByteArray());
        JSONObject notice = last("notices");

        // noticeType "1" matches the type=1 that noticeWithAttachment posts.
        phone.open(AnnouncementDetailActivity.class, new Intent().putExtra("objectId", notice.getString("objectId"))
                .putExtra("noticeType", "1"));
        phone.waitNetwork();
        phone.tap("openFile");
        phone.waitNetwork();
        // An .xls attachment opens in ExcelShowActivity, which shows the cell text.
        assertEquals("ExcelShowActivity", phone.top().getClass().getSimpleName());
        assertTrue(phone.describe().contains("张三"));

        noticeWithAttachment(admin, "rules.pdf", TWO_PAGE_PDF.getBytes("ISO-8859-1"));
        phone.open(AnnouncementDetailActivity.class, new Intent().putExtra("objectId", last("notices").getString("objectId"))
                .putExtra("noticeType", "1"));
        phone.waitNetwork();
        phone.tap("openFile");
        phone.waitNetwork();
        assertTrue(phone.describe().contains("page 1 / 2"));

        // An attachment the server no longer holds is reported, not loaded for ever.
        last("notices").put("filePath", last("notices").getString("filePath").replace(".pdf", "-gone.pdf"));
        phone.open(AnnouncementDetailActivity.class, new Intent().putExtra("objectId", last("notices").getString("objectId"))
                .putExtra("noticeType", "1"));
        phone.waitNetwork();
        phone.tap("openFile");
        phone.waitNetwork();
        assertEquals("下载失败", phone.toast());
    }

    @Test
    public void theMainScreensTabsSwitchAndTheWorkGridOpensEachArea() {
        adminOfNewCompany("网格", "网格公司");
        phone.open(MainActivity.class, new Intent());
        phone.waitNetwork();
        phone.tap("工作");
        // Names the activity expected for each grid position; positions 1 to 3 all open
        // AppTaskActivity.
        String[] areas = {"AppWorkWaitActivity", "AppTaskActivity", "AppTaskActivity", "AppTaskActivity",
                "ApprovalActivity", "ClientActivity", "ContactsActivity", "AppStatisticsActivity"};
        for (int i = 0; i < areas.length; i++) {
            phone.pick("app_gv", i);
            phone.waitNetwork();
            assertEquals(areas[i], phone.top().getClass().getSimpleName());
            // The opened screen is finished and the phone settled, so the next pick goes to the
            // grid again.
            phone.top().finish();
            phone.settle();
        }
        // From grid item 0, the title menu's 考勤签到 returns to MainActivity on pager page 1.
        phone.pick("app_gv", 0);
        phone.tap("title_right");
        phone.tap("考勤签到");
        assertEquals("MainActivity", phone.top().getClass().getSimpleName());
        assertEquals(1, ((MainActivity) phone.top()).viewPager.getCurrentItem());
        phone.tap("我的");
        phone.waitNetwork();
        assertTrue(phone.describe().contains("my_user_name=网格"));
        phone.back();
        // Back on the main screen only shows the press-again toast, and MainActivity stays.
        assertEquals("再次点击退出应用", phone.toast());
        assertEquals("MainActivity", phone.top().getClass().getSimpleName());
    }

    @Test
    public void aTaskIsGivenThenCompletedByItsOwner() {
        String admin = adminOfNewCompany("乙", "任务公司");
        String owner = memberOf("任务公司", "乙二");
        logIn(admin);
        giveTask("整理合同", "本月内完成", 1);
        JSONObject task = last("missions");
        assertEquals("整理合同", task.getString("taskTitle"));
        // The given task is expected to have a deadline on day 20.
        assertTrue(task.getString("deadline").endsWith("-20"));
        phone.open(com.velvolix.mobileoa.oa.activity.statistics.AppTaskActivity.class, new Intent().putExtra("type", 1));
        phone.waitNetwork();
        // The default task list leaves out tasks the admin published; 我的发布 shows them.
        assertEquals(false, phone.describe().contains("整理合同"));
        phone.tap("filter_people");
        phone.tap("我的发布");
        phone.waitNetwork();
        assertTrue(phone.describe().contains("整理合同"));

        logIn(owner);
        phone.open(com.velvolix.mobileoa.oa.activity.statistics.AppTaskActivity.class, new Intent().putExtra("type", 1));
        phone.waitNetwork();
        assertTrue(phone.describe().contains("整理合同"));
        phone.tap("filter_status");
        phone.tap("已完成");
        phone.waitNetwork();
        // The 已完成 filter hides the task while it is unfinished.
        assertEquals(false, phone.describe().contains("整理合同"));

        openDetail(2, task);
        phone.tap("task_complete");
        phone.type("task_opinion", "已完成");
        phone.tap("sure");
        phone.waitNetwork();
        // Completing it from the detail with an opinion sets the stored state to 1.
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
        // After a new task, 待办 and 任务 each show a bubble of 1, and 汇报, named right after 任务's
        // bubble, shows none.
        assertTrue(phone.describe().contains("app_name=待办\n  app_bubble=1\n  app_name=任务\n  app_bubble=1\n  app_name=汇报"));
        // Grid position 1 is the task list; its first item opens the task's detail.
        phone.pick("app_gv", 1);
        phone.waitNetwork();
        phone.pick("announcement_list", 0);
        phone.waitNetwork();
        assertTrue(phone.describe().contains("apply_content=周五前"));
        // Two backs return to the main screen, where seeing the detail has cleared every bubble.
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
        // The first contact in the list becomes the report's receiver.
        phone.pick("contacts_list", 0);
        phone.type("report_content", "本周完成了三件事");
        phone.tap("sure");
        phone.waitNetwork();
        JSONObject report = last("reports");
        assertEquals("周报", report.getString("reportMotif"));

        openDetail(3, report);
        assertTrue(phone.describe().contains("本周完成了三件事"));
        // Opening the report's detail marks the stored report as read.
        assertTrue(report.getBooleanValue("read"));
    }
}
