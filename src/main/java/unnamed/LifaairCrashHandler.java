/*
 * Uncaught-exception handler that prints the stack trace to standard output and writes it to a
 * file in an error folder on external storage. The file is named by the current time. The folder
 * is created when missing. When it already holds more than 10 files, every one of them is deleted
 * before the new file is written, so it holds at most 11 files after a write. The app's process is
 * then killed.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 异常处理
 *
 */
@SuppressLint({"SdCardPath", "SimpleDateFormat"})
public class LifaairCrashHandler implements Thread.UncaughtExceptionHandler {
    public static LifaairCrashHandler instance;

    // 未捕获异常的处理
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        System.out.println("---error---");

        // 获取异常堆栈信息
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        String result = stringWriter.toString();
        // Closing the writer loses nothing, since the trace text was already taken as a string.
        printWriter.close();
        System.out.println("error:" + result);

        // 创建文件来保存异常
        String path = Environment.getExternalStorageDirectory().getPath() + "/LIFAair/error";
        File file = new File(path);
        // 文件夹不存在的话就创建
        if (!file.exists()) {
            file.mkdirs();
        }
        // 若文件夹内文件数量大于10，删除这些文件
        File[] files = file.listFiles();
        // With 11 files all are removed; with exactly 10 none are.
        if (files != null && files.length > 10) {
            for (File deleteFile : files) {
                deleteFile.delete();
            }
        }
        // 使用当前时间作为文件名
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String nowtime = df.format(date);
        File nowfile = new File(file, nowtime);
        // 写入文件
        try {
            PrintStream ps = new PrintStream(new FileOutputStream(nowfile));
            ps.println(result);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.gc();
    }

}
