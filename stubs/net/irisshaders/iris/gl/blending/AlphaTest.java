// Stand-in for Iris: net.irisshaders.iris.gl.blending.AlphaTest, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.gl.blending;

/** Which fragments a program keeps, by their alpha. */
public record AlphaTest(AlphaTestFunction function, float reference) {
}
