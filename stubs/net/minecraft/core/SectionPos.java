// Stand-in for Minecraft: net.minecraft.core.SectionPos, which no registry serves. Only what the mod calls.
package net.minecraft.core;

public class SectionPos {}
