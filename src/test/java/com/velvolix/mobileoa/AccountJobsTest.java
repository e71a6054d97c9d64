package com.velvolix.mobileoa;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AccountJobsTest extends AppTest {

    @Test
    public void signUpWithTheTextedCodeLeadsToCreatingACompany() {
        String mobile = newMobile();
        signUp("张三", mobile, "secret1");
        System.out.println(phone.describe() + " toast=" + phone.toast());
        assertEquals("BuildCompanyActivity", phone.top().getClass().getSimpleName());
    }
}
