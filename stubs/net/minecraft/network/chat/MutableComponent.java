// Stand-in for Minecraft: net.minecraft.network.chat.MutableComponent, which no registry serves. Only what the mod calls.
package net.minecraft.network.chat;

public class MutableComponent {}
