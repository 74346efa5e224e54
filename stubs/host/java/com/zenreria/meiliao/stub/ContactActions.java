/*
 * Stand-in server actions (see ApiServer): invitations, the invite text, the address-book upload
 * and the contacts who have become members.
 */
package com.zenreria.meiliao.stub;

import org.json.JSONArray;
import org.json.JSONObject;

final class ContactActions {
    /** the parameter that carries the uploaded numbers, ':'-separated */
    static final String NUMBERS = "Numbers";

    static void register(ApiServer api) {
        ServerState s = api.state;

        api.onAccount("UserInvite", (r, a) -> {
            boolean added = false;
            for (String number : r.get("Invite").split(":")) {
                if (number.equals(a.phone)) {
                    return ApiServer.ret(37);
                }
                if (!number.isEmpty() && !a.invited.contains(number)) {
                    a.invited.add(number);
                    added = true;
                }
            }
            return ApiServer.ret(added ? 0 : 18);
        });

        api.onAccount("GetClientSms", (r, a) -> {
            return ApiServer.ok().put("c", s.inviteText + api.baseUrl() + "download/skypp.apk");
        });

        api.onAccount("UpAddresBook", (r, a) -> {
            for (String number : r.get(NUMBERS).split(":")) {
                if (!number.isEmpty() && !a.addressBook.contains(number)) {
                    a.addressBook.add(number);
                }
            }
            return ApiServer.ok();
        });

        // the numbers of the user's address book and invitations that now have an account
        api.onAccount("UserOpen", (r, a) -> {
            JSONArray members = new JSONArray();
            for (String number : s.accounts.keySet()) {
                if (!number.equals(a.phone) && (a.addressBook.contains(number) || a.invited.contains(number))) {
                    members.put(number);
                }
            }
            return ApiServer.ok().put("c", members);
        });
    }
}
