package com.velvolix.mobileoa;

import com.velvolix.mobileoa.oa.activity.user.LoginActivity;

import android.content.Intent;

import oa.server.OaServer;
import oa.start.Phone;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** Runs the app under Robolectric against the server stand-in, driven through the start's Phone. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static OaServer server;
    private static int phones;
    protected Phone phone;

    @Before
    public void startServerAndPhone() throws IOException {
        synchronized (AppTest.class) {
            if (server == null) {
                server = new OaServer().start(OaServer.PORT);
            }
        }
        phone = new Phone();
    }

    /** The server's member with this mobile number. */
    protected static com.alibaba.fastjson.JSONObject member(String mobile) {
        return server.store.first("members", m -> mobile.equals(m.getString("phone")));
    }

    /** The row last added to a server table. */
    protected static com.alibaba.fastjson.JSONObject last(String table) {
        return server.store.all(table).get(server.store.all(table).size() - 1);
    }

    protected static long id(String mobile) {
        return member(mobile).getLongValue("objectId");
    }

    /** Posts a form to the server as another client (the company's web side) would. */
    protected static void post(String path, String body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + OaServer.PORT + "/oa/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        org.junit.Assert.assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("\"code\":1"));
    }

    /** A mobile number no other test has used. */
    protected static String newMobile() {
        return String.format("139%08d", ++phones + (System.nanoTime() % 1000) * 10000);
    }

    /** Registers through the sign-up screen and returns on the screen that follows it. */
    protected void signUp(String name, String mobile, String password) {
        phone.open(LoginActivity.class, new Intent());
        phone.tap("free_sign_up_tv");
        phone.type("sign_up_name_et", name);
        phone.type("sign_up_phone_et", mobile);
        phone.tap("sign_up_code_btn");
        phone.waitNetwork();
        phone.type("sign_up_code_et", server.store.sentCode(mobile));
        phone.type("sign_up_password_et", password);
        phone.tap("sign_up_btn");
        phone.waitNetwork();
    }

    /** Signs up a new user who joins the company by its ID, and returns the user's mobile number. */
    protected String memberOf(String company, String name) {
        String mobile = newMobile();
        signUp(name, mobile, "pw" + mobile.substring(7));
        long id = server.store.first("companies", c -> company.equals(c.getString("corporationName"))).getLongValue("objectId");
        phone.type("company_id", String.valueOf(10000000 + id));
        phone.tap("company_join");
        phone.waitNetwork();
        return mobile;
    }

    /** As the logged-in admin, adds a department at the company's top, led by the admin. */
    protected void department(String name) {
        phone.open(com.velvolix.mobileoa.oa.activity.organization.MyOrganizationActivity.class, new Intent());
        phone.waitNetwork();
        phone.tap("my_organization_add_department");
        phone.waitNetwork();
        phone.type("my_organization_department_name", name);
        phone.tap("my_organization_department_manager");
        phone.waitNetwork();
        phone.pick("contacts_list", 0);
        phone.tap("完成");
        phone.waitNetwork();
    }

    /** The admin adds an employee by hand to the first department of the list. */
    protected void addEmployeeByHand(String name, String mobile, String position) {
        phone.open(com.velvolix.mobileoa.oa.activity.organization.MyOrganizationEmployeeActivity.class,
                new Intent().putExtra("departmentId", -1));
        phone.tap("my_employee_add_hand");
        phone.type("name", name);
        phone.type("phone_num", mobile);
        phone.type("position", position);
        phone.type("job_num", "A001");
        phone.type("email", "a@b.cn");
        phone.type("qq_num", "10001");
        phone.tap("department");
        phone.waitNetwork();
        phone.tap("dep_radiobutton");
        phone.tap("完成");
        phone.waitNetwork();
    }

    /** Gives a task due on the 20th to the member at a place of the member list. */
    protected void giveTask(String title, String description, int person) {
        phone.open(com.velvolix.mobileoa.oa.activity.build.BuildTaskActivity.class, new Intent());
        phone.type("task_name", title);
        phone.tap("responsible_person");
        phone.waitNetwork();
        phone.pick("contacts_list", person);
        phone.tap("task_complete_time");
        phone.tap("20");
        phone.type("task_description", description);
        phone.tap("sure");
        phone.waitNetwork();
    }

    /** Agrees to or refuses an application (button agree or disagree) from its detail. */
    protected void decide(com.alibaba.fastjson.JSONObject approval, String opinion, String button) {
        phone.open(com.velvolix.mobileoa.oa.activity.work.ApplyDetailsActivity.class, new Intent().putExtra("tabId", 1)
                .putExtra("objectId", approval.getLongValue("objectId"))
                .putExtra("subcategories", approval.getIntValue("subcategories")));
        phone.waitNetwork();
        phone.type("approval_opinion", opinion);
        phone.tap(button);
        phone.waitNetwork();
    }

    /** Clocks in from the main screen's check-in tab, at Xidan. */
    protected void clockIn() {
        phone.location(39.9084, 116.3756);
        phone.open(MainActivity.class, new Intent());
        phone.waitNetwork();
        phone.tap("签到");
        phone.waitNetwork();
        phone.tap("check_work");
        phone.waitNetwork();
    }

    /** Logs in through the login screen with the password that signUp gave the number. */
    protected void logIn(String mobile) {
        phone.open(LoginActivity.class, new Intent());
        phone.type("sign_in_phone_et", mobile);
        phone.type("sign_in_password_et", "pw" + mobile.substring(7));
        phone.tap("sign_in_btn");
        phone.waitNetwork();
    }

    /** Signs up a new user who creates a company, and returns the user's mobile number. */
    protected String adminOfNewCompany(String name, String company) {
        String mobile = newMobile();
        signUp(name, mobile, "pw" + mobile.substring(7));
        phone.type("company_name", company);
        phone.tap("company_create");
        phone.waitNetwork();
        return mobile;
    }
}
