// Stand-in for WorldEdit: com.sk89q.worldedit.math.BlockVector3, which no registry serves. Only what the mod calls.
package com.sk89q.worldedit.math;

public class BlockVector3 {}
