// Stand-in for Minecraft: net.minecraft.client.resources.language.I18n, which no registry serves. Only what the mod calls.
package net.minecraft.client.resources.language;

public class I18n {}
