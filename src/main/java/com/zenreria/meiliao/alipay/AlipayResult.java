/*
 * Keeps only resultStatus from the result string parsed by AppUtils.parseQuery; optString gives ""
 * when the field is absent, and isSuccess treats that as failure.
 */
package com.zenreria.meiliao.alipay;

import org.json.JSONObject;

/**
 * 支付结果：resultStatus={..};memo={..};result={..}，resultStatus为9000表示支付成功。
 */
public final class AlipayResult {
	private String resultStatus;

	public AlipayResult(String result) {
		JSONObject fields = AppUtils.parseQuery(result, ";");
		resultStatus = fields.optString("resultStatus");
		// 去掉花括号
		if (resultStatus.startsWith("{") && resultStatus.endsWith("}")) {
			// "{9000}" becomes "9000".
			resultStatus = resultStatus.substring(1, resultStatus.length() - 1);
		}
	}

	public boolean isSuccess() {
		return "9000".equals(resultStatus);
	}
}
