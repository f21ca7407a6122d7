/*
 * Protobuf enum for the operating system kind, mapping each constant to its wire number. Its
 * adapter decodes those numbers.
 */
package thanos;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum OSType implements WireEnum {
  UNKNOWN(0),

  ANDROID(1),

  IOS(2);

  public static final ProtoAdapter<OSType> ADAPTER = new ProtoAdapter_OSType();

  private final int value;

  private OSType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static OSType fromValue(int value) {
    // Unlisted numbers return null. EnumAdapter then treats the value as an unknown constant.
    switch (value) {
      case 0: return UNKNOWN;
      case 1: return ANDROID;
      case 2: return IOS;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_OSType extends EnumAdapter<OSType> {
    ProtoAdapter_OSType() {
      super(OSType.class);
    }

    @Override
    protected OSType fromValue(int value) {
      return OSType.fromValue(value);
    }
  }
}
