// Stand-in for Minecraft: net.minecraft.util.valueproviders.IntProviders, which no registry serves. Only what the mod calls.
package net.minecraft.util.valueproviders;

public class IntProviders {}
