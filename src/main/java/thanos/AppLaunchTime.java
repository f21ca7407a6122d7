/*
 * Immutable protobuf message recording one app launch: a start timestamp, whether the launch was
 * cold or hot, several durations in microseconds, a page id string and unrecognised wire data.
 * Builder gathers values, and build() passes them with the collected unknown bytes to the full
 * constructor; newBuilder() copies an instance back for edits. ProtoAdapter_AppLaunchTime, exposed
 * as ADAPTER, writes the fields in tag order 1 to 8 followed by the unknown bytes, and reads them
 * back in whatever order they arrive. LaunchType maps the wire numbers 0 and 1; during decode, any
 * other number goes to the unknown bytes.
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

/**
 * App launch time
 */
public final class AppLaunchTime extends Message<AppLaunchTime, AppLaunchTime.Builder> {
  /**
   * build() does not apply these defaults; an unset field remains null and is left out of the
   * encoding.
   */
  public static final String DEFAULT_PAGE_ID = "";

  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<AppLaunchTime> ADAPTER = new ProtoAdapter_AppLaunchTime();

  public static final Long DEFAULT_LAUNCH_START_TIMESTAMP_USEC = 0L;

  /**
   * COLD is enum number 0. A null type and an explicit COLD still differ: null is not written and
   * compares unequal to COLD, while COLD is written as a varint 0.
   */
  public static final LaunchType DEFAULT_TYPE = LaunchType.COLD;

  public static final Long DEFAULT_COLD_LAUNCH_DURATION_USEC = 0L;

  public static final Long DEFAULT_INITIALIZE_DURATION_USEC = 0L;

  public static final Long DEFAULT_CREATE_DURATION_USEC = 0L;

  public static final Long DEFAULT_PAGE_LOAD_DURATION_USEC = 0L;

  public static final Long DEFAULT_HOT_LAUNCH_DURATION_USEC = 0L;

  /**
   * Timestamp at which the app launch event started (Usec)
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      tag = 1
  )
  public final Long launch_start_timestamp_usec;

  /**
   * Launch type (cold or hot)
   */
  @WireField(
      adapter = "thanos.AppLaunchTime$LaunchType#ADAPTER",
      tag = 2
  )
  public final LaunchType type;

