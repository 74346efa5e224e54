package com.zenreria.meiliao.config;

import android.net.Uri;
import android.os.Build;

import com.zenreria.meiliao.util.StringUtils;

public final class ContactUris {
	public static int dataVersion;
	private static boolean initialized;
	public static String deviceSerial;
	public static int phoneType;
	public static final int sdkVersion = StringUtils.parseInt(Build.VERSION.SDK);

	static {
		ContactUris.initialized = true;
		ContactUris.deviceSerial = null;
		ContactUris.phoneType = 0;
	}

	static {
		if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			dataVersion = 2;
		} else {
			dataVersion = 6;
		}
	}

	public static final Uri phonesUri;
	public static final Uri contactsUri;
	public static final Uri carrierUri;
    static{
    	phonesUri = Uri.parse("content://com.android.contacts/data/phones");
        contactsUri = Uri.parse("content://com.android.contacts/contacts");
        carrierUri = Uri.parse("content://telephony/carriers/preferapn");
    }

}
