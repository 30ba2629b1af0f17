package d.d.e.n;

import d.d.e.c_2;
import d.d.e.g_2;
import d.d.e.h_2;
import d.d.e.j.b_2;
import d.d.e.n.c.f_2;

import java.util.Map;

public final class a_2 implements g_2 {

    /**
     * Scales the code by one whole-number factor and centres it. The output is never smaller than
     * the code plus its quiet zone, and it throws when the code has no module matrix.
     */
    private static b_2 b(f_2 code, int width, int height, int quietZone) {
        d.d.e.n.c.b_2 input = code.a();
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.e();
        int inputHeight = input.d();
        // The quiet zone is added on both sides. For example, 25 modules with a zone of 4 gives
        // 33.
        int qrWidth = inputWidth + (quietZone << 1);
        int qrHeight = inputHeight + (quietZone << 1);
        // A requested size smaller than the code is raised to the code's size, so 0x0 yields
        // exactly code plus quiet zone.
        int outputWidth = Math.max(width, qrWidth);
        int outputHeight = Math.max(height, qrHeight);

        // The smaller axis decides, using integer division. For 200x160 and 33x33 that is min(6,
        // 4) = 4.
        int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
        // Padding includes both the quiet zone and the extra white pixels to accommodate the requested
        // dimensions. For example, if input is 25x25 the QR will be 33x33 including the quiet zone.
        // If the requested size is 200x160, the multiple will be 4, for a QR of 132x132. These will
        // handle all the padding from 100x100 (the actual QR) up to 200x160.
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

        b_2 output = new b_2(outputWidth, outputHeight);

        // Only cells equal to 1 are written, each as a multiple-by-multiple block; all other
        // output stays untouched.
        for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
            // Write the contents of this row of the barcode
            for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
                if (input.b(inputX, inputY) == 1) {
                    output.i(outputX, outputY, multiple, multiple);
                }
            }
        }
        return output;
    }

    @Override
    public b_2 a(String contents,
                                               d.d.e.a_2 format,
                                               int width,
                                               int height,
                                               Map<c_2, ?> hints) throws h_2 {

        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (format != d.d.e.a_2.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }

        // Zero is allowed and means the minimum size.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' +
                    height);
        }

        // The hint values are read through toString, so a level name such as "H" or a margin
        // string such as "2" both work. An unknown name or a non-numeric margin throws
        // IllegalArgumentException.
        d.d.e.n.b.a_2 errorCorrectionLevel = d.d.e.n.b.a_2.L;
        // default quiet zone, in modules
        int quietZone = 4;
        if (hints != null) {
            if (hints.containsKey(c_2.ERROR_CORRECTION)) {
                errorCorrectionLevel = d.d.e.n.b.a_2.valueOf(hints.get(c_2.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(c_2.MARGIN)) {
                quietZone = Integer.parseInt(hints.get(c_2.MARGIN).toString());
            }
        }

        // The same hints also go to the encoder.
        f_2 code = d.d.e.n.c.c_2.n(contents, errorCorrectionLevel, hints);
        return b(code, width, height, quietZone);
    }
}
