// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.GenerationOptions, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import net.minecraft.server.MinecraftServer;

public final class GenerationOptions {
    private GenerationOptions() {}

    /** Whether the world generates structures; the stand-in host makes every world as a new world is by default, with structures. */
    public static boolean structures(MinecraftServer server) { return true; }
}
