// Stand-in for Storage Drawers: com.jaquadro.minecraft.storagedrawers.block.tile.BlockEntityDrawersStandard, which no registry serves. Only what the mod calls.
package com.jaquadro.minecraft.storagedrawers.block.tile;

public class BlockEntityDrawersStandard {}
