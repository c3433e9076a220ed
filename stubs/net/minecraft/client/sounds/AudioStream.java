// Stand-in for Minecraft: net.minecraft.client.sounds.AudioStream, which no registry serves. Only what the mod calls.
package net.minecraft.client.sounds;

public class AudioStream {}
