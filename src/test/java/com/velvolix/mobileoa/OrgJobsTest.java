/*
 * Tests the company and organisation flows: creating and joining companies, switching the default
 * company, transferring the admin right, quitting and dissolving, departments, employees added by
 * hand or from the phone's contacts, and the friends list. A company is joined by typing 10000000
 * plus its stored objectId. The helpers read the name of the top activity, find a company by name
 * in the store, and read the "Type" preference. That preference is 1 after creating a company and
 * 2 after joining one. Tests switch the phone's user with signUp and logIn, so which user is on
 * the phone matters at each step.
 */
package com.velvolix.mobileoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.velvolix.mobileoa.oa.activity.companymanager.MyCompanyActivity;
import com.velvolix.mobileoa.oa.activity.companymanager.MyCompanyChoseActivity;
import com.velvolix.mobileoa.oa.activity.organization.MyOrganizationActivity;
import com.velvolix.mobileoa.oa.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class OrgJobsTest extends AppTest {

    /**
     * Types the credentials on the login screen and waits for the network, so the caller can check
     * the screen that follows.
     */
    private void logIn(String mobile, String password) {
        phone.open(com.velvolix.mobileoa.oa.activity.user.LoginActivity.class, new Intent());
        phone.type("sign_in_phone_et", mobile);
        phone.type("sign_in_password_et", password);
        phone.tap("sign_in_btn");
        phone.waitNetwork();
    }

    private String screen() {
        return phone.top().getClass().getSimpleName();
    }

    private JSONObject company(String name) {
        return server.store.first("companies", c -> name.equals(c.getString("corporationName")));
    }

    /**
     * Returns -1 when the preference was never written.
     */
    private int type() {
        return (Integer) PreferencesUtils.getValue(RuntimeEnvironment.getApplication(), "Type", -1);
    }

    @Test
    public void theCreatorAdministersItsCompanyAndOthersJoinByItsId() {
        adminOfNewCompany("甲", "甲公司");
        assertEquals("MainActivity", screen());
        assertEquals(1, type());
        // The id typed to join a company is 10000000 plus its objectId. For example, objectId 5
        // gives "10000005".
        String id = String.valueOf(10000000 + company("甲公司").getIntValue("objectId"));

        String mobile = newMobile();
        signUp("乙", mobile, "pw1");
        // 99999999 is typed as an id that no company has.
        phone.type("company_id", "99999999");
        phone.tap("company_join");
        phone.waitNetwork();
        assertEquals("公司不存在", phone.toast());
        phone.type("company_id", id);
        phone.tap("company_join");
        phone.waitNetwork();
        assertEquals("MainActivity", screen());
        assertEquals(2, type());
        // Joining makes the joined company the member's default.
        assertEquals(company("甲公司").getLongValue("objectId"), member(mobile).getLongValue("defaultCorporationId"));
        phone.open(com.velvolix.mobileoa.oa.activity.companymanager.MyCompanyAddActivity.class, new Intent());
        phone.type("my_company_id", id);
        // Typing the id looks the company up with no further tap, and the wait lets the name
        // arrive.
        phone.waitNetwork();
        assertTrue(phone.describe().contains("my_company_name=甲公司"));
    }

    @Test
    public void myCompaniesListsThemAndSwitchesTheDefault() {
        adminOfNewCompany("丙零", "丙零公司");
        // The second call makes 丙 the admin of 丙一公司 only, and 丙 then joins 丙零公司 by its id.
        String mobile = adminOfNewCompany("丙", "丙一公司");
        phone.open(MyCompanyChoseActivity.class, new Intent());
        phone.waitNetwork();
        phone.tap("my_add_company");
        phone.type("my_company_id", String.valueOf(10000000 + company("丙零公司").getIntValue("objectId")));
        phone.waitNetwork();
        phone.tap("sure");
        phone.waitNetwork();
        assertTrue(phone.describe().contains("my_company_name=丙零公司"));
        // A join keeps the company one is in as the default.
        assertEquals(company("丙一公司").getLongValue("objectId"), member(mobile).getLongValue("defaultCorporationId"));
        // A refused create can be tried again.
        phone.tap("my_build_company");
        // The first confirm, with no name typed, is refused.
        phone.tap("sure");
        phone.waitNetwork();
        phone.type("my_company_name", "丙二公司");
        phone.tap("sure");
        phone.waitNetwork();
        assertEquals("MyCompanyChoseActivity", screen());
        // Creating a company makes it the new default, and picking the first row of the list
        // switches the default back to 丙一公司.
        assertEquals(company("丙二公司").getLongValue("objectId"), member(mobile).getLongValue("defaultCorporationId"));
        phone.pick("my_company_listview", 0);
        phone.waitNetwork();
        assertEquals(company("丙一公司").getLongValue("objectId"), member(mobile).getLongValue("defaultCorporationId"));
    }

    @Test
    public void theAdminTransfersTheAdminRightToAMember() {
        String admin = adminOfNewCompany("辛", "辛公司");
        String mobile = memberOf("辛公司", "辛二");
        logIn(admin);
        phone.open(MyCompanyActivity.class, new Intent());
        phone.waitNetwork();
        phone.tap("my_company_transfer_authority");
        phone.waitNetwork();
        phone.pick("contacts_list", 1);
        phone.tap("确定");
        phone.waitNetwork();
        JSONObject ship = server.store.first("memberships", s -> s.getLongValue("memberId") == member(mobile).getLongValue("objectId"));
        // In memberships, type 1 marks the admin and type 2 a plain member, so the transfer swaps
        // the two.
        assertEquals(1, ship.getIntValue("type"));
        JSONObject old = server.store.first("memberships", s -> s.getLongValue("memberId") == member(admin).getLongValue("objectId"));
        assertEquals(2, old.getIntValue("type"));
    }

    @Test
    public void aMemberQuitsAndTheAdminDismisses() {
        String admin = adminOfNewCompany("丁", "丁公司");
        String id = String.valueOf(10000000 + company("丁公司").getIntValue("objectId"));
        String mobile = newMobile();
        signUp("丁二", mobile, "pw2");
        phone.type("company_id", id);
        phone.tap("company_join");
        phone.waitNetwork();
        phone.open(com.velvolix.mobileoa.oa.activity.launch.LaunchActivity.class, new Intent());
        phone.waitNetwork();
        // In a second company of his own, he goes back to 丁公司 and quits it: he is left in none.
        phone.open(MyCompanyChoseActivity.class, new Intent());
        phone.waitNetwork();
        phone.tap("my_build_company");
        phone.type("my_company_name", "丁二公司");
        phone.tap("sure");
        phone.waitNetwork();
        // Tapping 丁公司 makes it the default again before the quit.
        phone.tap("丁公司");
        phone.waitNetwork();
        phone.open(MyCompanyActivity.class, new Intent());
        phone.waitNetwork();
        phone.tap("退出公司");
        phone.tap("确定");
        phone.waitNetwork();
        // A defaultCorporationId of 0 means the member is in no current company.
        assertEquals(0, member(mobile).getIntValue("defaultCorporationId"));
        assertTrue(phone.describe().contains("my_company_msg=您可以选择创建公司或加入公司"));
        phone.open(MyCompanyChoseActivity.class, new Intent());
        phone.waitNetwork();
        assertTrue(phone.describe().contains("my_company_name=丁二公司"));
        assertFalse(phone.describe().contains("当前"));

        // The admin's password is "pw" followed by the mobile number from index 7 on.
        logIn(admin, "pw" + admin.substring(7));
        phone.open(MyCompanyActivity.class, new Intent());
        phone.waitNetwork();
        phone.tap("my_company_dissolution_out");
        phone.tap("确定");
        phone.waitNetwork();
        // Dissolving removes the company from the store and resets the admin's default to 0.
        assertEquals(null, company("丁公司"));
        assertEquals(0, member(admin).getIntValue("defaultCorporationId"));
    }

    @Test
    public void anEmployeeAddedByHandJoinsItsDepartmentAndShowsInContacts() {
        adminOfNewCompany("己", "己公司");
        department("销售部");
        String mobile = newMobile();
        addEmployeeByHand("新员工", mobile, "销售");
        JSONObject member = member(mobile);
        JSONObject ship = server.store.first("memberships", s -> s.getLongValue("memberId") == member.getLongValue("objectId"));
        JSONObject dept = server.store.first("departments", d -> "销售部".equals(d.getString("departmentName"))
                && d.getLongValue("corporationId") == company("己公司").getLongValue("objectId"));
        // Adding the employee by hand sets the membership's departmentId to the department made
        // just before, and stores the typed position.
        assertEquals(dept.getLongValue("objectId"), ship.getLongValue("departmentId"));
        assertEquals("销售", ship.getString("position"));

        phone.open(com.velvolix.mobileoa.oa.activity.contacts.ContactsActivity.class, new Intent());
        phone.waitNetwork();
        phone.tap("销售部");
        phone.waitNetwork();
        // The department header shows its member count in brackets.
        assertTrue(phone.describe().contains("销售部（1）"));
        phone.tap("新员工");
        phone.waitNetwork();
        assertEquals("EmployeeInfoActivity", screen());
        assertTrue(phone.describe().contains("level_item=销售部"));
    }

    @Test
    public void employeesAreAddedFromThePhonesContacts() {
        adminOfNewCompany("庚", "庚公司");
        String mobile = newMobile();
        // The contact is put in the phone's address book before the screen opens, so
        // phone_contacts_lv can list it.
        phone.contact("通讯录同事", mobile);
        phone.open(com.velvolix.mobileoa.oa.activity.organization.MyOrganizationEmployeeActivity.class,
                new Intent().putExtra("departmentId", -1));
        phone.tap("my_employee_add_phone");
        phone.pick("phone_contacts_lv", 0);
        // A search from the keyboard's search key finds the contact and keeps it ticked.
        phone.tap("search_ll");
        phone.type("search_et", "通讯");
        ((android.widget.TextView) phone.find("search_et")).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, ((android.widget.ListView) phone.find("search_list")).getAdapter().getCount());
        phone.tap("sure_tv");
        phone.tap("确定");
        phone.waitNetwork();
        JSONObject member = member(mobile);
        assertEquals("通讯录同事", member.getString("nickName"));
        assertEquals(company("庚公司").getLongValue("objectId"), member.getLongValue("defaultCorporationId"));
    }

    @Test
    public void friendsAreAddedDeletedAndExportedToThePhonesAddressBook() {
        adminOfNewCompany("辛", "好友公司");
        phone.open(com.velvolix.mobileoa.oa.activity.contacts.ContactsActivity.class, new Intent());
        phone.waitNetwork();
        // Page 1 of contacts_vp is the friends list.
        phone.page("contacts_vp", 1);
        phone.waitNetwork();
        java.util.List<String> said = new java.util.ArrayList<>();
        // The three adds are a valid number, a number too short to accept, and a second valid
        // number. Each toast is collected in order.
        for (String[] friend : new String[][] {{"老王", "13912345678"}, {"老李", "1391234"}, {"老李", "13912345679"}}) {
            phone.tap("title_right");
            phone.tap("添加");
            phone.type("name", friend[0]);
            phone.type("phone", friend[1]);
            phone.tap("add");
            phone.waitNetwork();
            said.add(phone.toast());
        }
        assertEquals("[已添加到联系人, 手机号不合法, 已添加到联系人]", said.toString());
        assertTrue(phone.describe().contains("contacts_name=老王"));
        phone.tap("title_right");
        phone.tap("删除");
        phone.tap("contacts_del");
        phone.waitNetwork();
        // Delete mode, followed by contacts_del, removes 老王 from the screen.
        assertEquals(false, phone.describe().contains("老王"));

        phone.tap("title_right");
        phone.tap("导出");
        phone.waitNetwork();
        phone.tap("sel_all");
        phone.tap("title_right_tv");
        assertEquals("导出成功", phone.toast());
        // Reads names and numbers back from the phone's contacts. The first row must be 老李 with
        // the valid number, so the rejected number was never added.
        android.database.Cursor book = phone.top().getContentResolver().query(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] {android.provider.ContactsContract.Contacts.DISPLAY_NAME, android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        assertTrue(book.moveToFirst());
        assertEquals("老李 13912345679", book.getString(0) + " " + book.getString(1));
    }

    @Test
    public void theAdminAddsRenamesAndDeletesADepartment() {
        adminOfNewCompany("戊", "戊公司");
        phone.open(MyOrganizationActivity.class, new Intent());
        phone.waitNetwork();
        phone.tap("my_organization_add_department");
        phone.waitNetwork();
        phone.type("my_organization_department_name", "市场部");
        phone.tap("my_organization_department_manager");
        phone.waitNetwork();
        phone.pick("contacts_list", 0);
        phone.waitNetwork();
        phone.tap("完成");
        phone.waitNetwork();
        // Exactly one department with this name is stored.
        assertEquals(1, server.store.where("departments", d -> "市场部".equals(d.getString("departmentName"))).size());
        JSONObject dept = server.store.first("departments", d -> "市场部".equals(d.getString("departmentName")));
        // The same edit intent is reused for the rename and then for the delete.
        Intent edit = new Intent().putExtra("type", "edit").putExtra("departmentId", dept.getIntValue("objectId"));
        phone.open(com.velvolix.mobileoa.oa.activity.organization.MyOrganizationDepartmentActivity.class, edit);
        phone.waitNetwork();
        phone.type("my_organization_department_name", "市场一部");
        phone.tap("完成");
        phone.waitNetwork();
        assertEquals("市场一部", dept.getString("departmentName"));
        phone.open(com.velvolix.mobileoa.oa.activity.organization.MyOrganizationDepartmentActivity.class, edit);
        phone.waitNetwork();
        phone.tap("my_organization_department_delete");
        phone.waitNetwork();
        // After the delete, a lookup by the old objectId finds nothing.
        assertEquals(null, server.store.get("departments", dept.getLongValue("objectId")));
    }
}
