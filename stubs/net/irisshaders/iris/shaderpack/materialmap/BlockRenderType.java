// Stand-in for Iris: net.irisshaders.iris.shaderpack.materialmap.BlockRenderType, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.shaderpack.materialmap;

/** The section layer a shader pack puts a block in. */
public enum BlockRenderType {
    SOLID,
    CUTOUT,
    CUTOUT_MIPPED,
    TRANSLUCENT
}
