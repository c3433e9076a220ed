package com.selnera.api.client;

import java.util.Arrays;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SkyRenderer;
import net.minecraft.client.renderer.state.level.SkyRenderState;

import org.jspecify.annotations.Nullable;

/**
 * Client sky replacement stage.
 *
 * <p>The first renderer whose extraction claims the state also renders that same state.
 */
public final class CustomSkies {

    /** One sky replacement. */
    public interface Renderer {
        /** Fills the sky state; false means the next renderer may try. */
        boolean extract(ClientLevel level, float partialTicks, Camera camera, SkyRenderState state);
        /** Renders a previously claimed state. */
        void render(SkyRenderer vanilla, SkyRenderState state);
        default void close() {}
    }

    /**
     * Earlier registrations get first chance to claim the sky each frame.
     */
    private static Renderer[] renderers = {};
    /**
     * Set only by a successful extract and cleared at the start of the next, so a frame with no
     * claim renders nothing custom.
     */
    private static @Nullable Renderer claimed;
    private static @Nullable SkyRenderState claimedState;
    private static boolean drawing;

    private CustomSkies() {
    }

    /** Adds a sky renderer. */
    public static void register(Renderer renderer) {
        renderers = Arrays.copyOf(renderers, renderers.length + 1);
        renderers[renderers.length - 1] = renderer;
    }

    /** Starts the extraction pass; true once a renderer has claimed the state. */
    public static boolean extract(ClientLevel level, float partialTicks, Camera camera, SkyRenderState state) {
        // Clearing first keeps a claim from a previous frame from leaking into a frame where every
        // renderer declines.
        claimed = null;
        claimedState = null;
        for (Renderer renderer : renderers) {
            if (renderer.extract(level, partialTicks, camera, state)) {
                claimed = renderer;
                claimedState = state;
                // The first claim wins; later renderers are not asked this frame.
                return true;
            }
        }
        return false;
    }

    /**
     * Tries to draw this frame's claimed sky. The guard keeps a renderer drawing through the vanilla
     * instance from recursing back here.
     */
    public static boolean render(SkyRenderer vanilla, SkyRenderState state) {
        Renderer renderer = claimed;
        // Identity comparison: only the exact state object passed to the claiming extract is
        // drawn, not an equal copy.
        if (renderer == null || claimedState != state || drawing) {
            return false;
        }
        // Set before delegating so a nested call through the vanilla renderer returns false
        // instead of recursing.
        drawing = true;
        try {
            renderer.render(vanilla, state);
        } finally {
            drawing = false;
        }
        return true;
    }

    /**
     * Closes every sky renderer; the claim fields are left as they are.
     */
    public static void close() {
        for (Renderer renderer : renderers) renderer.close();
    }
}
