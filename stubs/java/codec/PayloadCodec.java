// Stand-in for the app's payload codec (codec.PayloadCodec), used by AdDataStore on the native string
// holder's answer. It decodes nothing: decode() passes its input through unchanged as UTF-8 bytes.
package codec;

import java.nio.charset.StandardCharsets;

public class PayloadCodec {

    public static byte[] decode(String input) {
        return input.getBytes(StandardCharsets.UTF_8);
    }
}
