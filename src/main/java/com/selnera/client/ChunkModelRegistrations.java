/*
 * Sets up client rendering for fluid ducts, power cables and pneumatic tubes. register installs
 * disguises, which let painted blocks render as another block state with overlay sprites, and
 * shared model objects for the plain pipe blocks. registerBlockColors installs the two tints,
 * which colour ducts from the fluid type held by the block entity at the drawn position. Both read
 * block entities at draw time, so a position without the expected entity falls back to the
 * untinted or undisguised look.
 */
package com.selnera.client;

import com.selnera.blocks.ModEnergyBedrockBlocks;
import com.selnera.blocks.ModEnergyNetBlocks;
import com.selnera.blocks.ModFluidNetBlocks;
import com.selnera.blocks.ModPneumaticBlocks;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.blocks.network.BlockCablePaintable;
import com.selnera.blocks.network.FluidDuctPaintable;
import com.selnera.blocks.network.PneumoTubePaintableBlock;
import com.selnera.client.render.BoxDuctModel;
import com.selnera.client.render.CableModel;
import com.selnera.client.render.NeoDuctModel;
import com.selnera.client.render.PneumoTubeModel;
import com.selnera.client.render.PowerCableBoxModel;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.tileentity.network.DuctPaint;
import com.selnera.tileentity.network.TileEntityCablePaintable;
import com.selnera.tileentity.network.TileEntityFluidDuctNT;
import com.selnera.tileentity.network.TileEntityPneumoTubePaintable;

import dev.golem.core.client.BlockTint;
import dev.golem.core.client.Tints;
import dev.golem.core.render.Disguises;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import org.jspecify.annotations.Nullable;

/**
 * Chunk-baked models, disguises and block tints for the pipe, cable and pneumatic tube blocks.
 */
public final class ChunkModelRegistrations {
    private ChunkModelRegistrations() {}

    /**
     * Sprite placed on every face of a painted cable whose overlay flag is set.
     */
    private static final String CABLE_OVERLAY = "hbm:blocks/red_cable_overlay";
    /**
     * Sprite for painted tube faces that are neither the insertion nor the ejection face.
     */
    private static final String TUBE_OVERLAY = "hbm:blocks/pneumatic_tube_paintable_overlay";

    /**
     * Tints NEO and paintable ducts with the carried fluid's colour; painted ducts stay untinted.
     */
    private static final BlockTint DUCT_FLUID = new BlockTint() {
        // Used outside the world and whenever the position holds no duct entity. The alpha byte is
        // forced to 0xFF so the fluid colour is fully opaque.
        public int color(BlockState state) { return 0xFF000000 | Fluids.NONE.getColor(); }

        @Override
        public int colorInWorld(BlockState state, BlockGetter level, BlockPos pos) {
            if (level.getBlockEntity(pos) instanceof TileEntityFluidDuctNT duct) {
                // A painted duct returns -1, all bits set, which is opaque white and leaves its
                // textures as they are.
                if (duct instanceof DuctPaint.Holder dp && dp.paint().get() != null) return -1;
                return 0xFF000000 | duct.getFluidType().getColor();
            }
            return color(state);
        }

        // Neither colour reads a block state property, so the set is empty.
        @Override public Set<Property<?>> relevantProperties() { return Set.of(); }
    };

    /** Moves each colour channel a quarter of the way toward white. */
    private static int lighten(int rgb) {
        // Unpacks the red, green and blue bytes; any alpha in rgb is dropped.
        int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
        // The cast truncates: a channel of 0 becomes 63 (from 63.75), one of 200 becomes 213, and
        // 255 stays 255.
        int br = (int) (r + (255 - r) * 0.25);
        int bg = (int) (g + (255 - g) * 0.25);
        int bb = (int) (b + (255 - b) * 0.25);
        // Repacks the channels with an opaque alpha byte.
        return 0xFF000000 | (br << 16) | (bg << 8) | bb;
    }

    /** Tints the white duct boxes with the lightened colour of the carried fluid. */
    private static final BlockTint WHITE_BOX = new BlockTint() {
        public int color(BlockState state) { return lighten(Fluids.NONE.getColor()); }

        @Override
        public int colorInWorld(BlockState state, BlockGetter level, BlockPos pos) {
            if (level.getBlockEntity(pos) instanceof TileEntityFluidDuctNT duct) {
                // Unlike DUCT_FLUID, this tint has no painted case; every duct entity gets the
                // lightened fluid colour.
                return lighten(duct.getFluidType().getColor());
            }
            return color(state);
        }

        @Override public Set<Property<?>> relevantProperties() { return Set.of(); }
    };

