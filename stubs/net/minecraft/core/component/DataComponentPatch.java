// Stand-in for Minecraft: net.minecraft.core.component.DataComponentPatch, which no registry serves. Only what the mod calls.
package net.minecraft.core.component;

public class DataComponentPatch {}
