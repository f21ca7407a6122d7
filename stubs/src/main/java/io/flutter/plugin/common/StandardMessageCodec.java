// Stand-in for the Flutter embedding's StandardMessageCodec: reads the standard types a page
// sends (null, booleans, 32/64-bit ints, doubles, UTF-8 strings, lists and maps) from a buffer;
// subclasses add their own types through readValueOfType.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandardMessageCodec {
    /**
     * Flutter's codec throws IllegalArgumentException on an empty buffer, while this stub reads at
     * once, so an empty buffer gives BufferUnderflowException.
     */
    protected final Object readValue(ByteBuffer buffer) {
        buffer.order(ByteOrder.nativeOrder());
        return readValueOfType(buffer.get(), buffer);
    }

    protected Object readValueOfType(byte type, ByteBuffer buffer) {
        switch (type) {
            case 0: return null;
            case 1: return true;
            case 2: return false;
            case 3: return buffer.getInt();
            case 4: return buffer.getLong();
            // Flutter first skips padding to an 8-byte boundary before reading a double, and this
            // stub does not.
            case 6: return buffer.getDouble();
            case 7: {
                byte[] bytes = new byte[readSize(buffer)];
                buffer.get(bytes);
                return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
            }
            case 12: {
                int size = readSize(buffer);
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) list.add(readValue(buffer));
                return list;
            }
            case 13: {
                int size = readSize(buffer);
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) map.put(readValue(buffer), readValue(buffer));
                return map;
            }
            // Big integers and typed arrays, which Flutter decodes, end here as corrupted in this
            // stub.
            default: throw new IllegalArgumentException("Message corrupted");
        }
    }

    protected static int readSize(ByteBuffer buffer) {
        int value = buffer.get() & 0xff;
        if (value < 254) return value;
        if (value == 254) return buffer.getChar();
        return buffer.getInt();
    }
}
