/*
 * Defines a protobuf message on the Wire runtime that declares no fields of its own, plus a nested
 * enum of category codes numbered 0 to 4. With no declared fields, every tag read while decoding
 * is kept as an unknown field, and encoding writes those bytes back unchanged, so a decode
 * followed by an encode keeps the payload. The Builder, the adapter, equality and hashing all work
 * only on that unknown-field buffer.
 */
package sprout.data_event.core_course;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;

import java.io.IOException;

import okio.ByteString;

/**
 * 活动类别
 *
 */
public final class ActivityCategory extends Message<ActivityCategory, ActivityCategory.Builder> {
  /**
   * Singleton adapter that the constructor hands to the superclass; all encoding, decoding and
   * redaction of this type runs through it.
   */
  public static final ProtoAdapter<ActivityCategory> ADAPTER = new ProtoAdapter_ActivityCategory();

  private static final long serialVersionUID = 0L;

  public ActivityCategory() {
    this(ByteString.EMPTY);
  }

  public ActivityCategory(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ActivityCategory)) return false;
    ActivityCategory o = (ActivityCategory) other;
    // Two instances are equal exactly when their retained unknown-field bytes are equal, and
    // hashCode uses the same bytes, so equal messages always hash alike.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder starts empty, so replace with end 2 only inserts the prefix; the result is
    // always "ActivityCategory{}" and never shows unknown-field contents.
    builder.replace(0, 2, "ActivityCategory{");
    builder.append('}');
    return builder.toString();
  }

  private static final class ProtoAdapter_ActivityCategory extends ProtoAdapter<ActivityCategory> {
    public ProtoAdapter_ActivityCategory() {
      super(FieldEncoding.LENGTH_DELIMITED, ActivityCategory.class);
    }

    @Override
    public int encodedSize(ActivityCategory value) {
      // With no declared fields, the body size is just the length of the retained unknown bytes (a
      // 3-byte buffer gives 3); this must match what encode writes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ActivityCategory value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ActivityCategory decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Every tag is unknown to this type, so each one is read into the buffer until nextTag
      // returns -1 at the end of the message.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        reader.readUnknownField(tag);
      }
      // The token from beginMessage must be passed back so the reader closes this nested message
      // and returns the fields it buffered.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ActivityCategory redact(ActivityCategory value) {
      Builder builder = value.newBuilder();
      // Once unknown fields are cleared nothing remains, so redacting always yields an empty
      // message.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public enum Enum implements WireEnum {
    UNKNOWN(0),

    PRESENTATION(1),

    COMPREHENSION(2),

    PLACEMENT_TEST(3),

    LEVEL_TEST(4);

    public static final ProtoAdapter<Enum> ADAPTER = new ProtoAdapter_Enum();

    private final int value;

    Enum(int value) {
      this.value = value;
    }

    /**
     * Maps a wire number to its constant; any number outside 0 to 4 returns null, for example
     * fromValue(7) is null.
     */
    public static Enum fromValue(int value) {
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return PRESENTATION;
        case 2: return COMPREHENSION;
        case 3: return PLACEMENT_TEST;
        case 4: return LEVEL_TEST;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_Enum extends EnumAdapter<Enum> {
      ProtoAdapter_Enum() {
        super(Enum.class);
      }

      @Override
      protected Enum fromValue(int value) {
        // Delegates so that the adapter resolves numbers with exactly the mapping in the static
        // fromValue.
        return Enum.fromValue(value);
      }
    }
  }

  public static final class Builder extends Message.Builder<ActivityCategory, Builder> {
    @Override
    public ActivityCategory build() {
      // The finished message carries only the unknown fields gathered through addUnknownFields,
      // since there is nothing else to set.
      return new ActivityCategory(super.buildUnknownFields());
    }
  }
}
