// Stand-in for Tencent MMKV, whose served aar does all its work in native code (libmmkv.so) that
// can't run here. A small working replacement: one key-value store per id, kept in the file
// mmkv/<id> under the app's files directory and written on every change, so values outlive the
// process. Like MMKV it is its own SharedPreferences and Editor (writes land at once; apply and
// commit have nothing left to do). Only the members that the project calls.
package com.tencent.mmkv;

import android.app.ActivityThread;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A key-value store per id, kept in one shared map so that every call for the same id and files
 * directory gets the same instance. The store is held wholly in memory; after each put, remove or
 * clear, the whole map is written to a temporary file, which is then renamed over the old one. The
 * file is read only once, when the instance is built, and a file that cannot be read throws.
 */
public class MMKV implements SharedPreferences, SharedPreferences.Editor {
  public static final int SINGLE_PROCESS_MODE = 1;
  public static final int MULTI_PROCESS_MODE = 2;

  private static final byte STRING = 1, INT = 2, LONG = 3, FLOAT = 4, BOOLEAN = 5, STRING_SET = 6, BYTES = 7;

  private static final Map<String, MMKV> opened = new HashMap<>();

  private final File file;
  private final Map<String, Object> values = new HashMap<>();

  /** One store per id and files directory; the app runs in one process here, so mode changes nothing. */
  public static MMKV mmkvWithID(String mmapID, int mode) {
    // Finds the app through ActivityThread, so no MMKV.initialize call is needed, unlike MMKV,
    // which throws when used before it is initialized.
    Application app = ActivityThread.currentApplication();
    if (app == null) throw new IllegalStateException("MMKV needs a running application");
    File file = new File(new File(app.getFilesDir(), "mmkv"), mmapID);
    synchronized (opened) {
      MMKV kv = opened.get(file.getPath());
      if (kv == null) {
        kv = new MMKV(file);
        opened.put(file.getPath(), kv);
      }
      return kv;
    }
  }

  public static MMKV mmkvWithID(String mmapID) {
    return mmkvWithID(mmapID, SINGLE_PROCESS_MODE);
  }

  private MMKV(File file) {
    this.file = file;
    if (file.exists()) load();
  }

  // --- reading ---

  @Override public synchronized Map<String, ?> getAll() {
    // Returns a copy of every entry, unlike MMKV, whose getAll throws
    // UnsupportedOperationException and points callers to allKeys.
    return new HashMap<>(values);
  }

  public synchronized String[] allKeys() {
    return values.keySet().toArray(new String[0]);
  }

  @Override public synchronized boolean contains(String key) {
    return values.containsKey(key);
  }

  @Override public synchronized String getString(String key, String defValue) {
    Object v = values.get(key);
    return v instanceof String ? (String) v : defValue;
  }

  @SuppressWarnings("unchecked")
  @Override public synchronized Set<String> getStringSet(String key, Set<String> defValues) {
    Object v = values.get(key);
    return v instanceof Set ? new HashSet<>((Set<String>) v) : defValues;
  }

  @Override public synchronized int getInt(String key, int defValue) {
    Object v = values.get(key);
    return v instanceof Integer ? (Integer) v : defValue;
  }

  @Override public synchronized long getLong(String key, long defValue) {
    Object v = values.get(key);
    return v instanceof Long ? (Long) v : defValue;
  }

  @Override public synchronized float getFloat(String key, float defValue) {
    Object v = values.get(key);
    return v instanceof Float ? (Float) v : defValue;
  }

  @Override public synchronized boolean getBoolean(String key, boolean defValue) {
    Object v = values.get(key);
    return v instanceof Boolean ? (Boolean) v : defValue;
  }

