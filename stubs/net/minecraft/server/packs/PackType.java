// Stand-in for Minecraft: net.minecraft.server.packs.PackType, which no registry serves. Only what the mod calls.
package net.minecraft.server.packs;

public class PackType {}
