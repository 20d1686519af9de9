package com.kwad.sdk.crash.utils;

import android.content.Context;

import com.kwad.sdk.crash.model.message.ExceptionMessage;
import com.kwad.sdk.utils.DeviceUtils;
import com.kwad.sdk.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;

/** Fills crash messages and keeps the crash writer's files. */
public class CrashUtils {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** Fills in the stack, the thread that threw, the process and the time. */
    public static void fillExceptionMessage(Throwable throwable, ExceptionMessage message, Context context) {
        message.mStackTrace = getStackTraceString(throwable);
        message.mThreadName = Thread.currentThread().getName();
        message.mProcessName = DeviceUtils.getProcessName(context);
        message.mTimestamp = System.currentTimeMillis();
    }

    public static void setExceptionType(ExceptionMessage message, int type) {
        message.mCrashType = type;
    }

    public static String getStackTraceString(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static void writeFile(File file, String text) throws IOException {
        FileUtils.writeStringToFile(file, text, UTF_8, false);
    }

    public static String readFile(File file) throws IOException {
        return FileUtils.readFileToString(file, UTF_8);
    }

    /** Marks that a crash of this run was saved. */
    public static void createMarkerFile(File file) throws IOException {
        file.createNewFile();
    }

    /** A temp file left from writing the message is removed. */
    public static void handleTempFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /** Marks that the crash was saved in full; a writer without a done file marks nothing. */
    public static void handleDoneFile(File file) throws IOException {
        if (file != null) {
            file.createNewFile();
        }
    }
}
