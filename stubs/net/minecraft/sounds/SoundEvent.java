// Stand-in for Minecraft: net.minecraft.sounds.SoundEvent, which no registry serves. Only what the mod calls.
package net.minecraft.sounds;

public class SoundEvent {}
