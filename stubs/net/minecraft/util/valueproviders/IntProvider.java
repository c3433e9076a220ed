// Stand-in for Minecraft: net.minecraft.util.valueproviders.IntProvider, which no registry serves. Only what the mod calls.
package net.minecraft.util.valueproviders;

public class IntProvider {}
