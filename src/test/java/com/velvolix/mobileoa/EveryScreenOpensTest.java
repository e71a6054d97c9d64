/*
 * Starts every activity listed in the app's manifest with Robolectric, after an admin with a
 * company exists. extrasFor supplies the intent extras that some screens read when they are
 * created, and every other screen gets an empty intent. Each failure is caught and recorded as the
 * activity's name plus the error, so a single run reports every screen that breaks rather than
 * stopping at the first.
 */
package com.velvolix.mobileoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.velvolix.mobileoa.oa.entity.MyApprovalStepEntity;
import com.velvolix.mobileoa.oa.entity.cilent.ClientFollowResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Every activity of the manifest opens, with the extras its callers give, and shows its views. */
public class EveryScreenOpensTest extends AppTest {

    /**
     * Screens are matched by the end of their class name. For example, MyApprovalEditActivity and
     * MyOrganizationDepartmentActivity both get type "add", and AppTaskActivity gets the integer
     * 3.
     */
    private static Intent extrasFor(String name) {
        Intent intent = new Intent();
        if (name.endsWith("MyApprovalEditActivity") || name.endsWith("MyOrganizationDepartmentActivity")) {
            intent.putExtra("type", "add");
        } else if (name.endsWith("AbsenceDutyActivity")) {
            intent.putExtra("type", "absenteeism").putExtra("clockDate", "2026-12").putExtra("month", "12");
        } else if (name.endsWith("AppTaskActivity")) {
            intent.putExtra("type", 3);
        } else if (name.endsWith("SelectTypeActivity")) {
            intent.putExtra("typeId", "4").putExtra("title", "公告类型");
        } else if (name.endsWith("MyApprovalStepActivity")) {
            // MyApprovalStepActivity gets its nodes as an empty serializable list inside a Bundle.
            Bundle bundle = new Bundle();
            bundle.putSerializable("nodes", new ArrayList<MyApprovalStepEntity>());
            intent.putExtras(bundle);
        } else if (name.endsWith("EditClientActivity")) {
            // EditClientActivity gets a follow result that holds an empty Customer.
            ClientFollowResult result = new ClientFollowResult();
            result.setCustomer(new ClientFollowResult.Customer());
            intent.putExtra("ClientFollowResult", result);
        }
        return intent;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyActivityOfTheManifestOpens() throws Exception {
        adminOfNewCompany("管理员", "开屏公司");
        // The activity list comes from the package manager with GET_ACTIVITIES, so any activity
        // added to the manifest is tested without editing this test.
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.velvolix.mobileoa", PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : activities) {
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
                Activity activity = Robolectric.buildActivity(type, extrasFor(info.name)).setup().get();
                // Running the main looper until idle executes the work each screen posted during
                // setup, so errors raised there are caught for that screen too.
                ShadowLooper.idleMainLooper();
                assertNotNull(activity.findViewById(android.R.id.content));
            } catch (Throwable e) {
                failed.add(info.name + ": " + e);
            }
        }
        // Comparing with an empty list prints every recorded failure in the assertion message.
        assertEquals(new ArrayList<String>(), failed);
    }
}