  /**
   * Cold launch duration (Usec)
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      tag = 3
  )
  public final Long cold_launch_duration_usec;

  /**
   * Initialization stage duration (Usec)
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      tag = 4
  )
  public final Long initialize_duration_usec;

  /**
   * Create stage duration
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      tag = 5
  )
  public final Long create_duration_usec;

  /**
   * Page load duration
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      tag = 6
  )
  public final Long page_load_duration_usec;

  /**
   * Written as a length-delimited string under tag 7; every other field of this message is a
   * varint, either INT64 or the LaunchType enum.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 7
  )
  public final String page_id;

  /**
   * Hot launch duration
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      tag = 8
  )
  public final Long hot_launch_duration_usec;

  public AppLaunchTime(Long launch_start_timestamp_usec, LaunchType type,
      Long cold_launch_duration_usec, Long initialize_duration_usec, Long create_duration_usec,
      Long page_load_duration_usec, String page_id, Long hot_launch_duration_usec) {
    // Form for newly created messages: no unknown bytes are attached.
    this(launch_start_timestamp_usec, type, cold_launch_duration_usec, initialize_duration_usec, create_duration_usec, page_load_duration_usec, page_id, hot_launch_duration_usec, ByteString.EMPTY);
  }

  public AppLaunchTime(Long launch_start_timestamp_usec, LaunchType type,
      Long cold_launch_duration_usec, Long initialize_duration_usec, Long create_duration_usec,
      Long page_load_duration_usec, String page_id, Long hot_launch_duration_usec,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.launch_start_timestamp_usec = launch_start_timestamp_usec;
    this.type = type;
    this.cold_launch_duration_usec = cold_launch_duration_usec;
    this.initialize_duration_usec = initialize_duration_usec;
    this.create_duration_usec = create_duration_usec;
    this.page_load_duration_usec = page_load_duration_usec;
    this.page_id = page_id;
    this.hot_launch_duration_usec = hot_launch_duration_usec;
  }

  @Override
  public Builder newBuilder() {
    // Copies all eight fields and the unknown bytes, so calling build() with no changes returns an
    // equal message.
    Builder builder = new Builder();
    builder.launch_start_timestamp_usec = launch_start_timestamp_usec;
    builder.type = type;
    builder.cold_launch_duration_usec = cold_launch_duration_usec;
    builder.initialize_duration_usec = initialize_duration_usec;
    builder.create_duration_usec = create_duration_usec;
    builder.page_load_duration_usec = page_load_duration_usec;
    builder.page_id = page_id;
    builder.hot_launch_duration_usec = hot_launch_duration_usec;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AppLaunchTime)) return false;
    AppLaunchTime o = (AppLaunchTime) other;
    // Unknown bytes count toward equality, so two launches with identical fields but different
    // unrecognised data compare unequal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(launch_start_timestamp_usec, o.launch_start_timestamp_usec)
        && Internal.equals(type, o.type)
        && Internal.equals(cold_launch_duration_usec, o.cold_launch_duration_usec)
        && Internal.equals(initialize_duration_usec, o.initialize_duration_usec)
        && Internal.equals(create_duration_usec, o.create_duration_usec)
        && Internal.equals(page_load_duration_usec, o.page_load_duration_usec)
        && Internal.equals(page_id, o.page_id)
        && Internal.equals(hot_launch_duration_usec, o.hot_launch_duration_usec);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, with 0 meaning not yet computed, so a hash that
    // really comes to 0 is recomputed each call. The chain starts from the unknown bytes' hash,
    // then each of the eight fields in tag order is folded in as result * 37 + fieldHash, with
    // null adding 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (launch_start_timestamp_usec != null ? launch_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (cold_launch_duration_usec != null ? cold_launch_duration_usec.hashCode() : 0);
      result = result * 37 + (initialize_duration_usec != null ? initialize_duration_usec.hashCode() : 0);
      result = result * 37 + (create_duration_usec != null ? create_duration_usec.hashCode() : 0);
      result = result * 37 + (page_load_duration_usec != null ? page_load_duration_usec.hashCode() : 0);
      result = result * 37 + (page_id != null ? page_id.hashCode() : 0);
      result = result * 37 + (hot_launch_duration_usec != null ? hot_launch_duration_usec.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (launch_start_timestamp_usec != null) builder.append(", launch_start_timestamp_usec=").append(launch_start_timestamp_usec);
    if (type != null) builder.append(", type=").append(type);
    if (cold_launch_duration_usec != null) builder.append(", cold_launch_duration_usec=").append(cold_launch_duration_usec);
    if (initialize_duration_usec != null) builder.append(", initialize_duration_usec=").append(initialize_duration_usec);
    if (create_duration_usec != null) builder.append(", create_duration_usec=").append(create_duration_usec);
    if (page_load_duration_usec != null) builder.append(", page_load_duration_usec=").append(page_load_duration_usec);
    if (page_id != null) builder.append(", page_id=").append(page_id);
    if (hot_launch_duration_usec != null) builder.append(", hot_launch_duration_usec=").append(hot_launch_duration_usec);
    // Every present field was appended with a leading ", ", and the first two characters are
    // replaced by the class name. For example, type=HOT with page_id=home gives
    // "AppLaunchTime{type=HOT, page_id=home}"; with all fields null the result is
    // "AppLaunchTime{}".
    return builder.replace(0, 2, "AppLaunchTime{").append('}').toString();
  }

  private static final class ProtoAdapter_AppLaunchTime extends ProtoAdapter<AppLaunchTime> {
    ProtoAdapter_AppLaunchTime() {
      super(FieldEncoding.LENGTH_DELIMITED, AppLaunchTime.class);
    }

    @Override
    public int encodedSize(AppLaunchTime value) {
      // Must match encode() term by term, because a length prefix is sized from this total. A null
      // field adds 0, and each INT64 costs one key byte plus its varint. For example,
      // cold_launch_duration_usec 1500 costs 1 + 2 = 3 bytes, while any negative value costs 1 +
      // 10 = 11.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.launch_start_timestamp_usec)
          + LaunchType.ADAPTER.encodedSizeWithTag(2, value.type)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.cold_launch_duration_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.initialize_duration_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.create_duration_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(6, value.page_load_duration_usec)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.page_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(8, value.hot_launch_duration_usec)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AppLaunchTime value) throws IOException {
      // Known fields are written in ascending tag order and the preserved unknown bytes last, so a
      // decoded message re-encodes with its unrecognised data intact.
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.launch_start_timestamp_usec);
      LaunchType.ADAPTER.encodeWithTag(writer, 2, value.type);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.cold_launch_duration_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.initialize_duration_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.create_duration_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 6, value.page_load_duration_usec);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.page_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 8, value.hot_launch_duration_usec);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AppLaunchTime decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() yields -1 once this message's bytes are used up; a repeated tag simply
      // overwrites the earlier value through the setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.launch_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 2: {
            try {
              // A number other than 0 or 1, say 5, makes the enum adapter throw; the catch keeps 5
              // as an unknown varint under tag 2 and leaves type null.
              builder.type(LaunchType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.cold_launch_duration_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.initialize_duration_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.create_duration_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 6: builder.page_load_duration_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 7: builder.page_id(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.hot_launch_duration_usec(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // The wire type is peeked first so the raw value can be decoded generically and stored
            // under the same tag and encoding, letting encode() write it back unchanged.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Unknown data was already added to the builder in the default branch, so this only closes
      // the scope opened by beginMessage.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public AppLaunchTime redact(AppLaunchTime value) {
      // Strips only the unknown bytes; every declared field, including the timestamp and page_id,
      // is kept as is.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public enum LaunchType implements WireEnum {
    COLD(0),

    HOT(1);

    public static final ProtoAdapter<LaunchType> ADAPTER = new ProtoAdapter_LaunchType();

    private final int value;

    LaunchType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static LaunchType fromValue(int value) {
      // Returns null for any number other than 0 or 1; the enum adapter turns that null into
      // EnumConstantNotFoundException during decode.
      switch (value) {
        case 0: return COLD;
        case 1: return HOT;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_LaunchType extends EnumAdapter<LaunchType> {
      ProtoAdapter_LaunchType() {
        super(LaunchType.class);
      }

      @Override
      protected LaunchType fromValue(int value) {
        return LaunchType.fromValue(value);
      }
    }
  }

  public static final class Builder extends Message.Builder<AppLaunchTime, Builder> {
    public Long launch_start_timestamp_usec;

    public LaunchType type;

    public Long cold_launch_duration_usec;

    public Long initialize_duration_usec;

    public Long create_duration_usec;

    public Long page_load_duration_usec;

    public String page_id;

    public Long hot_launch_duration_usec;

    public Builder() {
    }

    /**
     * Timestamp at which the app launch event started (Usec)
     */
    public Builder launch_start_timestamp_usec(Long launch_start_timestamp_usec) {
      this.launch_start_timestamp_usec = launch_start_timestamp_usec;
      return this;
    }

