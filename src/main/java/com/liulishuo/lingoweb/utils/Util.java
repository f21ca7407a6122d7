/*
 * Hashes strings or file contents to 32-digit lowercase hex MD5, stores and loads objects with
 * Java serialization, and deletes the files under a directory tree. No method throws: each catches
 * failures, prints the stack trace, and returns null or just stops, so callers must check results.
 */
package com.liulishuo.lingoweb.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Util {

  public static String md5(String s) {
    try {
      byte[] bytes = MessageDigest.getInstance("MD5").digest(s.getBytes());
      // toString(16) drops the leading zeros of the positive digest, so padding to 32 with spaces
      // and swapping them for '0' restores them; a 31-digit result gains one leading 0.
      return String.format("%32s", new BigInteger(1, bytes).toString(16)).replace(' ', '0');
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  public static <T> T loadObject(String filePath) {
    Object object = null;
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(filePath);
      ObjectInputStream ois = new ObjectInputStream(fis);
      object = ois.readObject();
    } catch (Exception e) {
      e.printStackTrace();
      object = null;
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // Null on a missing file or a bad stream; a wrong T is not caught here and surfaces as
    // ClassCastException at the caller's assignment.
    return (T) object;
  }

  public static <T> void saveObject(T object, String filePath) {
    FileOutputStream fos = null;
    try {
      File file = new File(filePath);
      // Creates missing parent directories so the stream can open; a path with no parent yields
      // null here, and that exception is caught below like any write failure.
      file.getParentFile().mkdirs();
      fos = new FileOutputStream(filePath);
      ObjectOutputStream oos = new ObjectOutputStream(fos);
      oos.writeObject(object);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  public static void deleteRecursively(File dir) {
    File[] files = dir.listFiles();
    if (files != null) {
      for (File f : files) {
        if (f.isDirectory()) {
          deleteRecursively(f);
        } else {
          f.delete();
        }
      }
    }
  }

  public static String md5File(File file) {
    InputStream fis = null;
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      fis = new FileInputStream(file);
      byte[] buffer = new byte[8192];
      int n;
      // read returns -1 at end of file, ending the loop; hashing in 8 KB chunks avoids loading the
      // whole file.
      while ((n = fis.read(buffer)) > 0) {
        digest.update(buffer, 0, n);
      }
      byte[] bytes = digest.digest();
      return String.format("%32s", new BigInteger(1, bytes).toString(16)).replace(' ', '0');
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return null;
  }
}
