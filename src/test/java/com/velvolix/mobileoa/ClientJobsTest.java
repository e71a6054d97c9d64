/*
 * Tests the client screens: creating a client with form checks, editing it, paging and searching
 * the client list, and recording a visit. fillClient only fills the new-client form and leaves the
 * submit to the caller. That lets a test tap sure, read the toast, change a field and submit again
 * on the same form. After each submit that reaches the server, the test waits for the network and
 * then finds the client in the store's customers collection by corporationName.
 */
package com.velvolix.mobileoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;

import com.alibaba.fastjson.JSONObject;
import com.velvolix.mobileoa.oa.activity.build.BuildClientActivity;
import com.velvolix.mobileoa.oa.activity.client.ClientActivity;
import com.velvolix.mobileoa.oa.activity.client.ClientDetailActivity;
import com.velvolix.mobileoa.oa.activity.client.ClientVisitActivity;

import org.junit.Test;

public class ClientJobsTest extends AppTest {

    /**
     * Chooses the status from the list rather than typing it.
     */
    private void fillClient(String name, String mobile) {
        fillClient(name, mobile, null);
    }

    /** Fills the new client form; a status given here is typed by hand instead of chosen. */
    private void fillClient(String name, String mobile, String typedStatus) {
        phone.open(BuildClientActivity.class, new Intent());
        phone.tap("build_client_pic");
        phone.waitNetwork();
        phone.pick("contacts_list", 0);
        phone.type("build_client_name", name);
        phone.type("build_client_address", "北京市西城区");
        if (typedStatus == null) {
            phone.tap("build_client_status");
            // Picks index 2 of select_type_list. The first test finds status 2 stored on the
            // client, so the list index is saved as the status.
            phone.pick("select_type_list", 2);
        } else {
            phone.type("build_client_status", typedStatus);
        }
        phone.type("contact_info_name", "王经理");
        phone.type("contact_info_phone", mobile);
    }

    @Test
    public void aNewClientNeedsAValidPhoneAndThenShowsInTheList() throws Exception {
        adminOfNewCompany("销售", "客户公司");
        // "12345" is too short for a phone number and is refused with the format message.
        fillClient("远山科技", "12345");
        phone.tap("sure");
        assertEquals("电话号码格式不正确", phone.toast());
        phone.type("build_client_name", "");
        // The phone number is still "12345" here, yet the empty-name message shows, so the name is
        // checked before the phone.
        phone.tap("sure");
        assertEquals("名称不能为空", phone.toast());
        // A status typed by hand, not chosen from the list, is no status.
        fillClient("远山科技", "13811112222", "初步沟通");
        phone.tap("sure");
        assertEquals("状态不能为空", phone.toast());

        fillClient("远山科技", "13811112222");
        phone.tap("sure");
        phone.waitNetwork();
        JSONObject client = server.store.first("customers", c -> "远山科技".equals(c.getString("corporationName")));
        assertEquals(2, client.getIntValue("status"));

        phone.open(ClientActivity.class, new Intent());
        phone.waitNetwork();
        assertTrue(phone.describe().contains("远山科技"));
    }

    @Test
    public void anEditedClientKeepsItsOwnerAndIsFoundBySearch() {
        adminOfNewCompany("经办", "编辑公司");
        fillClient("晨光文具", "13833334444");
        phone.tap("sure");
        phone.waitNetwork();
        JSONObject client = server.store.first("customers", c -> "晨光文具".equals(c.getString("corporationName")));
        // The owner is read before the edit so the test can prove that saving an edit keeps
        // memberId.
        long owner = client.getLongValue("memberId");

        phone.open(ClientDetailActivity.class, new Intent().putExtra("objectId", client.getIntValue("objectId")));
        phone.waitNetwork();
        // title_right switches the detail screen into edit mode.
        phone.tap("title_right");
        phone.type("build_client_contact_info", "13855556666");
        phone.type("beizhu", "老客户");
        phone.tap("sure");
        phone.waitNetwork();
        // The same store object that was read before the edit now shows the new phone number.
        assertEquals("13855556666", client.getString("phone"));
        assertEquals(owner, client.getLongValue("memberId"));

        phone.open(com.velvolix.mobileoa.oa.activity.client.SearchClientActivity.class, new Intent());
        phone.waitNetwork();
        assertTrue(phone.describe().contains("晨光文具"));
    }

    @Test
    public void theClientListLoadsItsNextPageInPlaceAndASearchShowsItsFirstPage() throws Exception {
        String admin = adminOfNewCompany("翻页", "翻页公司");
        // Sixteen clients are posted straight to the server, one more than the first page of 15,
        // so the second page holds exactly one.
        for (int i = 1; i <= 16; i++) {
            post("customerToApp/saveOrUpdate", "userId=" + id(admin) + "&type=0&corporationName=c" + i + "&name=n&phone=13800000000");
        }
        phone.open(ClientActivity.class, new Intent());
        phone.waitNetwork();
        android.widget.ListView list = (android.widget.ListView) phone.top().findViewById(R.id.client_list);
        android.widget.ListAdapter firstPage = list.getAdapter();
        assertEquals(15, firstPage.getCount());
        phone.scroll("client_list");
        phone.waitNetwork();
        // The adapter is still the same instance after the scroll, so the next page was appended
        // to it instead of replacing it.
        assertTrue(firstPage == list.getAdapter());
        assertEquals(16, list.getAdapter().getCount());
        phone.tap("title_right_left");
        phone.type("search_et", "c1");
        phone.enter("search_et");
        phone.waitNetwork();
        // c1 and c10 to c16
        assertEquals(8, ((android.widget.ListView) phone.find("search_list")).getAdapter().getCount());
    }

    @Test
    public void aVisitWithPlaceAndPhotoShowsInTheClientsDetail() throws Exception {
        adminOfNewCompany("跑客户", "拜访公司");
        fillClient("近水贸易", "13822223333");
        phone.tap("sure");
        phone.waitNetwork();
        JSONObject client = server.store.first("customers", c -> "近水贸易".equals(c.getString("corporationName")));

        // The position is set before the visit screen opens, so the visit is saved with a place
        // that resolves to 西单.
        phone.location(39.9084, 116.3756);
        phone.open(ClientVisitActivity.class, new Intent().putExtra("customerId", client.getIntValue("objectId"))
                .putExtra("clientName", "近水贸易"));
        phone.waitNetwork();
        phone.tap("reg_take_photo");
        phone.photo(Color.GREEN);
        phone.type("reg_remark", "面谈续约");
        phone.tap("reg_btn");
        phone.waitNetwork();
        // The visit is stored in the customer's visitors array.
        assertEquals(1, client.getJSONArray("visitors").size());

        phone.open(ClientDetailActivity.class, new Intent().putExtra("objectId", client.getIntValue("objectId")));
        phone.waitNetwork();
        assertTrue(phone.describe().contains("客户拜访"));
        assertTrue(phone.describe().contains("西单"));
    }
}