    public static void register() {
        // The pipe models are set up before the cable and tube disguises below.
        registerPipes();
        // Painted cables render as their paint block, with an optional overlay on every face.
        Disguises.register(ModEnergyNetBlocks.red_cable_paintable, new Disguises.Look() {
            public @Nullable BlockState disguise(BlockGetter level, BlockPos pos, BlockState state) {
                // An unpainted cable keeps its normal model. A painted one whose entity is missing
                // or holds no paint block also gets no disguise.
                if (!state.getValue(BlockCablePaintable.PAINTED)) return null;
                Block paint = level.getBlockEntity(pos) instanceof TileEntityCablePaintable cable ? cable.getPaint() : null;
                return paint == null ? null : paint.defaultBlockState();
            }

            public void overlays(BlockGetter level, BlockPos pos, BlockState state, Disguises.Overlays out) {
                // Overlays need both the overlay flag and a live disguise, so an unpainted cable
                // never shows one; -1 leaves each face sprite untinted.
                if (!state.getValue(BlockCablePaintable.OVERLAY) || disguise(level, pos, state) == null) return;
                for (Direction face : Direction.values()) out.face(face, CABLE_OVERLAY, -1);
            }
        });
        // Painted tubes render as their camo block; the overlay marks the insertion and ejection faces.
        Disguises.register(ModPneumaticBlocks.PNEUMATIC_TUBE_PAINTABLE, new Disguises.Look() {
            public @Nullable BlockState disguise(BlockGetter level, BlockPos pos, BlockState state) {
                // The tube's disguise is its stored camo state, with no painted flag checked
                // first.
                return level.getBlockEntity(pos) instanceof TileEntityPneumoTubePaintable tube ? tube.getCamo() : null;
            }

            public void overlays(BlockGetter level, BlockPos pos, BlockState state, Disguises.Overlays out) {
                // Unlike cables, tube overlays do not require a disguise, only the overlay flag.
                if (!state.getValue(PneumoTubePaintableBlock.OVERLAY)) return;
                TileEntityPneumoTubePaintable tube =
                        level.getBlockEntity(pos) instanceof TileEntityPneumoTubePaintable t ? t : null;
                for (Direction face : Direction.values()) {
                    String sprite = TUBE_OVERLAY;
                    // When the entity is missing, every face gets the plain overlay. Otherwise the
                    // ejection face and the insertion face each get their own sprite, with
                    // ejection checked first.
                    if (tube != null && face == tube.ejectionDir) {
                        sprite = "hbm:blocks/pneumatic_tube_paintable_overlay_in";
                    } else if (tube != null && face == tube.insertionDir) {
                        sprite = "hbm:blocks/pneumatic_tube_paintable_overlay_out";
                    }
                    out.face(face, sprite, -1);
                }
            }
        });
    }

    public static void registerBlockColors() {
        // NEO and paintable ducts are tinted by their carried fluid.
        Tints.registerBlockTint(DUCT_FLUID,
                new Supplier[]{ModFluidNetBlocks.fluid_duct_paintable, ModFluidNetBlocks.fluid_duct_neo,
                ModFluidNetBlocks.fluid_duct_neo_silver, ModFluidNetBlocks.fluid_duct_neo_colored});
        // White duct boxes are tinted with the lightened fluid colour.
        Tints.registerBlockTint(WHITE_BOX, ModFluidNetBlocks.fluid_duct_box[2]);
    }

    /**
     * Painted ducts render as their paint block, with an optional overlay on every face.
     */
    private static final Disguises.Look PAINTED_DUCT = new Disguises.Look() {
        public @Nullable BlockState disguise(BlockGetter level, BlockPos pos, BlockState state) {
            // A holder whose paint supplier yields null renders undisguised.
            return level.getBlockEntity(pos) instanceof DuctPaint.Holder duct ? duct.paint().get() : null;
        }

        public void overlays(BlockGetter level, BlockPos pos, BlockState state, Disguises.Overlays out) {
            // Same rule as cables: the overlay flag alone is not enough without a paint block.
            if (!state.getValue(FluidDuctPaintable.OVERLAY) || disguise(level, pos, state) == null) return;
            for (Direction face : Direction.values()) out.face(face, "hbm:blocks/fluid_duct_paintable_overlay", -1);
        }
    };

    private static void registerPipes() {
        // Paintable ducts.
        Disguises.register(ModFluidNetBlocks.fluid_duct_paintable, PAINTED_DUCT);
        Disguises.register(ModFluidNetBlocks.fluid_duct_paintable_block_exhaust, PAINTED_DUCT);
        // Power cable.
        Disguises.register(ModMachineBlocks.red_cable, new CableModel());
        // All NEO duct variants share one model.
        NeoDuctModel neo = new NeoDuctModel();
        Disguises.register(ModFluidNetBlocks.fluid_duct_neo, neo);
        Disguises.register(ModFluidNetBlocks.fluid_duct_neo_silver, neo);
        Disguises.register(ModFluidNetBlocks.fluid_duct_neo_colored, neo);
        // Duct boxes of every material and size share one model.
        BoxDuctModel box = new BoxDuctModel();
        // fluid_duct_box is a nested array, and every inner entry is registered with the same box
        // model instance.
        for (var sizes : ModFluidNetBlocks.fluid_duct_box)
            for (var duct : sizes) Disguises.register(duct, box);
        // Exhaust boxes use the same model.
        for (var duct : ModFluidNetBlocks.fluid_duct_exhaust) Disguises.register(duct, box);
        // Power cable boxes.
        PowerCableBoxModel cableBox = new PowerCableBoxModel();
        for (var cable : ModEnergyBedrockBlocks.red_cable_box) Disguises.register(cable, cableBox);
        // Pneumatic tube.
        Disguises.register(ModPneumaticBlocks.PNEUMATIC_TUBE, new PneumoTubeModel());
    }
}
