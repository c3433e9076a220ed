// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.platform.Platform, which no registry serves. Only what the mod calls.
package dev.golem.core.platform;

import net.minecraft.world.entity.player.Player;

/** What the running loader reports about the game. */
public final class Platform {

    private static Loader loader;
    private static Class<?> start;

    private Platform() {}

    static synchronized void run(Loader started, Class<?> start) {
        if (loader != null && loader != started)
            throw new IllegalStateException(start.getName() + " starts under " + started + " while " + loader + " runs");
        if (loader == null) {
            loader = started;
            Platform.start = start;
            started.hookLifecycle();
        }
    }

    static synchronized Loader loader() {
        if (loader == null) throw new IllegalStateException("no loader has started a mod entry");
        return loader;
    }

    /** Whether this is a physical client. */
    public static boolean isClient() {
        return loader().isClient();
    }

    /**
     * Whether the game runs in a development environment: the first started mod's classes come
     * from a folder rather than from an installed jar.
     */
    public static boolean isDevelopment() {
        loader();
        var source = start.getProtectionDomain().getCodeSource();
        return source == null || source.getLocation() == null || !source.getLocation().getPath().endsWith(".jar");
    }

    /** Whether the running loader has loaded the mod with this id. */
    public static boolean isModLoaded(String modId) {
        return loader().isModLoaded(modId);
    }

    /** Whether the player is a machine's stand-in rather than a connected player. */
    public static boolean isFakePlayer(Player player) {
        return player instanceof net.fabricmc.fabric.api.entity.FakePlayer;
    }
}
