// Stand-in for Minecraft: net.minecraft.client.CloudStatus, which no registry serves. Only what the mod calls.
package net.minecraft.client;

public enum CloudStatus {
    OFF,
    FAST,
    FANCY
}
