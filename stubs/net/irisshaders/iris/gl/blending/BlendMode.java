// Stand-in for Iris: net.irisshaders.iris.gl.blending.BlendMode, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.gl.blending;

public class BlendMode {}
