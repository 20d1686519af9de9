/*
 * Resolves where crash files live. init stores an application context and an optional custom
 * directory in static fields. It must run before getCrashDir whenever no custom directory is
 * given, since the context is then used to find the app data directory. getCrashDir recomputes the
 * path on each call and creates the directory if it is absent, and getCrashFile names one fixed
 * file inside it.
 */
package com.kwad.sdk.crash.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class CrashStorage {

  private static Context appContext;
  private static String customDir;

  public static void init(Context context, String crashDirPath) {
    appContext = context;
    customDir = crashDirPath;
  }

  // 崩溃信息文件夹, 不缓存路径, 每次运行时产生并生效
  public static File getCrashDir() {
    File contextDir;
    if (!TextUtils.isEmpty(customDir)) {
      contextDir = new File(customDir);
    } else {
      contextDir = new File(resolveDataDir(appContext), decode(0,7,331));
    }
    if (!contextDir.exists()) {
      // mkdir creates only the last path level; the File is returned whether or not creation
      // succeeded.
      contextDir.mkdir();
    }
    return contextDir;
  }

  // 解析APP数据存放路径
  private static File resolveDataDir(Context context) {
    File dataDir = null;
    // 通过context获取存储路径
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      dataDir = context.getDataDir();
    }
    // 手动构建数据存放路径
    if (dataDir == null) {
      // The first guess joins the system data directory, a decoded segment and the package name.
      // If that path does not exist, a second decoded prefix plus the package name is used without
      // checking that it exists.
      dataDir = new File(Environment.getDataDirectory().getPath() + decode(7,13,1304) + context.getPackageName());
      if (!dataDir.exists()) {
        dataDir = new File(decode(13,24,5374) + context.getPackageName());
      }
    }
    return dataDir;
  }

  public static File getCrashFile() {
    // The name is always the same, placed inside whatever getCrashDir returns at call time, so
    // calling init with a new directory moves the file.
    return new File(getCrashDir(), decode(24,39,3283));
  }

 private static short[] encoded={
        288,316,298,303,276,302,307,
        1335,1404,1401,1388,1401,1335,
        5329,5274,5279,5258,5279,5329,5274,5279,5258,5279,5329,
        3257,3250,3237,3250,3212,3248,3233,3250,3232,3259,3324,3255,3238,3262,3235
     };
private static String decode(int start,int end,int key){
    char[] dec=new char[end-start];
    for(int i=0;i<end-start;i++){
       dec[i]=(char)(encoded[start+i]^key);
    }
    return new String(dec);
 }

}
