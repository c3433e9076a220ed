/*
 * Registers eleven rail block types, their items and one block entity type shared by all of them,
 * under the "hbm" namespace. Each rail field goes through rail(), which applies the common
 * properties and RAIL states, registers the item and appends the block to RAILS, so the list
 * follows field order. RAIL_ENTITY comes last and names all eleven blocks in its supplier. The
 * empty init only forces the class to load.
 */
package com.selnera.blocks;

import com.selnera.blocks.rail.BlockRailNTM;
import com.selnera.blocks.rail.RailNarrowCurve;
import com.selnera.blocks.rail.RailNarrowStraight;
import com.selnera.blocks.rail.RailStandardBuffer;
import com.selnera.blocks.rail.RailStandardCurveBase;
import com.selnera.blocks.rail.RailStandardCurveWide7;
import com.selnera.blocks.rail.RailStandardCurveWide9;
import com.selnera.blocks.rail.RailStandardRamp;
import com.selnera.blocks.rail.RailStandardStraight;
import com.selnera.blocks.rail.RailStandardStraightShort;
import com.selnera.blocks.rail.RailStandardSwitch;
import com.selnera.blocks.rail.RailStandardSwitchFlipped;
import com.selnera.creativetabs.HbmTab;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;
import com.selnera.tileentity.BlockEntityRail;

import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.RegistryObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The rail catalog: the rail block entity and all 11 rail block types.
 */
public final class ModRailBlocks {

    private ModRailBlocks() {}

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.createBlockEntityTypes("hbm");

    /**
     * Declared above every rail field, since rail() uses it while those fields initialise.
     */
    private static final Reg REG = Reg.of(BLOCKS, ITEMS, BLOCK_ENTITIES);

    /** Block states shared by every rail. */
    private static final Preset RAIL = Presets.rendered(Variants.product(
            Variants.uniform("cell", "false", "true"),
            Variants.uniform("facing", "north", "east", "south", "west"),
            Variants.uniform("waterlogged", "false", "true")));

    /** Every rail block, in registration order. */
    public static final List<RegistryObject<? extends BlockRailNTM>> RAILS = new ArrayList<>();

    /** One registration shape for all 11: strength 5/6, no occlusion, correct tool required,
     *  self-dropping, pickaxe, item in the MACHINES tab. */
    private static <B extends BlockRailNTM> RegistryObject<B> rail(String name,
            Function<BlockBehaviour.Properties, B> factory) {
        // RAIL gives each rail 2 cell times 4 facing times 2 waterlogged values, which is 16 state
        // combinations.
        RegistryObject<B> block = REG.block(name, factory,
                        p -> p.strength(5.0f, 6.0f).noOcclusion().requiresCorrectToolForDrops())
                .transform(RAIL)
                .loot(Loot.self())
                .tag(BlockTag.PICKAXE);
        // No description source is passed here, unlike the radar and satellite items.
        REG.blockItem(block).tab(HbmTab.MACHINES);
        // RAILS is created above the rail fields; if it were moved below them, this add would run
        // on a null list during class initialisation and throw.
        RAILS.add(block);
        return block;
    }

    /**
     * The order of these fields fixes the order of RAILS.
     */
    public static final RegistryObject<RailStandardStraight> rail_large_straight =
            rail("rail_large_straight", RailStandardStraight::new);
    public static final RegistryObject<RailStandardStraightShort> rail_large_straight_short =
            rail("rail_large_straight_short", RailStandardStraightShort::new);
    public static final RegistryObject<RailStandardCurveBase> rail_large_curve =
            rail("rail_large_curve", RailStandardCurveBase::new);
    public static final RegistryObject<RailStandardCurveWide7> rail_large_curve_7 =
            rail("rail_large_curve_7", RailStandardCurveWide7::new);
    public static final RegistryObject<RailStandardCurveWide9> rail_large_curve_9 =
            rail("rail_large_curve_9", RailStandardCurveWide9::new);
    public static final RegistryObject<RailStandardRamp> rail_large_ramp =
            rail("rail_large_ramp", RailStandardRamp::new);
    public static final RegistryObject<RailStandardBuffer> rail_large_buffer =
            rail("rail_large_buffer", RailStandardBuffer::new);
    public static final RegistryObject<RailStandardSwitch> rail_large_switch =
            rail("rail_large_switch", RailStandardSwitch::new);
    public static final RegistryObject<RailStandardSwitchFlipped> rail_large_switch_flipped =
            rail("rail_large_switch_flipped", RailStandardSwitchFlipped::new);
    public static final RegistryObject<RailNarrowStraight> rail_narrow_straight =
            rail("rail_narrow_straight", RailNarrowStraight::new);
    public static final RegistryObject<RailNarrowCurve> rail_narrow_curve =
            rail("rail_narrow_curve", RailNarrowCurve::new);

    /**
     * The supplier delays each get() until the type is built instead of running it during class
     * initialisation. It lists the eleven fields by hand rather than reading RAILS, so a new rail
     * added through rail() must also be added here to be one of this entity type's blocks.
     */
    public static final RegistryObject<BlockEntityType<BlockEntityRail>> RAIL_ENTITY =
            REG.blockEntity("rail", () -> BlockEntities.type(
                    BlockEntityRail::new,
                    rail_large_straight.get(), rail_large_straight_short.get(),
                    rail_large_curve.get(), rail_large_curve_7.get(),
                    rail_large_curve_9.get(), rail_large_ramp.get(),
                    rail_large_buffer.get(), rail_large_switch.get(),
                    rail_large_switch_flipped.get(), rail_narrow_straight.get(),
                    rail_narrow_curve.get()));

    /**
     * The body is empty; calling it loads the class and runs every registration above.
     */
    public static void init() {
    }
}
