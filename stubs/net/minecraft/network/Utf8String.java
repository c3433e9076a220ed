// Stand-in for Minecraft: net.minecraft.network.Utf8String, which no registry serves. Only what the mod calls.
package net.minecraft.network;

public class Utf8String {}
