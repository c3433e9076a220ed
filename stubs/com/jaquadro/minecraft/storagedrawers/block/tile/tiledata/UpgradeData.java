// Stand-in for Storage Drawers: com.jaquadro.minecraft.storagedrawers.block.tile.tiledata.UpgradeData, which no registry serves. Only what the mod calls.
package com.jaquadro.minecraft.storagedrawers.block.tile.tiledata;

public class UpgradeData {}
