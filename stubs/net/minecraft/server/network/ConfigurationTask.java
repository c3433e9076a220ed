// Stand-in for Minecraft: net.minecraft.server.network.ConfigurationTask, which no registry serves. Only what the mod calls.
package net.minecraft.server.network;

public class ConfigurationTask {
    public static class Type {}
}
