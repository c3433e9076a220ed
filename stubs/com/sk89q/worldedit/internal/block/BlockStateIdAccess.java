// Stand-in for WorldEdit: com.sk89q.worldedit.internal.block.BlockStateIdAccess, which no registry serves. Only what the mod calls.
package com.sk89q.worldedit.internal.block;

public class BlockStateIdAccess {}
