// Stand-in for the QR code library's encoder, handing on to com.google.zxing's Encoder.
package d.d.e.n.c;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.Encoder;

import d.d.e.h_2;

import java.util.EnumMap;
import java.util.Map;

public final class c_2 {
    /** Encodes the contents at the level of the same bits, with the hints under the same names. */
    public static f_2 n(String contents, d.d.e.n.b.a_2 level, Map<d.d.e.c_2, ?> hints) throws h_2 {
        Map<EncodeHintType, Object> zxingHints = new EnumMap<>(EncodeHintType.class);
        if (hints != null) {
            hints.forEach((key, value) -> zxingHints.put(EncodeHintType.valueOf(key.name()), value));
        }
        try {
            return new f_2(Encoder.encode(contents, ErrorCorrectionLevel.forBits(level.getBits()), zxingHints));
        } catch (WriterException e) {
            throw new h_2(e);
        }
    }
}
