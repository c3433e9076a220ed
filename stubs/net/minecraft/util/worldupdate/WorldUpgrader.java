// Stand-in for Minecraft: net.minecraft.util.worldupdate.WorldUpgrader, which no registry serves. Only what the mod calls.
package net.minecraft.util.worldupdate;

public class WorldUpgrader {}
