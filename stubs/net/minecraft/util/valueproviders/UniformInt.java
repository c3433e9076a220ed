// Stand-in for Minecraft: net.minecraft.util.valueproviders.UniformInt, which no registry serves. Only what the mod calls.
package net.minecraft.util.valueproviders;

public class UniformInt {}
