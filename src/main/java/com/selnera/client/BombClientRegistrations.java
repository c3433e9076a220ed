/*
 * Registers client-side bomb content through the sinks it is given: six nuke screens, one per menu
 * type, and block entity renderers for six nukes, plus the primed explosive entity renderer. Ivy
 * Mike goes straight to sink.register with a factory, and the other block entities go through
 * HbmBlockEntityRenderers.regGem with a supplier. Five of the block entity renderers are
 * BombObjRenderer instances built from an OBJ model, a texture, FACING and a fixed list of floats;
 * fstbmb has its own renderer class. The obj and tex helpers build the hbm resource paths for the
 * regGem entries.
 */
package com.selnera.client;

import com.selnera.blocks.bomb.NukeBombBlock;
import com.selnera.client.render.BombObjRenderer;
import com.selnera.client.render.HbmBlockEntityRenderers;
import com.selnera.client.render.HbmEntityRenderers;
import com.selnera.client.render.PrimedExplosiveRenderer;
import com.selnera.client.render.RenderNukeFstbmb;
import com.selnera.entity.explosive.ModExplosiveEntities;
import com.selnera.inventory.ModBombMenus;
import com.selnera.inventory.ModMenus;
import com.selnera.inventory.gui.GUINukeCustom;
import com.selnera.inventory.gui.GUINukeFleija;
import com.selnera.inventory.gui.GUINukeFstbmb;
import com.selnera.inventory.gui.GUINukeMike;
import com.selnera.inventory.gui.GUINukePrototype;
import com.selnera.inventory.gui.GUINukeSolinium;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.ModBombBlockEntities;

import dev.golem.core.Ids;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Client registrations for the Ivy Mike bomb, the custom, fleija, solinium, prototype
 * and fstbmb nukes and primed explosives: screens, block entity renderers and entity
 * renderer.
 */
public final class BombClientRegistrations {

    /**
     * Holds only static registration methods, so it is never instantiated.
     */
    private BombClientRegistrations() {}

    // ── SCREENS ──
    public static void registerScreens(HbmClientRegistrations.ScreenSink sink) {
        // Each lambda builds the screen for its menu type and forwards its three arguments
        // unchanged.
        sink.register(ModMenus.NUKE_MIKE.get(), (m, inv, t) -> new GUINukeMike(m, inv, t));
        sink.register(ModBombMenus.NUKE_CUSTOM.get(), (m, inv, t) -> new GUINukeCustom(m, inv, t));
        sink.register(ModBombMenus.NUKE_FLEIJA.get(), (m, inv, t) -> new GUINukeFleija(m, inv, t));
        sink.register(ModBombMenus.NUKE_SOLINIUM.get(), (m, inv, t) -> new GUINukeSolinium(m, inv, t));
        sink.register(ModBombMenus.NUKE_PROTOTYPE.get(), (m, inv, t) -> new GUINukePrototype(m, inv, t));
        sink.register(ModBombMenus.NUKE_FSTBMB.get(), (m, inv, t) -> new GUINukeFstbmb(m, inv, t));
    }

    // ── RENDER ──
    public static void registerBlockEntityRenderers(HbmBlockEntityRenderers.Sink sink) {
        // Mike's type comes from ModBlockEntities rather than ModBombBlockEntities and is cast to
        // BlockEntityType<?>; its factory ignores its argument and writes out the full resource
        // paths instead of using obj and tex.
        sink.register((BlockEntityType<?>) ModBlockEntities.NUKE_MIKE.get(),
                c -> new BombObjRenderer<>(
                        Ids.of("hbm", "models/bombs/ivymike.obj"),
                        Ids.of("hbm", "textures/models/bombs/ivymike.png"),
                        1.0f, NukeBombBlock.FACING,
                        0f, 0f, 0f, 90f, 270f, 180f, 0f));
        // The custom nuke reuses the lilboy model with its own texture; it is the only entry here
        // whose float after FACING is -2 instead of 0.
        HbmBlockEntityRenderers.regGem(sink, ModBombBlockEntities.NUKE_CUSTOM.get(),
                () -> new BombObjRenderer<>(
                        obj("lilboy.obj"), tex("customnuke.png"), 1f,
                        NukeBombBlock.FACING, -2f,
                        0f, 0f, 0f, 180f, 90f, 270f));
        // Fleija, prototype and solinium share one float list and differ only in model and
        // texture.
        HbmBlockEntityRenderers.regGem(sink, ModBombBlockEntities.NUKE_FLEIJA.get(),
                () -> new BombObjRenderer<>(
                        obj("fleija.obj"), tex("fleija.png"), 1f,
                        NukeBombBlock.FACING, 0f,
                        0f, 0f, 90f, 270f, 180f, 0f));
        HbmBlockEntityRenderers.regGem(sink, ModBombBlockEntities.NUKE_PROTOTYPE.get(),
                () -> new BombObjRenderer<>(
                        obj("prototype.obj"), tex("prototype.png"), 1f,
                        NukeBombBlock.FACING, 0f,
                        0f, 0f, 90f, 270f, 180f, 0f));
        HbmBlockEntityRenderers.regGem(sink, ModBombBlockEntities.NUKE_SOLINIUM.get(),
                () -> new BombObjRenderer<>(
                        obj("ufp.obj"), tex("ufp.png"), 1f,
                        NukeBombBlock.FACING, 0f,
                        0f, 0f, 90f, 270f, 180f, 0f));
        // Fstbmb is registered by constructor reference to its own renderer class instead of a
        // configured BombObjRenderer.
        HbmBlockEntityRenderers.regGem(sink, ModBombBlockEntities.NUKE_FSTBMB.get(),
                RenderNukeFstbmb::new);
    }

    // ── ENTITY ──
    public static void registerEntityRenderers(HbmEntityRenderers.Sink sink) {
        // Registers the primed explosive entity renderer through regGem by constructor reference.
        HbmEntityRenderers.regGem(sink, ModExplosiveEntities.PRIMED_EXPLOSIVE.get(), PrimedExplosiveRenderer::new);
    }

    // ── Resource paths ──
    private static Identifier obj(String model) { return Ids.of("hbm", "models/bombs/" + model); }
    /**
     * tex("fleija.png") gives hbm:textures/models/bombs/fleija.png, and obj builds
     * hbm:models/bombs/<name> the same way.
     */
    private static Identifier tex(String texture) { return Ids.of("hbm", "textures/models/bombs/" + texture); }
}
