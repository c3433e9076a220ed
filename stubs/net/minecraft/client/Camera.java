// Stand-in for Minecraft: net.minecraft.client.Camera, which no registry serves. Only what the mod calls.
package net.minecraft.client;

public class Camera {}
