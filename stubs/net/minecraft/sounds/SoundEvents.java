// Stand-in for Minecraft: net.minecraft.sounds.SoundEvents, which no registry serves. Only what the mod calls.
package net.minecraft.sounds;

public class SoundEvents {}
