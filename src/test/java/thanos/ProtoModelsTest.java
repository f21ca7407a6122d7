package thanos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import okio.Buffer;
import okio.ByteString;
import org.junit.Test;

public class ProtoModelsTest {

  private static ClientLog log() {
    return new ClientLog.Builder()
        .log_level(ClientLog.LogLevel.WARNING)
        .message_body("disk almost full")
        .tag("storage")
        .line(-42)
        .pid(1234L)
        .is_main_thread(true)
        .build();
  }

  @Test
  public void eventInItsEnvelopeRoundTrips() throws IOException {
    ClientLog log = log();
    Thanos event = new Thanos.Builder()
        .message_name("thanos.ClientLog")
        .message_bytes(ByteString.of(ClientLog.ADAPTER.encode(log)))
        .build();

    Thanos decoded = Thanos.ADAPTER.decode(Thanos.ADAPTER.encode(event));

    assertEquals(event, decoded);
    assertEquals(log, ClientLog.ADAPTER.decode(decoded.message_bytes));
    assertNull(decoded.common_property);
  }

  @Test
  public void unknownFieldsAndUnknownEnumValuesSurviveAReencode() throws IOException {
    Buffer bytes = new Buffer().write(ClientLog.ADAPTER.encode(log()));
    bytes.writeByte(15 << 3 | 2).writeByte(3).writeUtf8("new"); // tag 15, length-delimited "new"
    bytes.writeByte(1 << 3).writeByte(17);                      // log_level 17: no such LogLevel
    byte[] wire = bytes.readByteArray();

    ClientLog decoded = ClientLog.ADAPTER.decode(wire);

    assertEquals(ClientLog.LogLevel.WARNING, decoded.log_level);
    assertEquals("storage", decoded.tag);
    assertEquals(ByteString.of((byte) (15 << 3 | 2), (byte) 3, (byte) 'n', (byte) 'e', (byte) 'w', (byte) (1 << 3), (byte) 17),
        decoded.unknownFields());
    assertArrayEquals(wire, ClientLog.ADAPTER.encode(decoded));
    assertNull(OSType.fromValue(3));
  }
}
