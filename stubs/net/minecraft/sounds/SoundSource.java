// Stand-in for Minecraft: net.minecraft.sounds.SoundSource, which no registry serves. Only what the mod calls.
package net.minecraft.sounds;

public class SoundSource {}
