/*
 * Wraps android.util.Log as a static, lazily started logger. Every level method (i, d, w, e) first
 * calls init(), then prints to logcat when the debug flag is set, or otherwise formats a line and
 * hands it to a background WriteThread if it passes a minimum level. init() runs its body once,
 * guarded by double-checked locking on the volatile writer field. It reads the release flag and
 * file level from Init, starts the writer, and chains a default uncaught-exception handler so that
 * crashes are logged first.
 */
package me.garlazo.android.init.log;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import me.garlazo.android.init.Init;
import me.garlazo.android.init.InitUtil;

/**
 * 日志类,稍微封装了一下android自带的日志类,非调试模式下把日志写入文件,并在应用程序发生未捕获异常时记录日志
 *
 */
public class InitLog {

    /**
     * Compared with the android.util.Log level constants in writeToFile; init() overwrites it with
     * the configured file level, so a value set through setLogFile before the first log call is
     * lost.
     */
    private static int sMinLogLevel = Log.VERBOSE;
    /**
     * Volatile so that the unsynchronised first null check in init() sees a fully built writer;
     * once it is non-null, the body of init() never runs again.
     */
    private static volatile WriteThread sWriteThread;
    /**
     * True sends output only to logcat, false only to the writer thread.
     */
    private static boolean sIsDebug = false;
    private static File mBaseFile;

