package com.zenreria.meiliao.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseTest {

    @Test
    public void schemaStoresUserAndConfig() {
        Application app = RuntimeEnvironment.getApplication();
        UserDao users = new UserDao(app);
        users.saveUser("13800000001", "460001234567890", "pw");
        assertEquals("13800000001", users.getUser().getPhoneNumber());
        ConfigDao config = new ConfigDao(app);
        config.setConfig("skey", "a");
        config.setConfig("skey", "b");
        assertEquals("b", config.getConfig("skey"));
        config.removeConfig("skey");
        assertNull(config.getConfig("skey"));
    }
}