    /**
     * Launch type (cold or hot)
     */
    public Builder type(LaunchType type) {
      this.type = type;
      return this;
    }

    /**
     * Cold launch duration (Usec)
     */
    public Builder cold_launch_duration_usec(Long cold_launch_duration_usec) {
      this.cold_launch_duration_usec = cold_launch_duration_usec;
      return this;
    }

    /**
     * Initialization stage duration (Usec)
     */
    public Builder initialize_duration_usec(Long initialize_duration_usec) {
      this.initialize_duration_usec = initialize_duration_usec;
      return this;
    }

    /**
     * Create stage duration
     */
    public Builder create_duration_usec(Long create_duration_usec) {
      this.create_duration_usec = create_duration_usec;
      return this;
    }

    /**
     * Page load duration
     */
    public Builder page_load_duration_usec(Long page_load_duration_usec) {
      this.page_load_duration_usec = page_load_duration_usec;
      return this;
    }

    /**
     * Sets tag 7; passing null leaves the field out of the encoding.
     */
    public Builder page_id(String page_id) {
      this.page_id = page_id;
      return this;
    }

    /**
     * Hot launch duration
     */
    public Builder hot_launch_duration_usec(Long hot_launch_duration_usec) {
      this.hot_launch_duration_usec = hot_launch_duration_usec;
      return this;
    }

    @Override
    public AppLaunchTime build() {
      // Passes every field through unchanged, nulls included, together with the unknown bytes
      // gathered by addUnknownField or addUnknownFields.
      return new AppLaunchTime(launch_start_timestamp_usec, type, cold_launch_duration_usec, initialize_duration_usec, create_duration_usec, page_load_duration_usec, page_id, hot_launch_duration_usec, super.buildUnknownFields());
    }
  }
}
