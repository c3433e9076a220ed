// Stand-in for WorldEdit: com.sk89q.worldedit.extent.transform.BlockTransformExtent, which no registry serves. Only what the mod calls.
package com.sk89q.worldedit.extent.transform;

public class BlockTransformExtent {}
