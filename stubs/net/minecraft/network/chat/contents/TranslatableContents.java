// Stand-in for Minecraft: net.minecraft.network.chat.contents.TranslatableContents, which no registry serves. Only what the mod calls.
package net.minecraft.network.chat.contents;

public class TranslatableContents {}
