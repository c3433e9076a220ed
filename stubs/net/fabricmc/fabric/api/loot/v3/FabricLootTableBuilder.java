// Stand-in for Fabric: net.fabricmc.fabric.api.loot.v3.FabricLootTableBuilder, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.loot.v3;

public class FabricLootTableBuilder {}
