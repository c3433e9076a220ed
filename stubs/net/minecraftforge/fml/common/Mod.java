// Stand-in for Forge: net.minecraftforge.fml.common.Mod, which no registry serves. Only what the mod calls.
package net.minecraftforge.fml.common;

public @interface Mod {}
