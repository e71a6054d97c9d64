/*
 * Approval flows run across several accounts on one phone. A helper creates the company admin and
 * its members and leaves the last of them logged in, and logIn switches between them. Applications
 * are filed through the build screens and decided from the list or the detail screen, and results
 * are read from server rows. The approval JSONObject taken once from the store is asserted again
 * after decisions, so these tests rely on the store changing that same object in place.
 */
package com.velvolix.mobileoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.velvolix.mobileoa.oa.activity.approval.ApprovalActivity;
import com.velvolix.mobileoa.oa.activity.approval.ILaunchApprovalActivity;
import com.velvolix.mobileoa.oa.activity.approval.MyApprovalEditActivity;
import com.velvolix.mobileoa.oa.activity.build.BuildDismissActivity;
import com.velvolix.mobileoa.oa.activity.build.BuildReimbursementActivity;

import org.junit.Test;

public class ApprovalJobsTest extends AppTest {

    @Test
    public void aReimbursementWithoutAFlowGoesToTheAdminWhoApprovesIt() {
        // The admin creates the company and the member joins it; memberOf leaves the member logged
        // in, so the application is filed by them.
        String admin = adminOfNewCompany("审批员", "报销公司");
        String member = memberOf("报销公司", "报销人");
        phone.open(MainActivity.class, new Intent());
        phone.waitNetwork();
        phone.open(BuildReimbursementActivity.class, new Intent());
        phone.tap("reimbursement_types");
        phone.waitNetwork();
        // Picks the first reimbursement type in the list.
        phone.pick("select_type_list", 0);
        phone.type("reimbursement_money", "128.5");
        phone.type("reimbursement_nums", "2");
        phone.type("reimbursement_project", "差旅");
        phone.type("reimbursement_content", "高铁票");
        phone.tap("sure");
        phone.waitNetwork();
        // Back on the main screen, its list shows the new reimbursement.
        assertTrue(phone.describe().contains("报销金额：128.5"));
        JSONObject approval = last("approvals");
        // Subcategory 3 is the value this reimbursement is stored with.
        assertEquals(3, approval.getIntValue("subcategories"));
        // With no flow set up, the approver list holds only the admin's id.
        assertEquals("[" + id(admin) + "]", approval.getString("approvers"));

        logIn(admin);
        assertTrue(homeApprovals().contains("报销金额：128.5"));
        phone.open(ApprovalActivity.class, new Intent());
        // The approval screen's badge counts the one waiting item.
        assertTrue(phone.describe().contains("my_approval_bubble=1"));
        phone.open(com.velvolix.mobileoa.oa.activity.statistics.AppWorkWaitActivity.class, new Intent());
        phone.waitNetwork();
        assertTrue(phone.describe().contains("报销金额：128.5"));
        // Page 1 of the work pager lists the same pending item.
        phone.page("work_pager_vp", 1);
        phone.waitNetwork();
        assertTrue(phone.describe().contains("报销金额：128.5"));
        phone.open(com.velvolix.mobileoa.oa.activity.approval.MyApprovalActivity.class, new Intent());
        phone.waitNetwork();
        phone.tap("报销金额：128.5");
        phone.waitNetwork();
        phone.type("approval_opinion", "同意报销");
        phone.tap("agree");
        phone.waitNetwork();
        // State 2 is stored after the single approver agrees.
        assertEquals(2, approval.getIntValue("state"));
        // Once decided, the item leaves the pending list and the home tab.
        assertEquals(false, phone.describe().contains("报销金额：128.5"));
        assertEquals(false, homeApprovals().contains("报销金额：128.5"));
        phone.open(com.velvolix.mobileoa.oa.activity.approval.MyApprovalActivity.class, new Intent());
        phone.waitNetwork();
        phone.tap("my_approval_status");
        phone.tap("已审批");
        phone.waitNetwork();
        phone.tap("报销金额：128.5");
        phone.waitNetwork();
        assertTrue(phone.describe().contains("同意报销"));
        // A decided item shows the opinion but no agree button.
        assertEquals(false, phone.describe().contains("agree"));
        phone.open(ApprovalActivity.class, new Intent());
        assertEquals(false, phone.describe().contains("my_approval_bubble"));

        logIn(member);
        phone.open(ILaunchApprovalActivity.class, new Intent());
        phone.waitNetwork();
        // The applicant's own list shows the item as approved.
        assertTrue(phone.describe().contains("已审批"));
    }

