/*
 * Maps server result codes to user feedback. getErrMessage logs any code other than 200. For 101,
 * 105, 106, 107 and 501 it passes a string resource to MyApplication.talk, and for 105 and 106 it
 * also calls JumpUtil.requestLogout with the application context.
 */
package com.lanvibex.app.api;

import com.lanvibex.app.MyApplication;
import com.lanvibex.app.R;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.util.JumpUtil;
import com.lanvibex.app.util.LogUtils;

public class ResultError {
    public static class ErrorStatu {
        public static final String SUCCESS = "success";
        public static final String ERROR = "error";
        public static final String EXCEPTION = "exception";

        /**
         * Returns null on every path, so callers rely only on its effects. Code 200 and unlisted
         * codes do nothing beyond the log. result must not be null.
         */
        public static String getErrMessage(Result result) {
            String message = result.getMessage();
            if (result.getCode() != 200) {
                LogUtils.err("ErrorCode type = " + result.getCode() + "\n"
                        + "message = " + message);
            }
            switch (result.getCode()) {
                case 101:
                    MyApplication.talk(R.string.result_error_param);
                    break;
                case 107:
                    MyApplication.talk(R.string.result_error_no_device);
                    break;
                case 106:
                    MyApplication.talk(R.string.result_error_login);
                    JumpUtil.requestLogout(MyApplication.getAppContext());
                    break;
                case 105:
                    MyApplication.talk(R.string.result_error_get_checkcode);
                    JumpUtil.requestLogout(MyApplication.getAppContext());
                    break;
                case 501:
                    MyApplication.talk(R.string.result_error_server_exception);
                    break;
                default:
                    break;
            }
            return null;
        }
    }
}
