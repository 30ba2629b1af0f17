/*
 * Checks the writer's output through its single call, wrapped by write(). shape() turns the
 * returned matrix into six numbers: its size and the box around its dark cells. It gets them by
 * parsing toString, which prints two characters per cell, with X for a dark cell. The tests
 * compare those numbers for scaled, natural-size and margin-hinted codes. They also list the
 * inputs that must throw, and check how the four error correction levels map to their two bits.
 */
package d.d.e.n;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import d.d.e.c_2;
import d.d.e.h_2;
import d.d.e.j.b_2;

import org.junit.Test;

import java.util.Map;

public class QrCodeWriterTest {
    private static b_2 write(String contents, d.d.e.a_2 format, int width, int height, Map<c_2, ?> hints)
            throws h_2 {
        return new a_2().a(contents, format, width, height, hints);
    }

    /** Width, height, then the bounds of the dark cells: left, top, right and bottom (exclusive). */
    private static int[] shape(b_2 matrix) {
        // BitMatrix.toString ends each row with "\n", and each cell takes two characters, so cell
        // x starts at character 2x.
        String[] rows = matrix.toString().split("\n");
        // left and top start at Integer.MAX_VALUE so that the first dark cell lowers them; a
        // matrix with no dark cell would keep these starting values.
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = 0, bottom = 0;
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; 2 * x < rows[y].length(); x++) {
                if (rows[y].charAt(2 * x) == 'X') {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x + 1);
                    bottom = Math.max(bottom, y + 1);
                }
            }
        }
        // The width is half the row length; for example, 29 cells print as 58 characters.
        return new int[] {rows[0].length() / 2, rows.length, left, top, right, bottom};
    }

    @Test
    public void writesScaledCentredCode() throws h_2 {
        // "hello world" is a 21-module code at level L; with the quiet zone of 4 that is 29, so
        // 200x160 takes a factor of 5, leaving (200 - 105) / 2 and (160 - 105) / 2 around it.
        assertArrayEquals(new int[] {200, 160, 47, 27, 152, 132},
                shape(write("hello world", d.d.e.a_2.QR_CODE, 200, 160, null)));
        // Width and height 0 give the natural size: 21 modules plus the default quiet zone of 4 on
        // each side make 29, and the dark cells run from 4 to 25.
        assertArrayEquals(new int[] {29, 29, 4, 4, 25, 25},
                shape(write("hello world", d.d.e.a_2.QR_CODE, 0, 0, null)));
        // Level H needs 25 modules for it; a margin of 2 puts it in 29.
        assertArrayEquals(new int[] {29, 29, 2, 2, 27, 27},
                shape(write("hello world", d.d.e.a_2.QR_CODE, 0, 0,
                        Map.of(c_2.ERROR_CORRECTION, "H", c_2.MARGIN, "2"))));
    }

    @Test
    public void rejectsWhatItCannotWrite() {
        // Empty contents, a null format, a negative width and an unknown level letter are all
        // expected to throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> write("", d.d.e.a_2.QR_CODE, 10, 10, null));
        assertThrows(IllegalArgumentException.class, () -> write("hi", null, 10, 10, null));
        assertThrows(IllegalArgumentException.class, () -> write("hi", d.d.e.a_2.QR_CODE, -1, 10, null));
        assertThrows(IllegalArgumentException.class,
                () -> write("hi", d.d.e.a_2.QR_CODE, 10, 10, Map.of(c_2.ERROR_CORRECTION, "X")));
        // 3000 bytes exceed the 2953 that the largest code holds at level L, so encoding fails
        // with WriterException, which is carried in h_2.
        assertThrows(h_2.class, () -> write("a".repeat(3000), d.d.e.a_2.QR_CODE, 10, 10, null));
    }

    @Test
    public void errorCorrectionLevelsByBits() {
        // The QR standard's two-bit codes are M 00, L 01, H 10 and Q 11, so bits 0 to 3 give M, L,
        // H and Q in that order.
        assertArrayEquals(new d.d.e.n.b.a_2[] {d.d.e.n.b.a_2.M, d.d.e.n.b.a_2.L, d.d.e.n.b.a_2.H, d.d.e.n.b.a_2.Q},
                new d.d.e.n.b.a_2[] {d.d.e.n.b.a_2.forBits(0), d.d.e.n.b.a_2.forBits(1),
                        d.d.e.n.b.a_2.forBits(2), d.d.e.n.b.a_2.forBits(3)});
        // getBits and forBits must undo each other for every level.
        for (d.d.e.n.b.a_2 level : d.d.e.n.b.a_2.values()) {
            assertEquals(level, d.d.e.n.b.a_2.forBits(level.getBits()));
        }
        // Only 0 to 3 are valid bit values, so -1 and 4 throw.
        assertThrows(IllegalArgumentException.class, () -> d.d.e.n.b.a_2.forBits(-1));
        assertThrows(IllegalArgumentException.class, () -> d.d.e.n.b.a_2.forBits(4));
    }
}
