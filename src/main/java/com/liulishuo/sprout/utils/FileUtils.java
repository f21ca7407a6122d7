/*
 * Static helpers for files on the device: recursive copy, delete and size walks over directories,
 * cache clearing under the app's files and cache dirs, size formatting, single-file copies and
 * reads, and name lookups from content URIs. The cache methods build fixed subpaths under
 * getFilesDir and pass them to the recursive deleters. getCacheSize sums the internal cache, the
 * course assets and, when external storage is mounted, the external cache, then formats the total
 * with formatFileSize.
 */
package com.liulishuo.sprout.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {

    /**
     * 复制文件夹
     */
    public static boolean copyFolder(String oldPath, String newPath) {
        // Stays false unless the loop finishes; any exception from listing or streaming is printed
        // and reported as false.
        boolean isSuccess = false;
        try {

            File newDirectory = new File(newPath);
            if (!newDirectory.exists()) {
                boolean isMkDir = newDirectory.mkdirs();
                if (!isMkDir) {
                    SproutLog.INSTANCE.w("--Method--", "copyFolder: cannot create directory.");
                    return false;
                }
            }

            File oldFile = new File(oldPath);
            // Null when oldPath isn't a listable directory; iterating it then throws, and the
            // catch below turns that into a false result.
            String[] files = oldFile.list();
            File temp;
            for (String file : files) {
                // Avoids a doubled separator when oldPath already ends with one, so "/a/" plus "b"
                // gives "/a/b".
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + file);
                } else {
                    temp = new File(oldPath + File.separator + file);
                }

                if (temp.isDirectory()) { // 如果是子文件夹
                    // Recurses using "/" joins. A failure anywhere below stops the whole copy with
                    // false and leaves what was already copied in place.
                    if (!copyFolder(oldPath + "/" + file, newPath + "/" + file)) {
                        return false;
                    }
                } else if (temp.exists() && temp.isFile() && temp.canRead()) {
                    FileInputStream input = new FileInputStream(temp);
                    FileOutputStream output = new FileOutputStream(
                            newPath + "/" + (temp.getName()));
                    // Copies in 50 KB chunks; an existing file of the same name in the target
                    // directory is overwritten.
                    byte[] b = new byte[1024 * 50];
                    int len;
                    while ((len = input.read(b)) != -1) {
                        output.write(b, 0, len);
                    }
                    if (input != null) {
                        input.close();
                    }
                    output.flush();
                    output.close();
                } else {
                    // Any entry that is neither a directory nor a readable file ends the whole
                    // copy with false.
                    if (!temp.exists()) {
                        SproutLog.INSTANCE.w("--Method--", "copyFolder:  oldFile not exist.");
                        return false;
                    } else if (!temp.isFile()) {
                        SproutLog.INSTANCE.w("--Method--", "copyFolder:  oldFile not file.");
                        return false;
                    } else if (!temp.canRead()) {
                        SproutLog.INSTANCE.w("--Method--", "copyFolder:  oldFile cannot read.");
                        return false;
                    }
                }
            }

            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 删除指定目录下的所有文件
     *
     * @param baseDir 要删除的目录
     */
    public static void deleteDirectory(File baseDir) {
        // Deletes children first and the directory itself last, since File.delete only removes
        // empty directories. Results of the individual deletes are ignored.
        if (!baseDir.exists()) {
            return;
        }

        // 删除所有的文件
        if (baseDir.exists()) {
            File[] files = baseDir.listFiles();
            // listFiles returns null on an I/O error, and the directory is then left as it is.
            if (null == files) {
                return;
            }
            for (int i = 0, len = files.length; i < len; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }

        // 删除当前目录
        baseDir.delete();
    }

    /**
     * 获取当前目录的大小
     * (内部缓存+SD卡中的缓存)
     */
    public static String getCacheSize(Context context) throws Exception {
        // Counts the course assets, but not the patch, theme and web directories that clearCache
        // also removes.
        long cacheSize = getDirectorySize(context.getCacheDir());
        cacheSize += getDirectorySize(new File(context.getFilesDir(), "game/assets/course"));
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getDirectorySize(context.getExternalCacheDir());
        }
        return formatFileSize(cacheSize);
    }

    /**
     * 清除指定的文件目录:
     * 1、内部缓存+SD卡上的缓存
     * 2、课程卡片资源
     * 3、web缓存
     */
    public static void clearCache(Context context) {
        // The internal cache keeps .ogg and .aac files at its top level. The other locations are
        // removed entirely, including the directories themselves. All return values are ignored,
        // so a partial failure is not reported to the caller.
        clearCacheDirectory(context.getCacheDir());
        deleteRecursively(new File(context.getFilesDir(), "game/assets/course"));
        deleteRecursively(new File(context.getFilesDir(), "game/patch"));
        clearThemeCache(context);
        clearWebSourceCache(context);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    /**
     * 清除主题缓存
     */
    public static void clearThemeCache(Context context) {
        deleteRecursively(new File(context.getFilesDir(), "game/assets/theme"));
    }

    /**
     * 清除用户自定义缓存
     */
    public static void clearUserDataCache(Context context) {
        deleteRecursively(new File(context.getFilesDir(), "game/userData"));
    }

    /**
     * 清除 flutter 资源包
     */
    public static void clearFlutterAssetCache(Context context) {
        deleteRecursively(new File(context.getFilesDir(), "flutter/asset/lingokids"));
    }

    /**
     * 清除web缓存
     */
    public static void clearWebSourceCache(Context context) {
        deleteRecursively(new File(context.getFilesDir(), "web_source"));
    }

    /**
     * 删除方法(保留 .ogg 和 .aac 音频)
     */
    private static boolean clearCacheDirectory(File dir) {
        // A missing directory counts as success. Only direct children with those endings are kept;
        // deeper ones go through deleteRecursively. If any were kept, the final delete of the
        // non-empty directory returns false.
        if (!dir.exists()) {
            return true;
        } else {
            // 获取目录下的所有文件
            if (dir.isDirectory()) {
                String[] children = dir.list();
                boolean b;
                // 删除目录下的所有文件
                for (String child : children) {
                    if (child.endsWith(".ogg") || child.endsWith(".aac")) {
                        continue;
                    }
                    b = deleteRecursively(new File(dir, child));
                    if (!b) {
                        return false;
                    }
                }
            }
        }
        // 删除当前空目录
        return dir.delete();
    }

    /**
     * Depth-first delete that returns false at the first entry it can't remove. A missing root
     * counts as success, and a directory whose listing is null or empty is deleted directly.
     */
    private static boolean deleteRecursively(File root) {
        if (!root.exists()) return true;
        if (root.isDirectory()) {
            String[] files = root.list();
            if (null == files || files.length == 0) return root.delete();
            for (String file : files) {
                if (!deleteRecursively(new File(root, file))) {
                    return false;
                }
            }
        }
        return root.delete();
    }

    /**
     * 遍历计算文件大小, 此方法为递归调用
     */
    public static long getDirectorySize(File file) {
        // For a plain file or a missing path, listFiles returns null; the resulting exception is
        // caught and 0 returned, so only the contents of directories are counted.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getDirectorySize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化文件大小, 保留小数点后两位
     */
    public static String formatFileSize(double size) {
        // Each step divides by 1024 and stops at the first unit below 1024, rounding half up to
        // two places. For example, 1536 gives 1.5 and "1.50KB", and 3145728 gives "3.00MB". 500
        // stays in bytes and prints as "500.0Byte" because the double is concatenated as it is.
        final double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }

        final double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }

        final double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        final double teraByte = gigaByte / 1024;
        if (teraByte < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraByte);

        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    /**
     * Both files must already exist, or FileNotFoundException is thrown; the target's contents are
     * replaced.
     */
    public static void copyFile(File sourceFile, File targetFile) throws IOException {
        if (null == sourceFile || !sourceFile.exists()) {
            throw new FileNotFoundException();
        }

        if (null == targetFile || !targetFile.exists()) {
            throw new FileNotFoundException();
        }

        // From API 26 on, java.nio Files.copy is used. Older versions map the whole source
        // read-only, write it through the target channel, then force both channels to storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Files.copy(sourceFile.toPath(), targetFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return;
        }

        FileInputStream inStream = new FileInputStream(sourceFile);
        FileOutputStream outStream = new FileOutputStream(targetFile);
        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        outChannel.write(inChannel.map(FileChannel.MapMode.READ_ONLY, 0, inChannel.size()));
        inChannel.force(true);
        outChannel.force(true);
        inChannel.close();
        outChannel.close();
    }

    /**
     * read the content from file
     */
    public static String readFileText(File file) throws IOException {
        InputStreamReader isReader;
        BufferedReader bufReader = null;
        FileLock fileLock = null;
        try {
            FileInputStream inputStream = new FileInputStream(file);
            FileChannel fileChannel = inputStream.getChannel();
            // Takes a shared lock over the file's current length, so a writer holding an exclusive
            // FileChannel lock on that range makes this call wait. The lock is released in finally
            // before the reader is closed.
            fileLock = fileChannel.lock(0L, file.length(), true);
            isReader = new InputStreamReader(inputStream);
            bufReader = new BufferedReader(isReader);
            String line = "";
            StringBuilder str = new StringBuilder();
            // Every line, including the last, gets a trailing newline, so "a\r\nb" comes back as
            // "a\nb\n".
            while ((line = bufReader.readLine()) != null) {
                str.append(line + "\n");
            }
            return str.toString();
        } finally {
            try {
                if (null != fileLock) {
                    fileLock.release();
                }
                if (null != bufReader) {
                    bufReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the stream to its end in 10 KB chunks and closes it afterwards, even on failure, so
     * the caller gives up ownership of the stream.
     */
    public static byte[] readBytes(InputStream inStream) throws IOException {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[10240];
            int len;
            while ((len = inStream.read(buffer)) > 0) {
                outSteam.write(buffer, 0, len);
            }
            outSteam.flush();
            return outSteam.toByteArray();
        } finally {
            try {
                if (null != inStream) {
                    inStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the content resolver for the DATA column of the first row. With no cursor, no row or no
     * such column, it falls back to the URI's own path.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }

        try {
            int index = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            if (!cursor.moveToFirst() || index < 0) {
                return uri.getPath();
            }
            return cursor.getString(index);
        } finally {
            cursor.close();
        }
    }

    /**
     * 根据文件名切割出文件名称和文件后缀
     *
     * @param fileName "name.mp3"
     * @return {"name" , ".mp3"}
     */
    public static String[] splitNameAndExtension(String fileName) {
        // Splits at the last dot: "a.tar.gz" gives {"a.tar", ".gz"}, "README" gives {"README",
        // ""}, and ".hidden" gives {"", ".hidden"}.
        String name = fileName;
        String extension = "";

        int tagIndex = fileName.lastIndexOf(".");
        if (tagIndex != -1) {
            name = fileName.substring(0, tagIndex);
            extension = fileName.substring(tagIndex);
        }

        return new String[]{name, extension};
    }

    /**
     * 获取文件名
     */
    public static String getFileName(Context context, Uri uri) {
        String result = null;
        // Only content URIs are queried for a display name. An exception from that lookup is
        // printed and treated as no result.
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // The fallback keeps only the last path segment, so "/x/y/photo.jpg" becomes "photo.jpg".
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf(File.separator);
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }

        return result;
    }
}