    @Test
    public void aTripCountsItsDaysFromAValidRangeAndGoesForApproval() {
        adminOfNewCompany("差旅", "出差公司");
        phone.open(com.velvolix.mobileoa.oa.activity.build.BuildLeaveActivity.class, new Intent());
        phone.type("leave_place_two", "上海");
        phone.tap("leave_start_date");
        phone.tap("16");
        phone.tap("leave_end_date");
        phone.tap("14");
        // An end date before the start date is refused with a toast.
        assertEquals("结束时间必须晚于开始时间", phone.toast());
        phone.tap("leave_end_date");
        phone.tap("18");
        // The 16th to the 18th counts both ends, so it is 3 days.
        assertTrue(phone.describe().contains("leave_days=3"));
        phone.type("leave_content", "参加展会");
        phone.tap("sure");
        phone.waitNetwork();
        JSONObject trip = last("approvals");
        // The place and the day count are stored as entered and computed.
        assertEquals("上海 3", trip.getString("address") + " " + trip.getString("evectionNum"));
    }

    @Test
    public void aLeaveFollowsItsFlowStepByStepAndARefusalEndsIt() {
        String admin = adminOfNewCompany("经理", "流程公司");
        String applicant = memberOf("流程公司", "员工");
        String lead = memberOf("流程公司", "组长");
        logIn(admin);
        department("研发部");
        phone.open(MyApprovalEditActivity.class, new Intent().putExtra("type", "add"));
        phone.type("my_approval_edit_name", "请假流程");
        phone.tap("my_approval_edit_step");
        // Contact index 2 becomes the first step and index 0 the second; the approver assert below
        // shows that these are the lead and the admin.
        for (int person : new int[] {2, 0}) {
            phone.tap("title_right");
            phone.type("step_name_et", person == 2 ? "组长审批" : "经理审批");
            phone.tap("step_person_tv");
            phone.waitNetwork();
            phone.pick("contacts_list", person);
            phone.tap("keep");
        }
        // Leaves the step list, then opens the department picker and ticks the department made
        // above.
        phone.tap("title_left");
        phone.tap("to_right");
        phone.waitNetwork();
        phone.tap("dep_checkbox");
        phone.tap("确定");
        phone.type("my_approval_edit_content", "员工请假");
        phone.tap("sure");
        // Saving without a type is refused before anything is sent.
        assertEquals("类型不能为空", phone.toast());
        phone.tap("my_approval_edit_type");
        phone.waitNetwork();
        phone.pick("select_type_list", 0);
        phone.tap("sure");
        phone.waitNetwork();
        JSONObject flow = last("flows");
        // Type 2 is the value stored for the first type in the list.
        assertEquals(2, flow.getIntValue("type"));
        assertEquals(1, flow.getJSONArray("suitDepartment").size());
        // One department applies and two nodes were kept, one per loop pass.
        assertEquals(2, flow.getJSONArray("nodes").size());

        logIn(applicant);
        phone.open(BuildDismissActivity.class, new Intent());
        phone.tap("dismiss_types");
        phone.waitNetwork();
        phone.pick("select_type_list", 0);
        phone.tap("dismiss_start_date");
        phone.tap("20");
        phone.tap("dismiss_end_date");
        phone.tap("21");
        phone.type("dismiss_content", "家中有事");
        phone.tap("sure");
        phone.waitNetwork();
        JSONObject leave = last("approvals");
        // The approvers follow the flow's steps in order, the lead first and then the admin.
        assertEquals("[" + id(lead) + "," + id(admin) + "]", leave.getString("approvers"));
        // The 20th to the 21st counts both days, stored as "2天".
        assertEquals("2天", leave.getString("leaveNum"));

        logIn(admin);
        decide(leave, "等组长", "agree");
        // The admin owns the second step, so agreeing out of turn leaves the state at 0.
        assertEquals(0, leave.getIntValue("state"));

        logIn(lead);
        decide(leave, "可以", "agree");
        // After the first step agrees, the state becomes 1.
        assertEquals(1, leave.getIntValue("state"));
        logIn(admin);
        decide(leave, "人手不足", "disagree");
        // A refusal at the second step ends the flow with state 3.
        assertEquals(3, leave.getIntValue("state"));
    }

    /** What the approvals tab of the main screen's home page lists. */
    private String homeApprovals() {
        // Opens the main screen and switches to its approvals tab, returning the text on screen.
        phone.open(MainActivity.class, new Intent());
        phone.waitNetwork();
        phone.tap("审批");
        phone.waitNetwork();
        return phone.describe();
    }
}
