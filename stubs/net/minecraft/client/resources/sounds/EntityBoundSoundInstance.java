// Stand-in for Minecraft: net.minecraft.client.resources.sounds.EntityBoundSoundInstance, which no registry serves. Only what the mod calls.
package net.minecraft.client.resources.sounds;

public class EntityBoundSoundInstance {}
