// Stand-in for the QR code library's hint keys; each hands on to com.google.zxing's EncodeHintType
// of the same name.
package d.d.e;

public enum c_2 {
    ERROR_CORRECTION,
    MARGIN
}
