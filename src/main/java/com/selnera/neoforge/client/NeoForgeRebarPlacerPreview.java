/*
 * Connects the rebar placer preview to NeoForge's split render pipeline. The preview box computed
 * at render state extraction is stored under a private context key, and during custom geometry
 * submission it is passed to the submitter.
 */
package com.selnera.neoforge.client;

import com.selnera.client.render.RebarPlacerPreview;
import com.selnera.util.RegistryUtil;

import net.minecraft.util.context.ContextKey;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.client.event.ExtractLevelRenderStateEvent;
import net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Subscribes the loader-neutral rebar placer preview extractor and submitter.
 */
final class NeoForgeRebarPlacerPreview {
    private static final ContextKey<AABB> KEY = new ContextKey<>(RegistryUtil.id("rebar_placer_preview"));

    private NeoForgeRebarPlacerPreview() {
    }

    static void register() {
        NeoForge.EVENT_BUS.addListener((ExtractLevelRenderStateEvent event) -> event.getRenderState().setRenderData(KEY, RebarPlacerPreview.extract()));
        // Reads the box stored under the same KEY while this frame's render state was extracted.
        NeoForge.EVENT_BUS.addListener((SubmitCustomGeometryEvent event) -> RebarPlacerPreview.submit(event.getLevelRenderState().getRenderData(KEY), event.getPoseStack(), event.getSubmitNodeCollector(), event.getLevelRenderState().cameraRenderState));
    }
}
