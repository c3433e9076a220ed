// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.ScreenEffects, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

/** Effects drawn over the whole screen after the level: scene warps and distortions. */
public final class ScreenEffects {
    private ScreenEffects() {}

    /** Readies the screen passes; the stand-in draws none. */
    public static void init() {}
}
