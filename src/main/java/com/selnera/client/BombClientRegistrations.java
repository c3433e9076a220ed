package com.selnera.client;

import com.selnera.blocks.bomb.NukeBombBlock;
import com.selnera.client.render.BombObjRenderer;
import com.selnera.client.render.HbmBlockEntityRenderers;
import com.selnera.client.render.HbmEntityRenderers;
import com.selnera.client.render.PrimedExplosiveRenderer;
import com.selnera.entity.explosive.ModExplosiveEntities;
import com.selnera.inventory.ModMenus;
import com.selnera.inventory.gui.GUINukeMike;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.Ids;

import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Client registrations for the Ivy Mike bomb and primed explosives: screen,
 * block entity renderer and entity renderer.
 */
public final class BombClientRegistrations {

    /**
     * Static holder only; never instantiated.
     */
    private BombClientRegistrations() {}

    // ── SCREENS ──
    public static void registerScreens(HbmClientRegistrations.ScreenSink sink) {
        sink.register(ModMenus.NUKE_MIKE.get(), (m, inv, t) -> new GUINukeMike(m, inv, t));
    }

    // ── RENDER ──
    public static void registerBlockEntityRenderers(HbmBlockEntityRenderers.Sink sink) {
        // This registration takes the renderer context in its factory, while regGem takes a
        // no-argument supplier. The trailing values are handed to BombObjRenderer as given.
        sink.register((BlockEntityType<?>) ModBlockEntities.NUKE_MIKE.get(),
                c -> new BombObjRenderer<>(
                        Ids.of("hbm", "models/bombs/ivymike.obj"),
                        Ids.of("hbm", "textures/models/bombs/ivymike.png"),
                        1.0f, NukeBombBlock.FACING,
                        0f, 0f, 0f, 90f, 270f, 180f, 0f));
    }

    // ── ENTITY ──
    public static void registerEntityRenderers(HbmEntityRenderers.Sink sink) {
        // Primed explosives use their own renderer class, created through its constructor.
        HbmEntityRenderers.regGem(sink, ModExplosiveEntities.PRIMED_EXPLOSIVE.get(), PrimedExplosiveRenderer::new);
    }
}
