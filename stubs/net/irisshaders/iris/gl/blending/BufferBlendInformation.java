// Stand-in for Iris: net.irisshaders.iris.gl.blending.BufferBlendInformation, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.gl.blending;

public class BufferBlendInformation {}
