/*
 * Holds a repeated list of strings as an immutable protobuf message built on the Wire runtime.
 * Values are assembled in the nested Builder and fixed by build(). The private adapter turns a
 * message into bytes and back. Fields it does not recognise are kept as raw unknown-field bytes,
 * so a decode-then-encode round trip does not drop them. Both newBuilder() and redact() go through
 * the Builder, which is the path from decoded or edited values to a new instance.
 */
package algorithm.speech;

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

public final class DictResource extends Message<DictResource, DictResource.Builder> {
  /**
   * Shared codec that every instance receives through the constructor; serialization of the
   * message goes through it.
   */
  public static final ProtoAdapter<DictResource> ADAPTER = new ProtoAdapter_DictResource();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> dict_text;

  public DictResource(List<String> dict_text) {
    this(dict_text, ByteString.EMPTY);
  }

  public DictResource(List<String> dict_text, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The stored list comes from Internal.immutableCopyOf, so the field is read-only and equals
    // and hashCode can rely on it not changing after construction.
    this.dict_text = Internal.immutableCopyOf("dict_text", dict_text);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Gives the builder its own mutable copy, so edits on the builder do not reach this instance's
    // read-only list.
    builder.dict_text = Internal.copyOf(dict_text);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DictResource)) return false;
    DictResource o = (DictResource) other;
    return unknownFields().equals(o.unknownFields())
        && dict_text.equals(o.dict_text);
  }

  @Override
  public int hashCode() {
    // The cached hash in the superclass field is 0 until first computed, and a hash that really
    // works out to 0 is recomputed on each call. Example: unknown fields hashing to 5 and a list
    // hashing to 2 give 5*37+2 = 187.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + dict_text.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!dict_text.isEmpty()) builder.append(", dict_text=").append(dict_text);
    // Each present field is appended with a leading ", ", and the first two characters are then
    // swapped for the class name and brace. So ", dict_text=[a, b]" becomes
    // "DictResource{dict_text=[a, b]}". With an empty list the replace works on an empty buffer
    // and gives "DictResource{}".
    return builder.replace(0, 2, "DictResource{").append('}').toString();
  }

  private static final class ProtoAdapter_DictResource extends ProtoAdapter<DictResource> {
    ProtoAdapter_DictResource() {
      super(FieldEncoding.LENGTH_DELIMITED, DictResource.class);
    }

    @Override
    public int encodedSize(DictResource value) {
      return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.dict_text)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DictResource value) throws IOException {
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.dict_text);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DictResource decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each occurrence of tag 1 appends one string, so entries keep their wire order and
          // duplicates are kept.
          case 1: builder.dict_text.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public DictResource redact(DictResource value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<DictResource, Builder> {
    public List<String> dict_text;

    public Builder() {
      dict_text = Internal.newMutableList();
    }

    public Builder dict_text(List<String> dict_text) {
      Internal.checkElementsNotNull(dict_text);
      // Stores the caller's list itself, not a copy; build() is what takes the immutable copy, so
      // the list can still change until then.
      this.dict_text = dict_text;
      return this;
    }

    @Override
    public DictResource build() {
      return new DictResource(dict_text, super.buildUnknownFields());
    }
  }
}
