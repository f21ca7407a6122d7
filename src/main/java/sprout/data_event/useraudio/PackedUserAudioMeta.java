/*
 * Holds a repeated list of UserAudioMeta entries under tag 1 as an immutable Wire protobuf
 * message. The message stores an unmodifiable copy of the list. Its Builder holds a mutable list
 * that decode appends to and redact edits in place, and build copies that list again into a new
 * message. Each element is written as its own tag-1 record followed by the preserved unknown-field
 * bytes, and decode rebuilds the list in the order the records arrive.
 */
package sprout.data_event.useraudio;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class PackedUserAudioMeta extends Message<PackedUserAudioMeta, PackedUserAudioMeta.Builder> {
  public static final ProtoAdapter<PackedUserAudioMeta> ADAPTER = new ProtoAdapter_PackedUserAudioMeta();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "sprout.data_event.useraudio.UserAudioMeta#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<UserAudioMeta> meta;

  public PackedUserAudioMeta(List<UserAudioMeta> meta) {
    this(meta, ByteString.EMPTY);
  }

  public PackedUserAudioMeta(List<UserAudioMeta> meta, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Copying here keeps the message immutable even if the caller's or the builder's list changes
    // after construction.
    this.meta = Internal.immutableCopyOf("meta", meta);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The builder gets its own mutable copy so that redact's in-place element replacement, or a
    // caller's edits, never touch this message's list.
    builder.meta = Internal.copyOf(this.meta);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PackedUserAudioMeta)) return false;
    PackedUserAudioMeta o = (PackedUserAudioMeta) other;
    return unknownFields().equals(o.unknownFields())
        && meta.equals(o.meta);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + meta.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list is left out of toString, which then gives PackedUserAudioMeta{}.
    if (!meta.isEmpty()) builder.append(", meta=").append(meta);
    return builder.replace(0, 2, "PackedUserAudioMeta{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PackedUserAudioMeta, Builder> {
    public List<UserAudioMeta> meta;

    public Builder() {
      meta = Internal.newMutableList();
    }

    public Builder meta(List<UserAudioMeta> meta) {
      Internal.checkElementsNotNull(meta);
      // The given list itself is kept, not copied, so changes made to it before build show up in
      // the built message; build then copies it.
      this.meta = meta;
      return this;
    }

    @Override
    public PackedUserAudioMeta build() {
      return new PackedUserAudioMeta(meta, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PackedUserAudioMeta extends ProtoAdapter<PackedUserAudioMeta> {
    ProtoAdapter_PackedUserAudioMeta() {
      super(FieldEncoding.LENGTH_DELIMITED, PackedUserAudioMeta.class);
    }

    @Override
    public int encodedSize(PackedUserAudioMeta value) {
      return UserAudioMeta.ADAPTER.asRepeated().encodedSizeWithTag(1, value.meta)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PackedUserAudioMeta value) throws IOException {
      UserAudioMeta.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.meta);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PackedUserAudioMeta decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record adds one element, so three records decode to a three-element list in
          // wire order.
          case 1: builder.meta.add(UserAudioMeta.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PackedUserAudioMeta redact(PackedUserAudioMeta value) {
      Builder builder = value.newBuilder();
      // Replaces each element with its redacted form inside the builder's mutable copy, before
      // unknown fields are dropped.
      Internal.redactElements(builder.meta, UserAudioMeta.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
