/*
 * Carries question metadata as an immutable protobuf message: an integer question type, a type
 * string, a question id and a list of integer knowledge points. Values come in through the Builder
 * or ADAPTER.decode, which fills a Builder tag by tag. build() snapshots the list, and
 * ADAPTER.encode writes tags 1 to 4 followed by any kept unknown bytes. Unlike Score,
 * question_type here is a raw INT32, so any number decodes into the field.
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

/**
 * 评分元信息
 */
public final class ScoreMeta extends Message<ScoreMeta, ScoreMeta.Builder> {
  public static final ProtoAdapter<ScoreMeta> ADAPTER = new ProtoAdapter_ScoreMeta();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not applied by the constructors or build(). An unset field stays null and
   * is not encoded.
   */
  public static final Integer DEFAULT_QUESTION_TYPE = 0;

  public static final String DEFAULT_TYPE = "";

  public static final String DEFAULT_QID = "";

  /**
   * This is a plain integer, not Score.QuestionType, so a value such as 6 is stored as is.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer question_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String type;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String qID;

  /**
   * The list is never null after construction and is empty when nothing was added.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> knowledge_points;

  public ScoreMeta(Integer question_type, String type, String qID,
      List<Integer> knowledge_points) {
    this(question_type, type, qID, knowledge_points, ByteString.EMPTY);
  }

  public ScoreMeta(Integer question_type, String type, String qID,
      List<Integer> knowledge_points, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.question_type = question_type;
    this.type = type;
    this.qID = qID;
    // The list is stored as an unmodifiable copy and a null list is rejected. That is why equals,
    // hashCode and toString use it unguarded.
    this.knowledge_points = Internal.immutableCopyOf("knowledge_points", knowledge_points);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.question_type = question_type;
    builder.type = type;
    builder.qID = qID;
    // A mutable copy keeps builder edits away from this message.
    builder.knowledge_points = Internal.copyOf(knowledge_points);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ScoreMeta)) return false;
    ScoreMeta o = (ScoreMeta) other;
    // Unknown bytes take part in equality along with the four fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(question_type, o.question_type)
        && Internal.equals(type, o.type)
        && Internal.equals(qID, o.qID)
        && knowledge_points.equals(o.knowledge_points);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, with 0 meaning not yet computed. All fields are
    // final, so the cache stays valid.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (question_type != null ? question_type.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (qID != null ? qID.hashCode() : 0);
      result = result * 37 + knowledge_points.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (question_type != null) builder.append(", question_type=").append(question_type);
    if (type != null) builder.append(", type=").append(type);
    if (qID != null) builder.append(", qID=").append(qID);
    if (!knowledge_points.isEmpty()) builder.append(", knowledge_points=").append(knowledge_points);
    // If only qID "q1" is set, ", qID=q1" becomes "ScoreMeta{qID=q1}". An instance with nothing
    // set prints "ScoreMeta{}".
    return builder.replace(0, 2, "ScoreMeta{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ScoreMeta, Builder> {
    public Integer question_type;

    public String type;

    public String qID;

    public List<Integer> knowledge_points;

    public Builder() {
      // The list starts empty so decode can append each tag-4 value.
      knowledge_points = Internal.newMutableList();
    }

    /**
     * 题目类型
     */
    public Builder question_type(Integer question_type) {
      this.question_type = question_type;
      return this;
    }

    /**
     * 题型
     */
    public Builder type(String type) {
      this.type = type;
      return this;
    }

    /**
     * 题目ID
     */
    public Builder qID(String qID) {
      this.qID = qID;
      return this;
    }

    /**
     * 知识点
     */
    public Builder knowledge_points(List<Integer> knowledge_points) {
      // Null elements are rejected. The caller's list is kept by reference until build() copies
      // it.
      Internal.checkElementsNotNull(knowledge_points);
      this.knowledge_points = knowledge_points;
      return this;
    }

    @Override
    public ScoreMeta build() {
      return new ScoreMeta(question_type, type, qID, knowledge_points, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ScoreMeta extends ProtoAdapter<ScoreMeta> {
    ProtoAdapter_ScoreMeta() {
      super(FieldEncoding.LENGTH_DELIMITED, ScoreMeta.class);
    }

    @Override
    public int encodedSize(ScoreMeta value) {
      // This total must match encode byte for byte. Null scalars contribute 0.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.question_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.type)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.qID)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(4, value.knowledge_points)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ScoreMeta value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.question_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.type);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.qID);
      // Each integer is written under its own tag 4.
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 4, value.knowledge_points);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ScoreMeta decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.question_type(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.type(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.qID(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-4 occurrence appends one integer, in the order found in the bytes.
          case 4: builder.knowledge_points.add(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Tags other than 1 to 4 are kept as unknown bytes for re-encoding.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ScoreMeta redact(ScoreMeta value) {
      // No field needs redacting, so the result is the input minus its unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
