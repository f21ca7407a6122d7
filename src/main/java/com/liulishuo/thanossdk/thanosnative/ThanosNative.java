package com.liulishuo.thanossdk.thanosnative;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A plain-Java replacement for the native Thanos log store, whose library is not in the project.
 * Records are appended, each with a varint length prefix, to the file "current" in the log
 * directory. A fetch seals that file under the time it was sealed, so that the sealed files can be
 * uploaded and deleted one by one; sealed files older than the valid time are deleted.
 */
public class ThanosNative {

    private static final String CURRENT = "current";
    private static final String SEALED_SUFFIX = ".thanos";

    private static File dir;
    private static long validMillis;

    public static synchronized int thanosInit(String dirPath, int logLevel, int validSeconds) {
        File d = new File(dirPath);
        if (!d.isDirectory() && !d.mkdirs()) {
            return -1;
        }
        dir = d;
        // Multiplying by a long avoids int overflow, which an int product would hit beyond about
        // 2,147,483 seconds.
        validMillis = validSeconds * 1000L;
        return 0;
    }

    public static synchronized void writeMessageData(byte[] data, int size) {
        if (dir == null) {
            return;
        }
        // The data plus at most 5 prefix bytes, the varint size of any int.
        ByteArrayOutputStream record = new ByteArrayOutputStream(size + 5);
        int length = size;
        // A varint holds 7 bits per byte, low bits first, with the high bit set on every byte but
        // the last. For example, 300 is written as 0xAC 0x02.
        while ((length & ~0x7F) != 0) {
            record.write((length & 0x7F) | 0x80);
            length >>>= 7;
        }
        record.write(length);
        record.write(data, 0, size);
        // Append mode puts each record after the previous one. If the write fails, the record is
        // dropped without notice.
        try (FileOutputStream out = new FileOutputStream(new File(dir, CURRENT), true)) {
            record.writeTo(out);
        } catch (IOException ignored) {
        }
    }

    /**
     * Seals the current file and returns the paths of all sealed files, oldest first, or null
     * when the store is not initialised.
     */
    public static synchronized String[] fetchLogFile() {
        if (dir == null) {
            return null;
        }
        seal();
        File[] files = dir.listFiles((d, name) -> name.endsWith(SEALED_SUFFIX));
        if (files == null) {
            return new String[0];
        }
        // Sealed names are zero-padded millisecond times, so sorting by name puts the oldest
        // first.
        Arrays.sort(files);
        List<String> paths = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (File file : files) {
            // A validity of zero or less keeps every file. Otherwise, files last modified longer
            // ago than that are deleted and not returned.
            if (validMillis > 0 && now - file.lastModified() > validMillis) {
                file.delete();
            } else {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths.toArray(new String[0]);
    }

    public static synchronized void deleteLogFile(String path) {
        new File(path).delete();
    }

    public static synchronized void deleteAllLogFile() {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static synchronized void destroy() {
        dir = null;
    }

    /**
     * The upload request of the API: what was written so far becomes a file ready to fetch.
     */
    public static synchronized void simulateGoodFetchLogFile() {
        if (dir != null) {
            seal();
        }
    }

    /**
     * The pause request of the API: records keep going into the current file, which is what the
     * store does anyway until the next fetch.
     */
    public static synchronized void simulateBadFetchLogFile() {
    }

    private static void seal() {
        File current = new File(dir, CURRENT);
        // A missing or empty current file is not sealed, so a fetch never returns empty files.
        if (current.length() > 0) {
            // The name is 19 zero-padded digits, so all names have equal length and compare by
            // time; for example, 1234 becomes 0000000000000001234.
            String name = String.format("%019d", System.currentTimeMillis());
            File sealed = new File(dir, name + SEALED_SUFFIX);
            // Seals within the same millisecond get -1, -2 and so on, so no sealed file is
            // overwritten.
            for (int i = 1; sealed.exists(); i++) {
                sealed = new File(dir, name + "-" + i + SEALED_SUFFIX);
            }
            current.renameTo(sealed);
        }
    }
}
