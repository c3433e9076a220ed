// Stand-in for Minecraft: net.minecraft.client.KeyMapping, which no registry serves. Only what the mod calls.
package net.minecraft.client;

public class KeyMapping {
    public static class Category {}
}