    public static void init() {
        if (sWriteThread == null) {
            synchronized (InitLog.class) {
                if (sWriteThread == null) {
                    Context app = Init.getApplication();
                    if (app == null) {
                        // The log directory and package name come from the application, so any log
                        // call made before Init holds it throws here.
                        throw new RuntimeException("Init must be init first!!!!!");
                    }
                    mBaseFile = app.getExternalFilesDir("log");
                    // getExternalFilesDir returns null when shared storage is unavailable, so the
                    // same Android/data/<package>/log/ path is built by hand under the external
                    // storage root.
                    if (mBaseFile == null) {
                        String path = "Android/data/" + app.getPackageName() + "/log/";
                        mBaseFile = new File(Environment.getExternalStorageDirectory(), path);
                    }
                    sIsDebug = !Init.isReleased();
                    sMinLogLevel = Init.getConfig().fileLogLevel;

                    // Each process has its own static state and therefore its own writer, which is
                    // told the current process name, looked up by pid.
                    String processName = InitUtil.getProcessName(android.os.Process.myPid());
                    sWriteThread = new WriteThread(sIsDebug, processName);
                    sWriteThread.start();

                    // The old default handler is captured before it is replaced, so a crash is
                    // logged and then still reaches it, if there was one.
                    final Thread.UncaughtExceptionHandler uncaughtExceptionHandler
                            = Thread.getDefaultUncaughtExceptionHandler();
                    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                        @Override
                        public void uncaughtException(Thread thread, Throwable throwable) {
                            InitLog.e(throwable, "fatal exception");
                            if (uncaughtExceptionHandler != null) {
                                uncaughtExceptionHandler.uncaughtException(thread, throwable);
                            }
                        }
                    });
                }//end if
            }//end synchronized
        }//end if
    }//end method

    public static File getLogDir() {
        return mBaseFile;
    }

    /**
     * Calling this before the first log call has no lasting effect, since init() then reassigns
     * sIsDebug from Init.
     */
    public static void setDebug(boolean isDebug) {
        sIsDebug = isDebug;
    }

    public static void setLogFile(int level) {
        sMinLogLevel = level;
    }

    /**
     * The reference is kept, so init() will not start a new writer afterwards.
     */
    public static void stop() {
        if (sWriteThread != null) {
            sWriteThread.close();
        }
    }

    public static void i(String tag, String format, Object... args) {
        init();
        if (sIsDebug) {
            Log.i(tag, formatArguments(format, args));
        } else {
            writeToFile(Log.INFO, tag, formatArguments(format, args), null);
        }
    }

    /**
     * Without a tag, logcat gets the caller's simple class name from getTag(), while the file line
     * gets the fully qualified name from getClassName().
     */
    public static void i(String format, Object... args) {
        init();
        if (sIsDebug) {
            Log.i(getTag(), formatArguments(format, args));
        } else {
            writeToFile(Log.INFO, getClassName(), formatArguments(format, args), null);
        }
    }

    public static void d(String tag, String format, Object... args) {
        init();
        if (sIsDebug) {
            Log.d(tag, formatArguments(format, args));
        } else {
            writeToFile(Log.DEBUG, tag, formatArguments(format, args), null);
        }
    }

    public static void d(String format, Object... args) {
        init();
        if (sIsDebug) {
            Log.d(getTag(), formatArguments(format, args));
        } else {
            writeToFile(Log.DEBUG, getClassName(), formatArguments(format, args), null);
        }
    }

    public static void w(String tag, String message, Throwable tr) {
        init();
        if (sIsDebug) {
            Log.w(tag, message, tr);
        } else {
            writeToFile(Log.WARN, tag, message, tr);
        }
    }

    /**
     * A call such as w(tag, msg, someThrowable) resolves to the Throwable overload above, because
     * Java prefers fixed-arity methods over varargs ones.
     */
    public static void w(String tag, String format, Object... args) {
        init();
        if (sIsDebug) {
            Log.w(tag, formatArguments(format, args));
        } else {
            writeToFile(Log.WARN, tag, formatArguments(format, args), null);
        }
    }

    public static void w(Throwable tr, String format, Object... args) {
        init();
        if (sIsDebug) {
            Log.w(getTag(), formatArguments(format, args), tr);
        } else {
            writeToFile(Log.WARN, getClassName(), formatArguments(format, args), tr);
        }
    }

    public static void w(String format, Object... args) {
        init();
        if (sIsDebug) {
            Log.w(getTag(), formatArguments(format, args));
        } else {
            writeToFile(Log.WARN, getClassName(), formatArguments(format, args), null);
        }
    }

    public static void e(String tag, String message, Throwable tr) {
        init();
        if (sIsDebug) {
            Log.e(tag, message, tr);
        } else {
            writeToFile(Log.ERROR, tag, message, tr);
        }
    }

    public static void e(String tag, String format, Object... args) {
        init();
        if (sIsDebug) {
            Log.e(tag, formatArguments(format, args));
        } else {
            writeToFile(Log.ERROR, tag, formatArguments(format, args), null);
        }
    }

    public static void e(Throwable tr, String format, Object... args) {
        init();
        if (sIsDebug) {
            Log.e(getTag(), formatArguments(format, args), tr);
        } else {
            writeToFile(Log.ERROR, getClassName(), formatArguments(format, args), tr);
        }
    }

    public static void e(String format, Object... args) {
        init();
        if (sIsDebug) {
            Log.e(getTag(), formatArguments(format, args));
        } else {
            writeToFile(Log.ERROR, getClassName(), formatArguments(format, args), null);
        }
    }

    /**
     * Frame 4 is read as the code that called the public log method, counting the stack-walk
     * frames, this helper and the log method before it.
     */
    public static String getClassName() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        String result = "";
        if (stack.length >= 4) {
            result = stack[4].getClassName();
        }
        return result;
    }

    /**
     * Takes the same frame as getClassName and trims it after the last dot:
     * com.example.MainActivity$1 becomes MainActivity$1, and a name with no dot is kept whole.
     */
    private static String getTag() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        String tag = "";
        if (stack.length >= 4) {
            String className = stack[4].getClassName();
            tag = className.substring(className.lastIndexOf(".") + 1);
        }
        return tag;
    }

    /**
     * With no arguments the format is returned as is, so a lone % stays literal. Otherwise
     * String.format is tried. If it throws, debug mode raises a RuntimeException carrying the
     * format, and release mode appends each argument in brackets: "count %d" with "abc" gives
     * "count %d[abc] ". An empty format with 1 and 2 gives "[1] [2] ".
     */
    public static String formatArguments(String format, Object... args) {
        if (args == null || args.length == 0) {
            return format;
        }
        if (!TextUtils.isEmpty(format)) {
            try {
                return String.format(format, args);
            } catch (Exception ex) {
                if (sIsDebug) {
                    throw new RuntimeException(format);
                }
            }
        }
        StringBuilder sb = new StringBuilder(format);
        for (Object arg : args) {
            sb.append("[").append(arg).append("] ");
        }
        return sb.toString();
    }

    /**
     * @param level     日志等级
     * @param tag       标签
     * @param msg       信息
     * @param throwable 异常，可为null
     */
    private static void writeToFile(int level, String tag, String msg, Throwable throwable) {
        // Log levels rise from VERBOSE to ERROR, so with the threshold at WARN, i() and d() lines
        // are dropped while w() and e() lines are written.
        if (level >= sMinLogLevel) {
            StringBuilder logSb = new StringBuilder();
            // One bracketed line holds the thread, epoch milliseconds, tag, message and optional
            // stack trace, which itself spans several lines.
            logSb.append("[thread:").append(Thread.currentThread().getName()).append("] ");
            logSb.append("[time:").append(System.currentTimeMillis()).append("] ");
            logSb.append("[tag:").append(tag).append("] ");
            logSb.append("[msg:").append(msg).append("] ");
            if (throwable != null) {
                String exception = Log.getStackTraceString(throwable);
                logSb.append("[exception:").append(exception).append("]");
            }
            logSb.append("\n");
            if (sWriteThread != null) {
                sWriteThread.write(logSb.toString());
            }
        }
    }
}
