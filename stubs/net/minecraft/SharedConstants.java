// Stand-in for Minecraft: net.minecraft.SharedConstants, which no registry serves. Only what the mod calls.
package net.minecraft;

public class SharedConstants {}
