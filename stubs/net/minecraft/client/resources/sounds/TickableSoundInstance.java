// Stand-in for Minecraft: net.minecraft.client.resources.sounds.TickableSoundInstance, which no registry serves. Only what the mod calls.
package net.minecraft.client.resources.sounds;

public interface TickableSoundInstance extends SoundInstance {
    boolean isStopped();

    void tick();
}
