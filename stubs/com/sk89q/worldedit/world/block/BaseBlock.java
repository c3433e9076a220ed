// Stand-in for WorldEdit: com.sk89q.worldedit.world.block.BaseBlock, which no registry serves. Only what the mod calls.
package com.sk89q.worldedit.world.block;

public class BaseBlock {}
