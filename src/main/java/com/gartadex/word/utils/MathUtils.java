package com.gartadex.word.utils;

import android.content.Context;
import android.text.TextUtils;

import com.gartadex.lib_base.utils.SPUtil;

import java.util.UUID;

public class MathUtils {

    /**
     * The user id of this install: made once (a UUID without dashes) and kept in the
     * preferences "blue" / "blue_key".
     */
    public static synchronized String getBlueId(Context context) {
        String blueId = SPUtil.getString(context, "blue", "blue_key");
        if (TextUtils.isEmpty(blueId)) {
            blueId = UUID.randomUUID().toString().replace("-", "");
            SPUtil.save(context, "blue", "blue_key", blueId);
        }
        return blueId;
    }
}
