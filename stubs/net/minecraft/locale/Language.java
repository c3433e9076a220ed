// Stand-in for Minecraft: net.minecraft.locale.Language, which no registry serves. Only what the mod calls.
package net.minecraft.locale;

public class Language {}
