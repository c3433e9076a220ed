// Stand-in for Minecraft: net.minecraft.world.level.storage.ValueInput, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.storage;

public class ValueInput {}
