// Stand-in for the QR code library's encoded code, handing on to com.google.zxing's QRCode.
package d.d.e.n.c;

import com.google.zxing.qrcode.encoder.QRCode;

public final class f_2 {
    private final QRCode code;

    f_2(QRCode code) {
        this.code = code;
    }

    /** The module matrix, or null when the code has none. */
    public b_2 a() {
        return code.getMatrix() == null ? null : new b_2(code.getMatrix());
    }
}
