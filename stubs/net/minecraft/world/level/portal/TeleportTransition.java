// Stand-in for Minecraft: net.minecraft.world.level.portal.TeleportTransition, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.portal;

public class TeleportTransition {
    public static class PostTeleportTransition {}
}
