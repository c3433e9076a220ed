// Stand-in for WorldEdit: com.sk89q.worldedit.extent.transform.BlockTransformExtent, which no registry serves. Only what the mod calls.
package com.sk89q.worldedit.extent.transform;

/** Rotates and flips the blocks that pass through it (the mod's bulk mixin hooks its transform). */
public class BlockTransformExtent {}
