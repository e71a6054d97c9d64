package com.velvolix.mobileoa.oa.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EditLayoutTest {

    @Test
    public void inflatesLabelAndFieldFromTheResourceApk() {
        EditLayout layout = new EditLayout(RuntimeEnvironment.getApplication(), null);
        layout.setLable("姓名");
        layout.setEdit("张三");
        assertEquals("姓名", layout.getLable().getText().toString());
        assertEquals("张三", layout.getEdit().getText().toString());
    }
}
