// Stand-in for Iris: net.irisshaders.iris.shaderpack.materialmap.BlockRenderType, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.shaderpack.materialmap;

public class BlockRenderType {}
