// Stand-in for the QR code library's bit matrix, handing on to com.google.zxing's BitMatrix.
package d.d.e.j;

import com.google.zxing.common.BitMatrix;

public final class b_2 {
    private final BitMatrix matrix;

    public b_2(int width, int height) {
        matrix = new BitMatrix(width, height);
    }

    /** Sets the region of the given size whose top left corner is (left, top). */
    public void i(int left, int top, int width, int height) {
        matrix.setRegion(left, top, width, height);
    }

    @Override
    public String toString() {
        return matrix.toString();
    }
}
