/*
 * Reads and writes small UTF-8 text files and swallows every I/O error, so callers get null or a
 * silent no-op instead of an exception.
 */
package com.liulishuo.thanossdk.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class ThanosStreamUtil {

    private static final String CHARSET = "UTF-8";

    /**
     * Returns null when the file is missing, when its first line is empty or absent, or when
     * reading fails; otherwise it returns the first line without its terminator.
     */
    public static String readFirstLine(File file) {
        if (!file.exists()) {
            return null;
        }
        BufferedReader reader = null;
        String ret = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), CHARSET));
            ret = reader.readLine();
            if (ret != null && ret.length() == 0) {
                ret = null;
            }
        } catch (FileNotFoundException ignored) {
        } catch (IOException ignored) {
        } finally {
            if (reader != null) {
                try {
                    // Close runs in finally, so the stream is released even after a read error.
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return ret;
    }

    /**
     * Creates the file if needed, then overwrites its whole content with data instead of
     * appending.
     */
    public static void writeToFile(File file, String data) {
        OutputStreamWriter writer = null;
        try {
            // A failed create is logged and ends the call without writing.
            if (!file.exists() && !file.createNewFile()) {
                ThanosSelfLog.INSTANCE.v("LogXBroadcastReceiver", "create info file failed!");
                return;
            }

            writer = new OutputStreamWriter(new FileOutputStream(file, false), CHARSET);
            writer.write(data);
        } catch (FileNotFoundException ignored) {
        } catch (IOException ignored) {
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

}
