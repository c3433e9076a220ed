// Stand-in for Minecraft: net.minecraft.client.resources.sounds.SoundInstance, which no registry serves. Only what the mod calls.
package net.minecraft.client.resources.sounds;

public class SoundInstance {}
