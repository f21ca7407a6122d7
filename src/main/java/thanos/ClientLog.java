/*
 * Defines an immutable protobuf message for one log record, built with Wire: ten optional fields
 * with wire tags 1 to 10, a nested severity enum, a mutable Builder and a private adapter that
 * converts between the object and the protobuf binary format. The adapter's decode reads tags into
 * a Builder and calls build(), while encodedSize and encode walk the same ten fields in tag order.
 * Field numbers the class does not know are kept as unknown-field bytes and written back out on
 * encode. Equality and hashing include those bytes, and the hash is cached after its first
 * computation.
 */
package thanos;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class ClientLog extends Message<ClientLog, ClientLog.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * The constructor hands this adapter to the superclass, so every instance shares it for
   * encoding.
   */
  public static final ProtoAdapter<ClientLog> ADAPTER = new ProtoAdapter_ClientLog();

  /**
   * The constructors and the Builder never substitute these defaults, so a field that is not set
   * stays null rather than taking the value listed here.
   */
  public static final LogLevel DEFAULT_LOG_LEVEL = LogLevel.UNKNOWN;

  public static final String DEFAULT_MESSAGE_BODY = "";

  public static final String DEFAULT_TAG = "";

  public static final String DEFAULT_FILENAME = "";

  public static final String DEFAULT_FUNC_NAME = "";

  public static final Integer DEFAULT_LINE = 0;

  public static final Long DEFAULT_LOG_PRINTED_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_PID = 0L;

  public static final Long DEFAULT_TID = 0L;

  public static final Boolean DEFAULT_IS_MAIN_THREAD = false;

  @WireField(
      adapter = "thanos.ClientLog$LogLevel#ADAPTER",
      tag = 1
  )
  public final LogLevel log_level;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 2
  )
  public final String message_body;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 3
  )
  public final String tag;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 4
  )
  public final String filename;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 5
  )
  public final String func_name;

  /**
   * SINT32 uses zigzag encoding, so small negative numbers stay short on the wire; for example, -1
   * is written as the varint 1 instead of ten bytes.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#SINT32",
      tag = 6
  )
  public final Integer line;

  /**
   * INT64 is a plain varint, so any negative timestamp costs the full ten bytes.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      tag = 7
  )
  public final Long log_printed_timestamp_usec;

  /**
   * UINT64 treats the Java long as unsigned on the wire, so an incoming value above Long.MAX_VALUE
   * appears here as a negative long.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 8
  )
  public final Long pid;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 9
  )
  public final Long tid;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      tag = 10
  )
  public final Boolean is_main_thread;

  public ClientLog(LogLevel log_level, String message_body, String tag, String filename,
      String func_name, Integer line, Long log_printed_timestamp_usec, Long pid, Long tid,
      Boolean is_main_thread) {
    // Creates the message with no unknown fields, which suits values built in code rather than
    // decoded.
    this(log_level, message_body, tag, filename, func_name, line, log_printed_timestamp_usec, pid, tid, is_main_thread, ByteString.EMPTY);
  }

  public ClientLog(LogLevel log_level, String message_body, String tag, String filename,
      String func_name, Integer line, Long log_printed_timestamp_usec, Long pid, Long tid,
      Boolean is_main_thread, ByteString unknownFields) {
    // The superclass keeps the adapter and the unknown-field bytes, which equals, hashCode, encode
    // and newBuilder read back through unknownFields().
    super(ADAPTER, unknownFields);
    this.log_level = log_level;
    this.message_body = message_body;
    this.tag = tag;
    this.filename = filename;
    this.func_name = func_name;
    this.line = line;
    this.log_printed_timestamp_usec = log_printed_timestamp_usec;
    this.pid = pid;
    this.tid = tid;
    this.is_main_thread = is_main_thread;
  }

  /**
   * Copies every field and the unknown bytes, so building the result unchanged gives a message
   * equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.log_level = log_level;
    builder.message_body = message_body;
    builder.tag = tag;
    builder.filename = filename;
    builder.func_name = func_name;
    builder.line = line;
    builder.log_printed_timestamp_usec = log_printed_timestamp_usec;
    builder.pid = pid;
    builder.tid = tid;
    builder.is_main_thread = is_main_thread;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ClientLog)) return false;
    ClientLog o = (ClientLog) other;
    // Unknown fields are compared as well, so two messages with identical known fields but
    // different unknown bytes are not equal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(log_level, o.log_level)
        && Internal.equals(message_body, o.message_body)
        && Internal.equals(tag, o.tag)
        && Internal.equals(filename, o.filename)
        && Internal.equals(func_name, o.func_name)
        && Internal.equals(line, o.line)
        && Internal.equals(log_printed_timestamp_usec, o.log_printed_timestamp_usec)
        && Internal.equals(pid, o.pid)
        && Internal.equals(tid, o.tid)
        && Internal.equals(is_main_thread, o.is_main_thread);
  }

  @Override
  public int hashCode() {
    // The hashCode field comes from Message, and 0 means it has not been computed yet. If the real
    // hash happens to be 0, it is simply recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (log_level != null ? log_level.hashCode() : 0);
      result = result * 37 + (message_body != null ? message_body.hashCode() : 0);
      result = result * 37 + (tag != null ? tag.hashCode() : 0);
      result = result * 37 + (filename != null ? filename.hashCode() : 0);
      result = result * 37 + (func_name != null ? func_name.hashCode() : 0);
      result = result * 37 + (line != null ? line.hashCode() : 0);
      result = result * 37 + (log_printed_timestamp_usec != null ? log_printed_timestamp_usec.hashCode() : 0);
      result = result * 37 + (pid != null ? pid.hashCode() : 0);
      result = result * 37 + (tid != null ? tid.hashCode() : 0);
      result = result * 37 + (is_main_thread != null ? is_main_thread.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field is appended with a leading ", ". The final replace turns the first ", "
    // into "ClientLog{". If every field is null, the builder is empty and replace still works,
    // giving "ClientLog{}".
    StringBuilder builder = new StringBuilder();
    if (log_level != null) builder.append(", log_level=").append(log_level);
    if (message_body != null) builder.append(", message_body=").append(message_body);
    if (tag != null) builder.append(", tag=").append(tag);
    if (filename != null) builder.append(", filename=").append(filename);
    if (func_name != null) builder.append(", func_name=").append(func_name);
    if (line != null) builder.append(", line=").append(line);
    if (log_printed_timestamp_usec != null) builder.append(", log_printed_timestamp_usec=").append(log_printed_timestamp_usec);
    if (pid != null) builder.append(", pid=").append(pid);
    if (tid != null) builder.append(", tid=").append(tid);
    if (is_main_thread != null) builder.append(", is_main_thread=").append(is_main_thread);
    return builder.replace(0, 2, "ClientLog{").append('}').toString();
  }

  /**
   * Each constant carries its protobuf number, which is what goes on the wire, not the Java
   * ordinal.
   */
  public enum LogLevel implements WireEnum {
    UNKNOWN(0),

    VERBOSE(1),

    DEBUG(2),

    INFO(3),

    WARNING(4),

    ERROR(5);

    public static final ProtoAdapter<LogLevel> ADAPTER = new ProtoAdapter_LogLevel();

    private final int value;

    LogLevel(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Any number outside 0 to 5 gives null, which the enum adapter treats as a constant this code
     * does not know.
     */
    public static LogLevel fromValue(int value) {
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return VERBOSE;
        case 2: return DEBUG;
        case 3: return INFO;
        case 4: return WARNING;
        case 5: return ERROR;
        default: return null;
      }
    }

    /**
     * When fromValue returns null, EnumAdapter raises EnumConstantNotFoundException, and
     * ClientLog's decode catches it.
     */
    private static final class ProtoAdapter_LogLevel extends EnumAdapter<LogLevel> {
      ProtoAdapter_LogLevel() {
        super(LogLevel.class);
      }

      @Override
      protected LogLevel fromValue(int value) {
        return LogLevel.fromValue(value);
      }
    }
  }

  /**
   * The fields are public and can be set directly or through the chaining setters. build()
   * performs no checks, so any field left unset is null in the message.
   */
  public static final class Builder extends Message.Builder<ClientLog, Builder> {
    public LogLevel log_level;

    public String message_body;

    public String tag;

    public String filename;

    public String func_name;

    public Integer line;

    public Long log_printed_timestamp_usec;

    public Long pid;

    public Long tid;

    public Boolean is_main_thread;

    public Builder() {
    }

    public Builder log_level(LogLevel log_level) {
      this.log_level = log_level;
      return this;
    }

    public Builder message_body(String message_body) {
      this.message_body = message_body;
      return this;
    }

    public Builder tag(String tag) {
      this.tag = tag;
      return this;
    }

    public Builder filename(String filename) {
      this.filename = filename;
      return this;
    }

    public Builder func_name(String func_name) {
      this.func_name = func_name;
      return this;
    }

    public Builder line(Integer line) {
      this.line = line;
      return this;
    }

    public Builder log_printed_timestamp_usec(Long log_printed_timestamp_usec) {
      this.log_printed_timestamp_usec = log_printed_timestamp_usec;
      return this;
    }

    public Builder pid(Long pid) {
      this.pid = pid;
      return this;
    }

    public Builder tid(Long tid) {
      this.tid = tid;
      return this;
    }

    public Builder is_main_thread(Boolean is_main_thread) {
      this.is_main_thread = is_main_thread;
      return this;
    }

    @Override
    public ClientLog build() {
      // buildUnknownFields gathers whatever was added through addUnknownField, which is how decode
      // carries unrecognised tags into the message.
      return new ClientLog(log_level, message_body, tag, filename, func_name, line, log_printed_timestamp_usec, pid, tid, is_main_thread, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ClientLog extends ProtoAdapter<ClientLog> {
    public ProtoAdapter_ClientLog() {
      // LENGTH_DELIMITED is the wire type used when a ClientLog is nested inside another message
      // as a field.
      super(FieldEncoding.LENGTH_DELIMITED, ClientLog.class);
    }

    @Override
    public int encodedSize(ClientLog value) {
      // encodedSizeWithTag returns 0 for a null value, so absent fields take no space. This sum
      // must cover exactly what encode writes, including the raw unknown-field bytes at the end.
      return LogLevel.ADAPTER.encodedSizeWithTag(1, value.log_level)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.message_body)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.tag)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.filename)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.func_name)
          + ProtoAdapter.SINT32.encodedSizeWithTag(6, value.line)
          + ProtoAdapter.INT64.encodedSizeWithTag(7, value.log_printed_timestamp_usec)
          + ProtoAdapter.UINT64.encodedSizeWithTag(8, value.pid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(9, value.tid)
          + ProtoAdapter.BOOL.encodedSizeWithTag(10, value.is_main_thread)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ClientLog value) throws IOException {
      // Fields are written in tag order 1 to 10 and null values are skipped. The unknown bytes go
      // last, already in wire form with their own tags.
      LogLevel.ADAPTER.encodeWithTag(writer, 1, value.log_level);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.message_body);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.tag);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.filename);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.func_name);
      ProtoAdapter.SINT32.encodeWithTag(writer, 6, value.line);
      ProtoAdapter.INT64.encodeWithTag(writer, 7, value.log_printed_timestamp_usec);
      ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.pid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 9, value.tid);
      ProtoAdapter.BOOL.encodeWithTag(writer, 10, value.is_main_thread);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ClientLog decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage is passed back to endMessage to close this message's bounds.
      // nextTag returns -1 once the message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An enum number outside 0 to 5, such as 7, is not thrown away. It is stored as an
              // unknown varint under tag 1, so re-encoding keeps it, while log_level stays as it
              // was (null if not yet set).
              builder.log_level(LogLevel.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // The setters only assign, so if a tag appears more than once, the last value read wins.
          case 2: builder.message_body(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.tag(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.filename(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.func_name(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.line(ProtoAdapter.SINT32.decode(reader)); break;
          case 7: builder.log_printed_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 8: builder.pid(ProtoAdapter.UINT64.decode(reader)); break;
          case 9: builder.tid(ProtoAdapter.UINT64.decode(reader)); break;
          case 10: builder.is_main_thread(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Any other tag is read raw according to its wire type and kept as an unknown field,
            // so it survives a decode and re-encode.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ClientLog redact(ClientLog value) {
      // Only the unknown fields are removed, and every known field is kept as it is.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
