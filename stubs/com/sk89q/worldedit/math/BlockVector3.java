// Stand-in for WorldEdit: com.sk89q.worldedit.math.BlockVector3, which no registry serves. Only what the mod calls.
package com.sk89q.worldedit.math;

/** An immutable block position. */
public record BlockVector3(int x, int y, int z) {}
