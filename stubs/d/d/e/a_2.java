// Stand-in for the QR code library's barcode format, as com.google.zxing's BarcodeFormat.
package d.d.e;

public enum a_2 {
    QR_CODE
}
