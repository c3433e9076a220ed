// Stand-in for Minecraft: net.minecraft.client.sounds.SoundEngine, which no registry serves. Only what the mod calls.
package net.minecraft.client.sounds;

public class SoundEngine {
}
