// Stand-in for Minecraft: net.minecraft.ChatFormatting, which no registry serves. Only what the mod calls.
package net.minecraft;

public class ChatFormatting {}
