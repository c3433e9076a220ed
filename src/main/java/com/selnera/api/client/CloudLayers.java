package com.selnera.api.client;

import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.textures.GpuTextureView;

import java.util.Arrays;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.renderer.oit.OitRenderPassProvider;
import net.minecraft.client.renderer.oit.OitStage;
import net.minecraft.world.phys.Vec3;

/**
 * Client cloud layer stage.
 */
public final class CloudLayers {

    /** One cloud layer owner. */
    public interface Renderer {
        /** Builds frame state. */
        void prepare(int color, CloudStatus status, float bottomY, int range, Vec3 camera, long gameTime, float partialTicks);

        /** Draws cloud geometry into the given render pass. */
        void render(CloudStatus status, RenderPass pass);

        /** Draws cloud geometry for an OIT stage. */
        void renderOit(CloudStatus status, OitStage oitStage, GpuTextureView mainDepth, OitRenderPassProvider.Parameters parameters);

        /** Reloads renderer resources. */
        default void reload() {}

        /** Marks geometry for rebuild. */
        default void markForRebuild() {}

        /** Ends the current frame. */
        default void endFrame() {}

        /** Releases renderer resources. */
        default void close() {}
    }

    /**
     * Registration order is call order for every delegate below; an empty array makes each
     * delegate a no-op.
     */
    private static Renderer[] renderers = {};

    private CloudLayers() {
    }

    /** Adds a layer renderer. */
    public static void register(Renderer renderer) {
        // Copy-on-register builds a new array, so a loop already iterating keeps its old snapshot
        // and never sees a renderer added mid-call.
        renderers = Arrays.copyOf(renderers, renderers.length + 1);
        renderers[renderers.length - 1] = renderer;
    }

    /** Delegates frame preparation. */
    public static void prepare(int color, CloudStatus status, float bottomY, int range, Vec3 camera, long gameTime, float partialTicks) {
        // Each renderer gets identical arguments; none sees another's state, and an exception
        // stops the remaining renderers for this frame.
        for (Renderer renderer : renderers) {
            renderer.prepare(color, status, bottomY, range, camera, gameTime, partialTicks);
        }
    }

    /** Delegates normal cloud rendering. */
    public static void render(CloudStatus status, RenderPass pass) {
        for (Renderer renderer : renderers) {
            renderer.render(status, pass);
        }
    }

    /** Delegates OIT cloud rendering. */
    public static void renderOit(CloudStatus status, OitStage stage, GpuTextureView mainDepth,
                                 OitRenderPassProvider.Parameters parameters) {
        for (Renderer renderer : renderers) {
            renderer.renderOit(status, stage, mainDepth, parameters);
        }
    }

    /**
     * Reloads every layer renderer in registration order.
     */
    public static void reload() {
        for (Renderer renderer : renderers) renderer.reload();
    }

    /** Marks geometry for rebuild in every layer renderer. */
    public static void markForRebuild() {
        for (Renderer renderer : renderers) renderer.markForRebuild();
    }

    /** Ends the frame in every layer renderer. */
    public static void endFrame() {
        for (Renderer renderer : renderers) renderer.endFrame();
    }

    /**
     * Closes every renderer but keeps them registered, so later delegates still reach closed
     * renderers.
     */
    public static void close() {
        for (Renderer renderer : renderers) renderer.close();
    }
}
