/*
 * Reports uncaught exceptions to the server before the earlier crash handling runs. init()
 * installs the singleton as the default handler and keeps the handler it replaced. On a crash,
 * uncaughtException() builds a BugRecord from the stack trace and device fields and sends it from
 * a separate thread, waiting at most REPORT_TIMEOUT milliseconds. It then passes the same thread
 * and exception to the kept handler.
 */
package com.lanvibex.app.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lanvibex.app.api.Api;
import com.lanvibex.app.bean.BugRecord;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 崩溃上报：未捕获的异常先作为 BugRecord 发到服务器（AppServer/n/basicInfo/bugrecord），
 * 再交给原来的处理器（系统的崩溃处理）。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * 上报最多等这么久，之后不论是否发完都交给原来的处理器
     */
    private static final long REPORT_TIMEOUT = 3000;

    private static CrashHandler mCrashHandler;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (mCrashHandler == null) {
            mCrashHandler = new CrashHandler();
        }
        return mCrashHandler;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // This guard makes a second init() harmless: without it the kept handler would become this
        // object, and each crash would be handed back to itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtils.err("CrashHandler uncaughtException in " + thread.getName() + " : " + ex);
        // A failure while building or sending the record is only logged, so the kept handler below
        // still gets the crash. That includes an interrupt during the wait in report().
        try {
            report(buildRecord(ex));
        } catch (Throwable t) {
            LogUtils.err("CrashHandler report failed : " + t);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private BugRecord buildRecord(Throwable ex) {
        StringWriter stack = new StringWriter();
        ex.printStackTrace(new PrintWriter(stack));
        String deviceInfo = "BRAND:" + Build.BRAND
                + "\nMANUFACTURER:" + Build.MANUFACTURER
                + "\nMODEL:" + Build.MODEL;
        // The fields go in this order: SIM number, device info, stack, app version, an OS label
        // such as android9 for release 9, and report time.
        return new BugRecord(getPhoneNumber(), deviceInfo, stack.toString(), AppTool.getApkVersion(mContext),
                "android" + Build.VERSION.RELEASE, AppTool.getIsoNowTime());
    }

    /**
     * 本机 SIM 卡的号码（不是登录手机号）；没有读手机状态的权限或取不到时为 null
     */
    private String getPhoneNumber() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager == null ? null : telephonyManager.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * 在工作线程上同步发出，最多等 REPORT_TIMEOUT 毫秒（主线程上不能联网）
     */
    private void report(final BugRecord record) throws InterruptedException {
        Thread sender = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Api.store().bugrecord(record).execute();
                    LogUtils.out("CrashHandler bug record sent");
                } catch (Exception e) {
                    LogUtils.err("CrashHandler bug record not sent : " + e.getMessage());
                }
            }
        }, "CrashHandler");
        sender.start();
        // join returns after REPORT_TIMEOUT even if the call has not finished; the sender thread
        // is then left running while the kept handler takes over.
        sender.join(REPORT_TIMEOUT);
    }
}
