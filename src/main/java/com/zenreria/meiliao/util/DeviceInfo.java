/*
 * Reads the stored account record through UserDao, either returning it whole or copying its phone
 * number and IMSI into the static UserSession fields so later phone-number lookups skip the
 * database.
 */
package com.zenreria.meiliao.util;

import android.content.Context;

import com.zenreria.meiliao.config.UserSession;
import com.zenreria.meiliao.database.UserDao;
import com.zenreria.meiliao.database.UserInfo;

/**
 * 设备信息
 */
public final class DeviceInfo {

    /**
     * 加载账户信息
     *
     */
    public static UserInfo loadUserInfo(Context context) {
        UserInfo user = null;
        UserDao userDao = null;
        try {
            // Any exception from opening the DAO or reading is logged and becomes a null result,
            // so null means either no account or a failed read.
            userDao = new UserDao(context);

            user = userDao.getUser();

        } catch (Exception exception) {
            user = null;

           LogUtils.logException(exception.getClass(), exception);

        }
        return user;

    }


    /**
     * 获取账户ID。
     *
     */
    public static String getPhoneNumber(Context context) {
        // The database is only read while the cached number is null or blank; once a non-blank
        // number is cached, every call returns it without I/O.
        if (StringUtils.isEmpty(UserSession.phoneNumber)) {

            UserDao userDao = null;
            try {
                userDao = new UserDao(context);
                UserInfo info = userDao.getUser();
                // With no stored user the session fields keep their old values, so the result can
                // still be null or blank.
                if (info != null) {
                    UserSession.phoneNumber = info.getPhoneNumber();
                    UserSession.imsi = info.getImsi();
                }
            } catch (Exception exception) {

               LogUtils.logException(context.getClass(), exception);

            }
        }
        return UserSession.phoneNumber;
    }
}