  /** The value stored by encode(key, Parcelable), rebuilt through the class's CREATOR; null if absent. */
  public synchronized <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
    Object v = values.get(key);
    if (!(v instanceof byte[])) return null;
    byte[] bytes = (byte[]) v;
    Parcel parcel = Parcel.obtain();
    try {
      parcel.unmarshall(bytes, 0, bytes.length);
      parcel.setDataPosition(0);
      @SuppressWarnings("unchecked")
      Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
      return creator.createFromParcel(parcel);
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException(tClass.getName() + " has no CREATOR", e);
    } finally {
      parcel.recycle();
    }
  }

  // --- writing ---

  public boolean encode(String key, Parcelable value) {
    Parcel parcel = Parcel.obtain();
    try {
      value.writeToParcel(parcel, 0);
      return put(key, parcel.marshall());
    } finally {
      parcel.recycle();
    }
  }

  public void removeValueForKey(String key) {
    remove(key);
  }

  @Override public Editor edit() {
    return this;
  }

  @Override public Editor putString(String key, String value) {
    put(key, value);
    return this;
  }

  @Override public Editor putStringSet(String key, Set<String> values) {
    put(key, values == null ? null : new HashSet<>(values));
    return this;
  }

  @Override public Editor putInt(String key, int value) {
    put(key, value);
    return this;
  }

  @Override public Editor putLong(String key, long value) {
    put(key, value);
    return this;
  }

  @Override public Editor putFloat(String key, float value) {
    put(key, value);
    return this;
  }

  @Override public Editor putBoolean(String key, boolean value) {
    put(key, value);
    return this;
  }

  @Override public Editor remove(String key) {
    put(key, null);
    return this;
  }

  @Override public synchronized Editor clear() {
    values.clear();
    save();
    return this;
  }

  @Override public boolean commit() {
    return true;
  }

  @Override public void apply() {
  }

  /** MMKV tells no listeners of changes. */
  @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
    throw new UnsupportedOperationException("Not implement in MMKV");
  }

  @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
    throw new UnsupportedOperationException("Not implement in MMKV");
  }

  /** A null value removes the key, as a null String or set does in SharedPreferences. */
  private synchronized boolean put(String key, Object value) {
    if (value == null) values.remove(key); else values.put(key, value);
    return save();
  }

  // --- the file: a count, then per entry its key, a type byte and the value ---

  private boolean save() {
    File tmp = new File(file.getPath() + ".tmp");
    file.getParentFile().mkdirs();
    try (DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp))) {
      out.writeInt(values.size());
      for (Map.Entry<String, Object> e : values.entrySet()) {
        writeString(out, e.getKey());
        Object v = e.getValue();
        if (v instanceof String) { out.writeByte(STRING); writeString(out, (String) v); }
        else if (v instanceof Integer) { out.writeByte(INT); out.writeInt((Integer) v); }
        else if (v instanceof Long) { out.writeByte(LONG); out.writeLong((Long) v); }
        else if (v instanceof Float) { out.writeByte(FLOAT); out.writeFloat((Float) v); }
        else if (v instanceof Boolean) { out.writeByte(BOOLEAN); out.writeBoolean((Boolean) v); }
        else if (v instanceof Set) {
          out.writeByte(STRING_SET);
          out.writeInt(((Set<?>) v).size());
          for (Object s : (Set<?>) v) writeString(out, (String) s);
        } else { out.writeByte(BYTES); writeBytes(out, (byte[]) v); }
      }
    } catch (IOException e) {
      return false;
    }
    return tmp.renameTo(file);
  }

  private void load() {
    try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
      for (int n = in.readInt(); n > 0; n--) {
        String key = readString(in);
        switch (in.readByte()) {
          case STRING: values.put(key, readString(in)); break;
          case INT: values.put(key, in.readInt()); break;
          case LONG: values.put(key, in.readLong()); break;
          case FLOAT: values.put(key, in.readFloat()); break;
          case BOOLEAN: values.put(key, in.readBoolean()); break;
          case STRING_SET: {
            Set<String> set = new HashSet<>();
            for (int m = in.readInt(); m > 0; m--) set.add(readString(in));
            values.put(key, set);
            break;
          }
          default: values.put(key, readBytes(in));
        }
      }
    } catch (IOException e) {
      throw new IllegalStateException("MMKV file " + file + " is damaged", e);
    }
  }

  private static void writeString(DataOutputStream out, String s) throws IOException {
    writeBytes(out, s.getBytes(StandardCharsets.UTF_8));
  }

  private static String readString(DataInputStream in) throws IOException {
    return new String(readBytes(in), StandardCharsets.UTF_8);
  }

  private static void writeBytes(DataOutputStream out, byte[] b) throws IOException {
    out.writeInt(b.length);
    out.write(b);
  }

  private static byte[] readBytes(DataInputStream in) throws IOException {
    byte[] b = new byte[in.readInt()];
    in.readFully(b);
    return b;
  }
}
