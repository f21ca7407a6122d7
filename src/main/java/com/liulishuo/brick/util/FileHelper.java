/*
 * Static file utilities for an Android app: measuring and formatting sizes, recursive deletion
 * with exclusions, copying files, directories and asset trees, MD5 hashing, zip extraction and
 * path string helpers. Deletion, measuring and copying recurse through File.listFiles, and most of
 * them swallow exceptions, so a failure ends the walk early without being reported. A second part
 * maps file extensions to numeric media type codes and MIME types through two static maps filled
 * once in the static initializer. Type checks work on numeric ranges, so each media family's codes
 * must stay contiguous between its MIN and MAX constants.
 */
package com.liulishuo.brick.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class FileHelper {

    // 获得目录或文件的大小
    public static long getSize(File file) {
        // A plain file returns its length; a directory sums its children recursively. If listFiles
        // returns null (missing or unreadable path), the NullPointerException is caught and the
        // size gathered so far, 0 at that level, is returned.
        long size = 0;
        try {
            if (file.isFile()) {
                return file.length();
            }
            else {
                File[] files = file.listFiles();
                for (File val : files) {
                    if (val.isDirectory()) {
                        size += FileHelper.getSize(val);
                    }
                    else {
                        size += val.length();
                    }
                }
            }
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * String form of getSize; any exception, including one from a null path, yields 0.
     */
    public static long getPathSize(String filePath) {
        long size = 0;
        try {
            size = FileHelper.getSize(new File(filePath));
        } catch (Exception e) {
        }
        return size;
    }

    // 清理文件夹，排除某个文件不删除，matchFile为true时，filterPath里面包含path的路径不删除，如果是目录则排除该目录下所有文件与子目录
    public static void deleteExcept(File path, ArrayList<String> filterPath) {
        // Keeps files by exact path (matchFile true), and with blackList false the root directory
        // itself may be removed.
        deleteExcept(path, filterPath, true, false);
    }

    /**
     * With blackList on a directory, the root's own path becomes exceptPath, so its contents are
     * cleared but the root itself is kept.
     */
    public static void deleteExcept(File path, ArrayList<String> filterPath, boolean matchFile, boolean blackList) {
        String exceptPath = "";
        if (blackList && path.isDirectory()) {
            exceptPath = path.getPath();
        }
        deleteExceptRecursive(path, filterPath, matchFile, exceptPath);
    }

    /**
     * With matchFile a file is kept only if its exact path is in filterPath; without it, a file is
     * kept when its parent directory's path is listed. Directories are walked children first, so
     * they are only removed after their contents.
     */
    public static void deleteExceptRecursive(File path, ArrayList<String> filterPath, boolean matchFile, String exceptPath) {
        try {
            if (path.isFile()) {
                if (matchFile) {
                    if (filterPath.contains(path.getPath()))
                        return;
                } else {
                    String parent = path.getParentFile().toString();
                    if (filterPath.contains(parent))
                        return;
                }
                path.delete();
            } else if (path.isDirectory()) {
                File[] files = path.listFiles();
                if (files != null && files.length != 0) {
                    for (File file : files) {
                        deleteExceptRecursive(file, filterPath, matchFile, exceptPath);
                    }

                    // A directory is kept when any filter entry contains its path as a substring.
                    // With filter "/a/b/keep.txt", both "/a/b" and "/a" are kept, so ancestors of
                    // a kept file survive.
                    boolean deleteThis = true;
                    for (String filterDir : filterPath) {
                        if (filterDir.contains(path.getPath())) {
                            deleteThis = false;
                            break;
                        }
                    }

                    if (deleteThis) {
                        // The root recorded as exceptPath is compared by exact path string and
                        // never removed.
                        if (!TextUtils.isEmpty(exceptPath) && path.getPath().compareTo(exceptPath) == 0) {
                            return;
                        }
                        path.delete();
                    }

                } else {
                    // 空文件夹
                    boolean deleteThis = true;
                    // An empty directory follows the same substring and exceptPath rules as a
                    // non-empty one.
                    for (String filterDir : filterPath) {
                        if (filterDir.contains(path.getPath())) {
                            deleteThis = false;
                            break;
                        }
                    }

                    if (deleteThis) {
                        if (!TextUtils.isEmpty(exceptPath) && path.getPath().compareTo(exceptPath) == 0) {
                            return;
                        }
                        path.delete();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Any exception, such as one from a null path, is ignored.
     */
    public static void delete(String path) {
        try {
            File file = new File(path);
            FileHelper.delete(file);
        } catch (Exception e) {
        }
    }

    /**
     * Clears the directory's contents and passes dir as the path to keep. The comparison uses
     * File.getPath, so "x/" normalises to "x", does not match and the directory is removed; the
     * finally block then recreates it.
     */
    public static void recreateDirectory(String dir) {
        try {
            FileHelper.deleteExceptPath(new File(dir), dir);
        } catch (Exception e) {
        } finally {
            // Runs even if deletion threw, so the directory exists afterwards unless mkdirs fails.
            try {
                File path = new File(dir);
                if (!path.exists()) {
                    path.mkdirs();
                }
            } catch (Exception e2) {
            }

        }
    }

    public static void deleteParentDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        try {
            // Goes up two levels: "/a/b/c/file.txt" gives "/a/b/c", then "/a/b", which is deleted
            // recursively.
            String dir = FileHelper.getParentPath(FileHelper.getParentPath(path));
            FileHelper.delete(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Children are deleted before the directory, because File.delete only removes an empty
     * directory.
     */
    public static void delete(File path) {
        try {
            if (path.isFile()) {
                path.delete();
            } else if (path.isDirectory()) {
                File[] files = path.listFiles();
                if (files == null || files.length == 0) {
                    path.delete();
                    return;
                }
                for (File file : files) {
                    FileHelper.delete(file);
                }
                path.delete();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Recursive delete that keeps any directory whose getPath equals exceptPath exactly, while
     * still removing everything inside it.
     */
    public static void deleteExceptPath(File path, String exceptPath) {
        try {
            if (path.isFile()) {
                path.delete();
            } else if (path.isDirectory()) {
                File[] files = path.listFiles();
                if (files == null || files.length == 0) {
                    if (path.getPath().compareTo(exceptPath) != 0) {
                        path.delete();
                    }
                    return;
                }
                for (File file : files) {
                    deleteExceptPath(file, exceptPath);
                }
                if (path.getPath().compareTo(exceptPath) != 0) {
                    path.delete();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates destDir and copies each file and subdirectory into it recursively, overwriting
     * existing files.
     */
    public static void copyDirectory(String sourceDir, String destDir) throws IOException {
        // 新建目标目录
        File temp = new File(destDir);
        temp.mkdirs();

        // 获取源文件夹当前下的文件或目录
        File[] file = (new File(sourceDir)).listFiles();
        // If sourceDir is not a readable directory, listFiles returns null and this throws
        // NullPointerException instead of IOException.
        for (int i = 0; i < file.length; i++) {
            if (file[i].isFile()) {
                // 源文件
                File sourceFile = file[i];
                // 目标文件
                File targetFile = new File(
                        new File(destDir).getAbsolutePath() + File.separator
                                + file[i].getName());
                FileHelper.copyFile(sourceFile, targetFile);
            }
            if (file[i].isDirectory()) {
                // 准备复制的源文件夹
                String dir1 = sourceDir + "/" + file[i].getName();
                // 准备复制的目标文件夹
                String dir2 = destDir + "/" + file[i].getName();
                FileHelper.copyDirectory(dir1, dir2);
            }
        }
    }

    /**
     * Copies through a 5 KB buffer, creating or truncating targetFile; the target's parent
     * directory must already exist.
     */
    public static void copyFile(File sourceFile, File targetFile) throws IOException {
        // 新建文件输入流并对它进行缓冲
        FileInputStream input = new FileInputStream(sourceFile);
        BufferedInputStream inBuff = new BufferedInputStream(input);
        // 新建文件输出流并对它进行缓冲
        FileOutputStream output = new FileOutputStream(targetFile);
        BufferedOutputStream outBuff = new BufferedOutputStream(output);

        // 缓冲数组
        byte[] b = new byte[1024 * 5];
        int len = 0;
        while ((len = inBuff.read(b)) != -1) {
            outBuff.write(b, 0, len);
        }
        // 刷新此缓冲的输出流
        outBuff.flush();

        // 关闭流
        inBuff.close();
        // Closing a buffered stream also closes the stream it wraps, so the following two closes
        // act on streams that are already closed.
        outBuff.close();
        output.close();
        input.close();
    }

    public static boolean copyFileTo(String fromPath, String toPath) {
        try {
            InputStream is = new FileInputStream(fromPath);
            // A toPath with no separator makes substring(0, -1) throw; the exception is caught and
            // false is returned.
            String destPath = toPath.substring(0,
                    toPath.lastIndexOf(File.separator));

            File dir = new File(destPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            OutputStream os = new FileOutputStream(toPath);
            byte[] buffer = new byte[1024];
            int len = 0;
            // Unlike copyFile, this also creates the missing destination directories; any failure
            // returns false.
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            is.close();
            os.close();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    // uri获取文件的绝对路径
    public static String getRealPathFromUri(Activity activity, Uri uri) {
        // Reads the MediaStore DATA column of the first row. getColumnIndexOrThrow throws if the
        // provider lacks that column, and managedQuery leaves the cursor's lifetime to the
        // Activity, so it is not closed here.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = activity.managedQuery(uri, proj, null,
                null, null);
        int actual_image_column_index = actualimagecursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualimagecursor.moveToFirst();
        String img_path = actualimagecursor
                .getString(actual_image_column_index);
        return img_path;
    }

    //获取文件名，不带路径
    public static String getFileName(String filePath) {
        // "/a/b.txt" gives "b.txt"; a path without "/" gives "" rather than the input, and null is
        // caught and also gives "".
        String name = "";
        try {
            int index = filePath.lastIndexOf("/");
            if (index != -1) {
                name = filePath.substring(index + 1);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return name;
    }

    //获取父路径
    public static String getParentPath(String childPath) {
        // "/a/b" gives "/a"; "/a" gives "" because the slash is at index 0; a path without "/"
        // gives "".
        String parent = "";
        try {
            int index = childPath.lastIndexOf("/");
            if (index != -1) {
                parent = childPath.substring(0, index);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return parent;
    }

    /**
     * Returns null for anything that is not a regular file or when reading fails; otherwise a
     * 32-character lowercase hex MD5.
     */
    public static String getFileMd5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        StringBuilder md5 = new StringBuilder();
        for (byte b : digest.digest()) {
            // "%02x" zero-pads each byte, so 0x0f becomes "0f" and the length stays two characters
            // per byte.
            md5.append(String.format("%02x", b));
        }

        return md5.toString();
    }

    /**
     * Maps each file's getPath to its MD5; returns null when the argument is not a directory.
     * Nested results are merged flat into one map.
     */
    public static Map<String, String> getFileMd5Map(File file, boolean recusive) {
        if (!file.isDirectory()) {
            return null;
        }
        Map<String, String> m = new HashMap<String, String>();
        for (File src : file.listFiles()) {
            // Without recursion a subdirectory reaches getFileMd5, which returns null for it, so
            // it is left out.
            if (src.isDirectory() && recusive) {
                m.putAll(FileHelper.getFileMd5Map(src, recusive));
            }
            else {
                String md5 = FileHelper.getFileMd5(src);
                if (md5 != null) {
                    m.put(src.getPath(), md5);
                }

            }
        }
        return m;
    }

    public static String formatFileSize(Long size) {
        // Below 1 MB whole KB are shown, below 1 GB one decimal in MB, above that two decimals in
        // GB. A null size throws on unboxing.
        if (size <= 0) {
            return "0 KB";
        }
        if (size < 1024) {
            return "< 1 KB";
        }
        else {
            if (size < 1024 * 1024) {
                DecimalFormat df = new DecimalFormat("#");
                // 2048 bytes is 2048 / 1024 = 2, shown as "2 KB".
                return df.format((double) size / 1024) + " KB";
            }
            else {
                if (size < 1024 * 1024 * 1024) {
                    DecimalFormat df = new DecimalFormat("#.0");
                    // 1572864 bytes is 1572864 / 1048576 = 1.5, shown as "1.5 MB".
                    return df.format((double) size / (1024 * 1024)) + " MB";
                }
                else {
                    // 3221225472 bytes is exactly 3 GB, shown as "3.00 GB".
                    DecimalFormat df = new DecimalFormat("#.00");
                    return df.format((double) size / (1024 * 1024 * 1024)) + " GB";
                }
            }
        }
    }

    public static final String UNKNOWN_STRING = "<unknown>";

    /**
     * Codes are grouped by family in separate decades; the isXxxType checks test the MIN to MAX
     * range of each group, so a new code must fall inside its family's range.
     */
    public final static int MP3_TYPE = 1;
    public final static int M4A_TYPE = 2;
    public final static int WAV_TYPE = 3;
    public final static int AMR_TYPE = 4;
    public final static int AWB_TYPE = 5;
    public final static int WMA_TYPE = 6;
    public final static int OGG_TYPE = 7;
    public final static int AAC_TYPE = 8;
    /**
     * OGG_TYPE (7) lies inside this range, so OGG counts as audio.
     */
    private final static int AUDIO_MIN = MP3_TYPE;
    private final static int AUDIO_MAX = AAC_TYPE;

    public final static int MIDI_TYPE = 11;
    public final static int SMF_TYPE = 12;
    public final static int IMY_TYPE = 13;

    private final static int MIDI_MIN = MIDI_TYPE;
    private final static int MIDI_MAX = IMY_TYPE;

    public final static int MP4_TYPE = 21;
    public final static int M4V_TYPE = 22;
    public final static int THREE_GP_TYPE = 23;
    public final static int THREE_G2_TYPE = 24;
    public final static int WMV_TYPE = 25;
    private final static int VIDEO_MIN = MP4_TYPE;
    private final static int VIDEO_MAX = WMV_TYPE;

    public final static int JPG_TYPE = 31;
    public final static int GIF_TYPE = 32;
    public final static int PNG_TYPE = 33;
    public final static int BMP_TYPE = 34;
    public final static int WBMP_TYPE = 35;
    private final static int IMAGE_MIN = JPG_TYPE;
    private final static int IMAGE_MAX = WBMP_TYPE;

    public final static int M3U_TYPE = 41;
    public final static int PLS_TYPE = 42;
    public final static int WPL_TYPE = 43;
    private final static int PLAYLIST_MIN = M3U_TYPE;
    private final static int PLAYLIST_MAX = WPL_TYPE;

    /**
     * Both maps are declared before the static block, so they already exist when it registers
     * types. Keys are uppercase extensions.
     */
    private static HashMap<String, MediaFileType> extensionTypes = new HashMap<String, MediaFileType>();
    /**
     * Maps a MIME type to one code; when extensions share a MIME type, the one registered last
     * wins.
     */
    private static HashMap<String, Integer> mimeTypeCodes = new HashMap<String, Integer>();

    static {
        //register supported Music formats
        registerMediaType("MP3", MP3_TYPE, "audio/mpeg");
        registerMediaType("M4A", M4A_TYPE, "audio/mp4");
        registerMediaType("WAV", WAV_TYPE, "audio/x-wav");
        registerMediaType("AMR", AMR_TYPE, "audio/amr");
        registerMediaType("AWB", AWB_TYPE, "audio/amr-wb");
        registerMediaType("WMA", WMA_TYPE, "audio/x-ms-wma");
        registerMediaType("AAC", AAC_TYPE, "audio/aac");

        //register other supported Audio formats(Not support play)
        registerMediaType("MID", MIDI_TYPE, "audio/midi");
        // Several extensions can share a code: MID, XMF and RTTTL all map to MIDI_TYPE.
        registerMediaType("XMF", MIDI_TYPE, "audio/midi");
        registerMediaType("RTTTL", MIDI_TYPE, "audio/midi");
        registerMediaType("SMF", SMF_TYPE, "audio/sp-midi");
        registerMediaType("IMY", IMY_TYPE, "audio/imelody");

        //register supported Audio playList formats
        registerMediaType("M3U", M3U_TYPE, "audio/x-mpegurl");
        registerMediaType("PLS", PLS_TYPE, "audio/x-scpls");

        //register supported Video formats
        registerMediaType("MP4", MP4_TYPE, "video/mp4");
        // M4V reuses "video/mp4" after MP4, so getMediaTypeCode("video/mp4") returns M4V_TYPE
        // (22).
        registerMediaType("M4V", M4V_TYPE, "video/mp4");
        registerMediaType("3GP", THREE_GP_TYPE, "video/3gpp");
        registerMediaType("3GPP", THREE_GP_TYPE, "video/3gpp");
        registerMediaType("3G2", THREE_G2_TYPE, "video/3gpp2");
        registerMediaType("3GPP2", THREE_G2_TYPE, "video/3gpp2");
        registerMediaType("WMV", WMV_TYPE, "video/x-ms-wmv");

        // other supported formats
        registerMediaType("RMVB", THREE_GP_TYPE, "audio/x-pn-realaudio");
        // RMVB and MOV use THREE_GP_TYPE, so isVideoType counts them as video.
        registerMediaType("MOV", THREE_GP_TYPE, "video/quicktime");

        //register supported Image formats
        registerMediaType("JPG", JPG_TYPE, "image/jpeg");
        registerMediaType("JPEG", JPG_TYPE, "image/jpeg");
        registerMediaType("GIF", GIF_TYPE, "image/gif");
        registerMediaType("PNG", PNG_TYPE, "image/png");
        registerMediaType("BMP", BMP_TYPE, "image/x-ms-bmp");
        registerMediaType("WBMP", WBMP_TYPE, "image/vnd.wap.wbmp");

        //register supported Audio playList formats
        registerMediaType("WPL", WPL_TYPE, "application/vnd.ms-wpl");

        //TODO to get complete supported ogg map and correct mime type
        registerMediaType("OGG", OGG_TYPE, "application/ogg");

        // Builds a comma-separated list of all registered extensions; HashMap key order is
        // unspecified, so the order is not stable.
        StringBuilder sb = new StringBuilder();
        Set<String> keys = extensionTypes.keySet();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append(',');
            }

            sb.append(key);
        }

        // The field is declared further down without an initializer, so this value from the static
        // block is not overwritten.
        supportedExtensions = sb.toString();
    }

    /**
     * Entry for one extension: its numeric type code and MIME type.
     */
    public static class MediaFileType {
        // Media File Type
        public int type;
        // Media File Mime Type
        public String mimeType;

        MediaFileType(int type, String mimeType) {
            this.type = type;
            this.mimeType = mimeType;
        }
    }

    /**
     * Later registrations overwrite earlier ones in both maps.
     */
    static void registerMediaType(String extension, int type, String mimeType) {
        extensionTypes.put(extension,
                new MediaFileType(type, mimeType));
        mimeTypeCodes.put(mimeType, type);
    }

    public static MediaFileType getMediaFileType(String filePath) {
        // Takes the text after the last dot and uppercases it, so "song.Mp3" finds "MP3". No dot
        // or an unregistered extension gives null.
        int lastDot = filePath.lastIndexOf(".");
        if (lastDot < 0)
            return null;

        return extensionTypes.get(filePath
                .substring(lastDot + 1).toUpperCase());
    }

    /**
     * Counts both the playable audio range (1 to 8) and the MIDI range (11 to 13) as audio.
     */
    public static boolean isAudioType(int fileType) {
        return (fileType >= AUDIO_MIN && fileType <= AUDIO_MAX)
                || (fileType >= MIDI_MIN && fileType <= MIDI_MAX);
    }

    public static boolean isVideoType(int fileType) {
        return (fileType >= VIDEO_MIN && fileType <= VIDEO_MAX);
    }

    public static boolean isImageType(int fileType) {
        return (fileType >= IMAGE_MIN && fileType <= IMAGE_MAX);
    }

    public static boolean isPlaylistType(int fileType) {
        return (fileType >= PLAYLIST_MIN && fileType <= PLAYLIST_MAX);
    }

    public static boolean isAudioFile(String filePath) {
        MediaFileType type = FileHelper.getMediaFileType(filePath);
        return type != null && FileHelper.isAudioType(type.type);
    }

    /**
     * Applies the same audio and MIDI range test as isAudioFile.
     */
    public static boolean isMusicFile(String filePath) {
        MediaFileType type = FileHelper.getMediaFileType(filePath);
        return type != null && FileHelper.isAudioType(type.type);
    }

    public static boolean isImageFile(String filePath) {
        MediaFileType type = FileHelper.getMediaFileType(filePath);
        return type != null && FileHelper.isImageType(type.type);
    }

    /**
     * Unregistered MIME types return 0, which no registered type uses.
     */
    public static int getMediaTypeCode(String mimeType) {
        Integer code = mimeTypeCodes.get(mimeType);
        return code == null ? 0 : code;
    }

    /**
     * Comma-joined extension list built once in the static block.
     */
    public static String supportedExtensions;

    public static void copyAssetDirectory(Context context, String assetDir,
                                          String dir) {
        String[] files;
        try {
            // Returns quietly if the asset directory cannot be listed.
            files = context.getResources().getAssets().list(assetDir);
        } catch (IOException e1) {
            return;
        }
        File mWorkingPath = new File(dir);
        // if this directory does not exists, make one.
        if (!mWorkingPath.exists()) {
            mWorkingPath.mkdirs();
        }

        for (int i = 0; i < files.length; i++) {
            try {
                String fileName = files[i];
                String[] check_files = context.getResources()
                        .getAssets().list(assetDir + "/" + fileName);
                // A name that lists children is treated as a subdirectory and copied recursively;
                // a name that lists nothing is copied as a file.
                if (check_files != null && check_files.length > 0) {
                    copyAssetDirectory(
                            context,
                            assetDir + "/" + fileName,
                            dir + "/" + fileName
                    );
                } else {
                    File outFile = new File(mWorkingPath, fileName);
                    // An existing output file is deleted before the asset is written.
                    if (outFile.exists())
                        outFile.delete();
                    InputStream in = null;
                    // With an empty assetDir, the file name alone is opened so that no leading "/"
                    // is added.
                    if (assetDir.length() != 0) {
                        in = context.getAssets().open(assetDir + "/" + fileName);
                    } else {
                        in = context.getAssets().open(fileName);
                    }

                    OutputStream out = new FileOutputStream(outFile);

                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                    in.close();
                    out.close();
                }
            } catch (FileNotFoundException fe) {
                fe.printStackTrace();
            } catch (IOException fe) {
                fe.printStackTrace();
            }
        }
    }

    public static byte[] readFileBytes(String filePath) throws IOException {
        File binaryFile = new File(filePath);
        RandomAccessFile raf = new RandomAccessFile(binaryFile, "r");
        // The length is cast to int, so the whole file must fit in a single array.
        byte[] binData = new byte[(int) raf.length()];
        raf.readFully(binData);
        raf.close();
        return binData;
    }

    /**
     * 解压一个压缩文档 到指定位置
     * @param pdf 压缩包文件
     * @param outPathString 解压到的路径名的名字
     * @throws ZipException
     * @throws IOException
     */
    public static void unzipFile(File pdf, String outPathString)
            throws ZipException, IOException {
        // Each entry's target path is checked by resolveUnzipTarget before anything is created. A
        // failing check throws and stops extraction, leaving the entries already written in place.
        ZipFile zipFile = new ZipFile(pdf);

        File fileDir = new File(outPathString);
        if (!fileDir.exists())
            fileDir.mkdirs();

        try {

            Enumeration<?> actualentries = zipFile.entries();
            byte b[] = new byte[1024];
            while (actualentries.hasMoreElements()) {
                ZipEntry zipFileEntry = (ZipEntry) actualentries.nextElement();

                String entryName = zipFileEntry.getName();

                // Entries whose names start with "__MACOSX" are skipped.
                if (entryName.startsWith("__MACOSX"))
                    continue;

                if (zipFileEntry.isDirectory()) {
                    // 是目录
                    Log.d("upZipFile", "ze.getName() = " + zipFileEntry.getName());
                    String name = zipFileEntry.getName();
                    String str = outPathString + File.separator + name;
                    // Directory names, like file entry names below, are used as read.
                    Log.d("upZipFile", "str = " + str);
                    File f = resolveUnzipTarget(outPathString, str);
                    // mkdir makes a single level, so a parent directory entry must come earlier in
                    // the archive. A file entry's missing parent directories are created before it
                    // is written.
                    f.mkdir();

                } else {
                    // 是文件
                    Log.d("upZipFile", "ze.getName() = " + zipFileEntry.getName());

                    // Files are overwritten if they already exist.
                    File outFile = resolveUnzipTarget(outPathString,
                            outPathString + File.separator + zipFileEntry.getName());
                    File parent = outFile.getParentFile();
                    if (parent != null && !parent.exists())
                        parent.mkdirs();
                    OutputStream os = new BufferedOutputStream(
                            new FileOutputStream(outFile));

                    InputStream is = new BufferedInputStream(
                            zipFile.getInputStream(zipFileEntry));

                    int readLen = 0;
                    // Copies the entry through a 1 KB buffer shared by all entries.
                    while ((readLen = is.read(b, 0, 1024)) != -1) {
                        os.write(b, 0, readLen);
                    }
                    is.close();
                    os.close();
                }
            }

        } finally {
            try {
                // Runs whether extraction succeeded or threw; errors from close are ignored.
                zipFile.close();
            } catch (Exception e) {

            }

        }
    }

    /**
     * Resolves the target's canonical path and requires it to equal the output directory or lie
     * under it; otherwise throws ZipException. Returns the File built from the path before
     * canonicalisation.
     */
    private static File resolveUnzipTarget(String outPathString, String path) throws IOException {
        String base = new File(outPathString + File.separator).getCanonicalPath();
        File target = new File(path);
        String targetPath = target.getCanonicalPath();
        // The trailing separator keeps a sibling such as "/out2" from matching base "/out".
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        // With base "/data/out", entry "../x" resolves to "/data/x", does not start with
        // "/data/out/", and is rejected.
        if (!targetPath.equals(base) && !targetPath.startsWith(prefix)) {
            throw new ZipException("Entry is outside of the target directory: " + path);
        }
        return target;
    }

    public static File createUnzipFile(String dir, String name) {
        // Splits name on "/", creates the intermediate directories under dir, and returns a File
        // for the last segment without creating it. A name with no "/" returns dir itself.
        String ss[] = name.split("/");

        File ret = new File(dir);
        if (ss.length > 1) {
            for (int i = 0; i < ss.length - 1; i++) {
                String sub = ss[i];
                try {
                    // Re-decodes each segment by taking its ISO-8859-1 bytes and reading them as
                    // GB2312; if the charset is unsupported, the segment is kept unchanged.
                    sub = new String(sub.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ret = new File(ret, sub);
            }
            Log.d("upZipFile", "1ret = " + ret);
            if (!ret.exists())
                ret.mkdirs();

            String substr = ss[ss.length - 1];
            try {
                substr = new String(substr.getBytes("8859_1"), "GB2312");
                Log.d("upZipFile", "substr = " + substr);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            ret = new File(ret, substr);
            Log.d("upZipFile", "2ret = " + ret);
        } else {
            return ret;
        }
        return ret;
    }

    public static String getFileExtension(String path) {
        String ext = path;
        if (ext != null && ext.length() > 0) {
            int i = ext.lastIndexOf('.');

            // "a/b.mp3" gives "mp3"; with no dot, or a trailing dot as in "a/b.", the whole input
            // is returned.
            if (i > -1 && i < (ext.length() - 1)) {
                ext = ext.substring(i + 1);
            }
        }
        return ext;
    }

    public static String getFileNameWithoutExtension(String path) {
        String ext = path;
        if (ext != null && ext.length() > 0) {
            int i = ext.lastIndexOf('.');

            // Keeps everything before the last dot, directories included: "a/b.mp3" gives "a/b"
            // and "a/b." gives "a/b".
            if (i > -1 && i < ext.length()) {
                ext = ext.substring(0, i);
            }
        }
        return ext;
    }

    public static String getPathFromUri(Uri contentUri, ContentResolver contentResolver) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = contentResolver.query(contentUri, proj, null, null, null);
        cursor.moveToFirst();
        // getColumnIndex returns -1 for a missing column instead of throwing. The cursor is closed
        // here because a plain ContentResolver query is not managed.
        int column_index = cursor.getColumnIndex(proj[0]);
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    public static String getSdPath(Context context, String sub) {
        final String TAG = "FileHelper";
        String path = "";
        File sd = StorageUtils.getStorageDirectory(context, true);
        if (sd != null) {
            // Builds "<storage dir>/mounted/<sub>"; if StorageUtils returns no directory, "" is
            // returned and logged.
            path = new File(new File(sd, "mounted"), sub).getPath();
        }

        Log.d(TAG, String.format("getSDPath = %s", path));

        return path;
    }

}
