package com.bratevio.vcanmou;

import static org.junit.Assert.assertEquals;

import com.bratevio.vcanmou.activity.YDEHomeActivity;
import com.bratevio.vcanmou.session.info.LoginInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    @Test
    public void savedAccountLogsInToHome() throws Exception {
        JSONObject[] owner = App.newOwner();
        YDEHomeActivity home = App.login(owner[0]);
        assertEquals(String.valueOf(owner[1].getInt("id")), LoginInfo.getMc_id(home));
    }
}
