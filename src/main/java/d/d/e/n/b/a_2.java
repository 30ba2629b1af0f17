package d.d.e.n.b;

/**
 * The four error correction levels of a QR code, each with its two-bit encoding.
 */
public enum a_2 {

    L(1),
    M(0),
    Q(3),
    H(2);

    /**
     * Indexed by the two-bit value: 0 is M, 1 is L, 2 is H and 3 is Q, matching the constructor
     * arguments.
     */
    private static final a_2[] FOR_BITS =
            new a_2[] { M, L, H, Q };

    private final int bits;

    a_2(int bits) {
        this.bits = bits;
    }

    /**
     * @param bits int containing the two bits encoding a QR Code's error correction level
     * @return the error correction level represented by those bits
     */
    public static a_2 forBits(int bits) {
        // Only 0 to 3 are accepted.
        if (bits < 0 || bits >= FOR_BITS.length) {
            throw new IllegalArgumentException();
        }
        return FOR_BITS[bits];
    }

    public int getBits() {
        return bits;
    }
}
