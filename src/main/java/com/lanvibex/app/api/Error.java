/*
 * Builds user-facing error texts from string resources for failed API calls, passes each one to
 * MyApplication.talk and logs it with a code. Three entry points cover HTTP status codes, the
 * local codes 1001 and 1002, and free-text messages from a throwable.
 */
package com.lanvibex.app.api;

import com.lanvibex.app.MyApplication;
import com.lanvibex.app.R;
import com.lanvibex.app.util.LogUtils;

public class Error {

    public static final int CODE_THROWABLE_IS_NULL = 1001;
    public static final int CODE_RESPONSE_IS_NULL = 1002;

    public static final int CODE_ANY_ERROR = 1003;//描述的是后台的错误码


    /**
     * Groups codes by hundreds: 404 / 100 = 4 and 302 / 100 = 3 give the client-error text, 503
     * gives the server-error text, and anything else, such as 200, gives the generic text. The
     * code is appended in every case, and logging is skipped only for 200.
     */
    public static String getErrCodeMessage(int code) {
        String errmsg;
        switch (code / 100) {
            default:
                errmsg = MyApplication.getResourcesString(R.string.error_find_error) + String.valueOf(code);
                break;
            case 4:
            case 3:
                errmsg = MyApplication.getResourcesString(R.string.error_client_error) + String.valueOf(code);
                break;
            case 5:
                errmsg = MyApplication.getResourcesString(R.string.error_server_error) + String.valueOf(code);
                break;
        }
        MyApplication.talk(errmsg);
        if (code != 200) {
            LogUtils.err("ErrorCode code = " + code + " errmsg = " + errmsg);
        }
        return errmsg;
    }

    /**
     * Unknown codes, including CODE_ANY_ERROR, fall back to the generic text, with no code suffix.
     */
    public static String getErrMessage(int code) {
        String errmsg;
        switch (code) {
            default:
                errmsg = MyApplication.getResourcesString(R.string.error_find_error);
                break;
            case CODE_THROWABLE_IS_NULL:
                errmsg = MyApplication.getResourcesString(R.string.error_throwable_error);
                break;
            case CODE_RESPONSE_IS_NULL:
                errmsg = MyApplication.getResourcesString(R.string.error_response_error);
                break;
        }
        MyApplication.talk(errmsg);
        LogUtils.err("ErrorCode code = " + code + " errmsg = " + errmsg);
        return errmsg;
    }

    /**
     * Announces the fixed server-error text but returns the given message unchanged, null
     * included.
     */
    public static String getErrorMessage(String errmsg) {
        MyApplication.talk(R.string.error_server_error);
        LogUtils.err("ErrorCode code = " + CODE_ANY_ERROR + " errmsg = " + errmsg + "\nhint : " + MyApplication.getResourcesString(R.string.error_server_error));
        return errmsg;
    }

}
