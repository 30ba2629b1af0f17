// Stand-in for the QR code library's writer interface, as com.google.zxing's Writer.
package d.d.e;

import d.d.e.j.b_2;

import java.util.Map;

public interface g_2 {
    b_2 a(String contents, a_2 format, int width, int height, Map<c_2, ?> hints) throws h_2;
}
