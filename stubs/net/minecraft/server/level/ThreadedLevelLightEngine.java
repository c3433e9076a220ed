// Stand-in for Minecraft: net.minecraft.server.level.ThreadedLevelLightEngine, which no registry serves. Only what the mod calls.
package net.minecraft.server.level;

public class ThreadedLevelLightEngine {
    public static class TaskType {}
}
