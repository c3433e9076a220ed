// Stand-in for Minecraft: net.minecraft.client.resources.sounds.AbstractTickableSoundInstance, which no registry serves. Only what the mod calls.
package net.minecraft.client.resources.sounds;

public class AbstractTickableSoundInstance {}
