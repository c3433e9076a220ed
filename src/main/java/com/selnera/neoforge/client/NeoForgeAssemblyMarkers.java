/*
 * Connects the assembly marker renderer to NeoForge's split render pipeline. One listener computes
 * marker state while the level render state is extracted, and a second reads that state back
 * during custom geometry submission. The context key carries the value from one phase to the next.
 */
package com.selnera.neoforge.client;

import com.selnera.client.render.AssemblyMarkers;
import com.selnera.util.RegistryUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.util.context.ContextKey;
import net.neoforged.neoforge.client.event.ExtractLevelRenderStateEvent;
import net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Subscribes the loader-neutral assembly marker extractor and submitter.
 */
public final class NeoForgeAssemblyMarkers {
    private static final ContextKey<AssemblyMarkers.State> KEY = new ContextKey<>(RegistryUtil.id("assembly_markers"));

    private NeoForgeAssemblyMarkers() {
    }

    public static void register() {
        NeoForge.EVENT_BUS.addListener((ExtractLevelRenderStateEvent event) -> event.getRenderState().setRenderData(KEY, AssemblyMarkers.extract(event.getRenderState().cameraRenderState.pos, event.getCamera().getCameraEntityPartialTicks(event.getDeltaTracker()))));
        // getRenderDataOrThrow depends on the extraction listener having stored a value under KEY
        // earlier in the same frame.
        NeoForge.EVENT_BUS.addListener((SubmitCustomGeometryEvent event) -> AssemblyMarkers.submit(event.getLevelRenderState().getRenderDataOrThrow(KEY), event.getPoseStack(), event.getSubmitNodeCollector(), event.getLevelRenderState().cameraRenderState, Minecraft.getInstance().font));
    }
}
