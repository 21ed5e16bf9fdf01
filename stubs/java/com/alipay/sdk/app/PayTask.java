// Stand-in for Alipay's PayTask (billing SDK, not served): answers every payment unpaid (user cancelled) unless a test says otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean answerPaid;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only (nothing in the app calls it): makes payV2 answer "9000" (paid) while true. */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /** Same keys as the real SDK's answer: resultStatus, memo, result. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = new HashMap<>();
        if (orderInfo == null || orderInfo.isEmpty()) {
            answer.put("resultStatus", "4000");
            answer.put("memo", "订单信息为空");
            answer.put("result", "");
        } else if (answerPaid) {
            answer.put("resultStatus", "9000");
            answer.put("memo", "");
            answer.put("result", orderInfo);
        } else {
            answer.put("resultStatus", "6001");
            answer.put("memo", "用户取消");
            answer.put("result", "");
        }
        return answer;
    }
}
