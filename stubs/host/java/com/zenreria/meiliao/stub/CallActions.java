/*
 * Stand-in server action (see ApiServer): a call through the call-back switch. The switch itself
 * (which would ring the caller back and connect the callee) is not rebuilt: the request is recorded
 * in ServerState.calls and answered from the account's state.
 */
package com.zenreria.meiliao.stub;

import org.json.JSONObject;

final class CallActions {
    /** the parameter that names the callee */
    static final String CALLEE = "Called";

    static void register(ApiServer api) {
        ServerState s = api.state;
        api.onAccount("UserCall", (r, a) -> {
            if (r.get(CALLEE).isEmpty()) {
                return ApiServer.ret(30);
            }
            if (a.basicBalance + a.bonusBalance <= 0) {
                return ApiServer.ret(9);
            }
            s.calls.add(new String[] {a.phone, r.get(CALLEE), String.valueOf(System.currentTimeMillis())});
            return ApiServer.ok();
        });
    }
}
