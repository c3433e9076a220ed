// Stand-in for Minecraft: net.minecraft.world.level.dimension.end.EnderDragonFight, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.dimension.end;

public class EnderDragonFight {}
