// Stand-in for Iris: net.irisshaders.iris.gl.blending.BlendMode, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.gl.blending;

/** GL blend factors for colour and alpha. */
public record BlendMode(int srcRgb, int dstRgb, int srcAlpha, int dstAlpha) {
}
