// Stand-in for the QR code library's writer exception, carrying com.google.zxing's WriterException.
package d.d.e;

public final class h_2 extends Exception {
    public h_2(Throwable cause) {
        super(cause);
    }
}
