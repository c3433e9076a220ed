/*
 * Client-side setup for the conveyor and crane family. Six crane menu types get screen factories,
 * three block entities get renderers through the shared regGem helper, and the crane router block
 * gets one tint per router side color. The lambdas and constructor references are factories, so no
 * screen or renderer is built here, while the tint objects are created at once. The three methods
 * share no state and need no order among themselves.
 */
package com.selnera.client;

import com.selnera.blocks.ModConveyorBlocks;
import com.selnera.blocks.network.CraneRouter;
import com.selnera.client.render.HbmBlockEntityRenderers;
import com.selnera.client.render.PartitionerRenderer;
import com.selnera.client.render.PistonInserterRenderer;
import com.selnera.client.render.SplitterRenderer;
import com.selnera.inventory.ModConveyorMenus;
import com.selnera.inventory.gui.GUICraneBoxer;
import com.selnera.inventory.gui.GUICraneExtractor;
import com.selnera.inventory.gui.GUICraneGrabber;
import com.selnera.inventory.gui.GUICraneInserter;
import com.selnera.inventory.gui.GUICraneRouter;
import com.selnera.inventory.gui.GUICraneUnboxer;
import com.selnera.tileentity.ModConveyorBlockEntities;

import dev.golem.core.client.BlockTint;
import dev.golem.core.client.Tints;

import java.util.List;
import java.util.Set;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class ConveyorClientRegistrations {
    private ConveyorClientRegistrations() {}

    /**
     * Each lambda fits a GUI's three-argument constructor to the sink's factory shape, so a new
     * crane menu needs both its menu entry and a matching line here.
     */
    public static void registerScreens(HbmClientRegistrations.ScreenSink sink) {
        sink.register(ModConveyorMenus.CRANE_INSERTER.get(),
                (c, inv, t) -> new GUICraneInserter(c, inv, t));
        sink.register(ModConveyorMenus.CRANE_EXTRACTOR.get(),
                (c, inv, t) -> new GUICraneExtractor(c, inv, t));
        sink.register(ModConveyorMenus.CRANE_GRABBER.get(),
                (c, inv, t) -> new GUICraneGrabber(c, inv, t));
        sink.register(ModConveyorMenus.CRANE_ROUTER.get(),
                (c, inv, t) -> new GUICraneRouter(c, inv, t));
        sink.register(ModConveyorMenus.CRANE_BOXER.get(),
                (c, inv, t) -> new GUICraneBoxer(c, inv, t));
        sink.register(ModConveyorMenus.CRANE_UNBOXER.get(),
                (c, inv, t) -> new GUICraneUnboxer(c, inv, t));
    }

    public static void registerRenderers(HbmBlockEntityRenderers.Sink sink) {
        HbmBlockEntityRenderers.regGem(sink, ModConveyorBlockEntities.CRANE_SPLITTER.get(), SplitterRenderer::new);
        HbmBlockEntityRenderers.regGem(sink, ModConveyorBlockEntities.CRANE_PARTITIONER.get(), PartitionerRenderer::new);
        HbmBlockEntityRenderers.regGem(sink, ModConveyorBlockEntities.PISTON_INSERTER.get(), PistonInserterRenderer::new);
    }

    /**
     * Tints are added in SIDE_COLORS order, so the tint at list position i always comes from
     * SIDE_COLORS[i].
     */
    public static void registerBlockColors() {
        List<BlockTint> tints = new java.util.ArrayList<>();
        for (int argb : CraneRouter.SIDE_COLORS) {
            // The OR forces the top (alpha) byte to 0xFF whatever the array holds, e.g. 0x00FF0000
            // becomes 0xFFFF0000. Copying it into a final local gives each anonymous tint its own
            // captured value.
            final int rgb = 0xFF000000 | argb;
            // One constant, fully opaque tint per router side color.
            tints.add(new BlockTint() {
                @Override public int color(BlockState state) { return rgb; }
                // An empty set means the returned color depends on no block state property.
                @Override public Set<Property<?>> relevantProperties() { return Set.of(); }
            });
        }
        // The whole list is registered against the single router block, so that block must cover
        // as many tint positions as there are side colors.
        Tints.registerBlockTints(tints, ModConveyorBlocks.CRANE_ROUTER);
    }
}
