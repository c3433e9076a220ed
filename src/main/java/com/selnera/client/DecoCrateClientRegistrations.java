/*
 * Client-side setup for crates, cabinets, bobbles, snowglobes, radios and similar blocks.
 * registerScreens binds three menu-backed screens and also fills static OPEN_SCREEN hooks that
 * three block classes call to show menu-less screens. registerRenderers binds ten block-entity
 * types to renderers via regGem: seven use their own renderer classes, and three share
 * RenderDecoBlock with a different Kind. The hooks are static state shared with the block classes,
 * so they only work once registerScreens has run.
 */
package com.selnera.client;

import com.selnera.blocks.generic.BlockBobble;
import com.selnera.blocks.generic.BlockSnowglobe;
import com.selnera.blocks.machine.RadioRec;
import com.selnera.client.render.BlockObjRenderer;
import com.selnera.client.render.HbmBlockEntityRenderers;
import com.selnera.client.render.RenderBobble;
import com.selnera.client.render.RenderDecoBlock;
import com.selnera.client.render.RenderEmitter;
import com.selnera.client.render.RenderFileCabinet;
import com.selnera.client.render.RenderPlushie;
import com.selnera.client.render.RenderSnowglobe;
import com.selnera.client.render.RenderVendingMachine;
import com.selnera.inventory.ModDecoCrateMenus;
import com.selnera.inventory.gui.GUICrateTungsten;
import com.selnera.inventory.gui.GUIFileCabinet;
import com.selnera.inventory.gui.GUIRadioRec;
import com.selnera.inventory.gui.GUISafe;
import com.selnera.inventory.gui.GUIScreenBobble;
import com.selnera.inventory.gui.GUIScreenSnowglobe;
import com.selnera.tileentity.ModDecoCrateBlockEntities;

import net.minecraft.client.Minecraft;

/**
 * Registers the client-only menu screens and block-entity renderers for the decorative /
 * crate machines.
 */
public final class DecoCrateClientRegistrations {
    private DecoCrateClientRegistrations() {}

    /**
     * Only these three screens go through the menu sink; the bobble, snowglobe and radio screens
     * are opened directly by the hooks below.
     */
    public static void registerScreens(HbmClientRegistrations.ScreenSink sink) {
        sink.register(ModDecoCrateMenus.CRATE_TUNGSTEN.get(),
                (c, inv, t) -> new GUICrateTungsten(c, inv, t));
        sink.register(ModDecoCrateMenus.SAFE.get(),
                (c, inv, t) -> new GUISafe(c, inv, t));
        sink.register(ModDecoCrateMenus.FILE_CABINET.get(),
                (c, inv, t) -> new GUIFileCabinet(c, inv, t));

        // Screen hooks the blocks call to open their client-only screens
        BlockBobble.OPEN_SCREEN = bobble -> Minecraft.getInstance().setScreen(new GUIScreenBobble(bobble));
        // Each hook swaps in the new screen through the Minecraft singleton and passes the
        // block-side object straight to the GUI's constructor.
        BlockSnowglobe.OPEN_SCREEN = globe -> Minecraft.getInstance().setScreen(new GUIScreenSnowglobe(globe));
        RadioRec.OPEN_SCREEN = radio -> Minecraft.getInstance().setScreen(new GUIRadioRec(radio));
    }

    public static void registerRenderers(HbmBlockEntityRenderers.Sink sink) {
        // The crate can has no dedicated renderer class; the generic OBJ renderer is given a model
        // path and a texture path.
        HbmBlockEntityRenderers.regGem(sink, ModDecoCrateBlockEntities.CRATE_CAN.get(),
                () -> new BlockObjRenderer<>("blocks/conservecrate.obj", "textures/block/crate_can.png"));
        HbmBlockEntityRenderers.regGem(sink, ModDecoCrateBlockEntities.FILE_CABINET.get(), RenderFileCabinet::new);
        HbmBlockEntityRenderers.regGem(sink, ModDecoCrateBlockEntities.BOBBLE.get(), RenderBobble::new);
        HbmBlockEntityRenderers.regGem(sink, ModDecoCrateBlockEntities.PLUSHIE.get(), RenderPlushie::new);
        HbmBlockEntityRenderers.regGem(sink, ModDecoCrateBlockEntities.SNOWGLOBE.get(), RenderSnowglobe::new);
        HbmBlockEntityRenderers.regGem(sink, ModDecoCrateBlockEntities.VENDING_MACHINE.get(), RenderVendingMachine::new);
        HbmBlockEntityRenderers.regGem(sink, ModDecoCrateBlockEntities.EMITTER.get(), RenderEmitter::new);
        // The three radio-style blocks share one renderer class and differ only by the Kind
        // constant passed in.
        HbmBlockEntityRenderers.regGem(sink, ModDecoCrateBlockEntities.BROADCASTER.get(),
                () -> new RenderDecoBlock<>(RenderDecoBlock.Kind.BROADCASTER));
        HbmBlockEntityRenderers.regGem(sink, ModDecoCrateBlockEntities.RADIOREC.get(),
                () -> new RenderDecoBlock<>(RenderDecoBlock.Kind.RADIOREC));
        HbmBlockEntityRenderers.regGem(sink, ModDecoCrateBlockEntities.RADIOBOX.get(),
                () -> new RenderDecoBlock<>(RenderDecoBlock.Kind.RADIOBOX));
    }
}
