/*
 * Adds a third final value to Pair, so a Triple also works wherever a Pair of its first two types
 * is expected.
 */
package cz.brirono.discordsender.utils.common;

public class Triple<A, B, C> extends Pair<A, B> {

    private final C third;

    public Triple(A first, B second, C third) {
        super(first, second);
        this.third = third;
    }

    public C getThird() {
        return third;
    }

}
