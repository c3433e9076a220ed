// Stand-in for Iris: net.irisshaders.iris.gl.blending.AlphaTests, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.gl.blending;

public final class AlphaTests {
    /** Keeps every fragment. */
    public static final AlphaTest OFF = new AlphaTest(AlphaTestFunction.ALWAYS, 0.0F);

    private AlphaTests() {
    }
}
