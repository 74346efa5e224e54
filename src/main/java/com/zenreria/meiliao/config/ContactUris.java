/*
 * Gathers process-wide contact and telephony content URIs and SDK-dependent settings, all filled
 * once by static initializers when the class loads.
 */
package com.zenreria.meiliao.config;

import android.net.Uri;
import android.os.Build;

import com.zenreria.meiliao.util.StringUtils;

public final class ContactUris {
	public static int billedCallType;
	private static boolean initialized;
	public static String shippingInfo;
	public static int toastYOffset;
	/**
	 * Declared above the static blocks, which run in textual order, so the SDK check below sees
	 * the parsed value.
	 */
	public static final int sdkVersion = StringUtils.parseInt(Build.VERSION.SDK);

	static {
		ContactUris.initialized = true;
		ContactUris.shippingInfo = null;
		ContactUris.toastYOffset = 0;
	}

	static {
		// API level 14 and above gets 2, and older releases get 6.
		if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			billedCallType = 2;
		} else {
			billedCallType = 6;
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
