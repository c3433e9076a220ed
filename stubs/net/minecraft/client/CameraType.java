// Stand-in for Minecraft: net.minecraft.client.CameraType, which no registry serves. Only what the mod calls.
package net.minecraft.client;

public class CameraType {}
