// Stand-in for Minecraft: net.minecraft.client.sounds.ChannelAccess, which no registry serves. Only what the mod calls.
package net.minecraft.client.sounds;

public class ChannelAccess {
    public static class ChannelHandle {}
}
