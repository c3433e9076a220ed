// Stand-in for Iris: net.irisshaders.iris.gl.blending.AlphaTestFunction, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.gl.blending;

public enum AlphaTestFunction {
    ALWAYS,
    GREATER,
    GEQUAL
}
