// Stand-in for the app engine's standard message codec; it encodes nothing.
package g.a.c.a;

public final class q {
    public static final q a = new q();
}
