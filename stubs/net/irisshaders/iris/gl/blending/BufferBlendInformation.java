// Stand-in for Iris: net.irisshaders.iris.gl.blending.BufferBlendInformation, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.gl.blending;

/** A pack's blend mode for one draw buffer. */
public record BufferBlendInformation(int index, BlendMode blendMode) {
}
