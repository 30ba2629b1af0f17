// Stand-in for the QR code library's module matrix, handing on to com.google.zxing's ByteMatrix.
package d.d.e.n.c;

import com.google.zxing.qrcode.encoder.ByteMatrix;

public final class b_2 {
    private final ByteMatrix matrix;

    b_2(ByteMatrix matrix) {
        this.matrix = matrix;
    }

    /** The cell at (x, y): 1 for dark. */
    public int b(int x, int y) {
        return matrix.get(x, y);
    }

    public int d() {
        return matrix.getHeight();
    }

    public int e() {
        return matrix.getWidth();
    }
}
