// Stand-in for Minecraft: net.minecraft.world.level.block.entity.vault.VaultBlockEntity, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block.entity.vault;

public class VaultBlockEntity {}
