/*
 * Registers the reactor machines and the graphite pile blocks, together with their block items,
 * into deferred block and item registers under the "hbm" namespace. Each block gets its properties
 * and is then given a model and state preset, a loot rule and the pickaxe tag. The four machines
 * are declared directly, while every graphite block goes through graphite(), which builds its
 * model group and state variants and also registers its item. Static fields initialize in textual
 * order, so REG and FOLDED_MACHINE must stay above the blocks that use them, and the block fields
 * must stay above the item fields that take them as arguments. init() is empty; calling it only
 * forces this class to load so these registrations run.
 */
package com.selnera.blocks;

import com.selnera.blocks.machine.MachineRadiolysis;
import com.selnera.blocks.machine.MachineReactorBreeding;
import com.selnera.blocks.machine.MachineReactorControl;
import com.selnera.blocks.machine.ReactorResearchBlock;
import com.selnera.blocks.machine.pile.BlockGraphiteBreedingFuel;
import com.selnera.blocks.machine.pile.BlockGraphiteBreedingProduct;
import com.selnera.blocks.machine.pile.BlockGraphiteDrilled;
import com.selnera.blocks.machine.pile.BlockGraphiteFuel;
import com.selnera.blocks.machine.pile.BlockGraphiteNeutronDetector;
import com.selnera.blocks.machine.pile.BlockGraphiteRod;
import com.selnera.blocks.machine.pile.BlockGraphiteSource;
import com.selnera.creativetabs.HbmTab;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Dispatch;
import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Slots;
import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;

import java.util.function.Function;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class ModNuclearMiscBlocks {
    private ModNuclearMiscBlocks() {}

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * Every block and item below is registered through this one helper, which is bound to both
     * registers.
     */
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);
    /**
     * The product of four facing values and two cell values gives 4 × 2 = 8 state combinations;
     * every block using this preset also drops itself and is tagged for pickaxes.
     */
    private static final Preset FOLDED_MACHINE = Presets.rendered(Variants.product(
                    Variants.uniform("facing", "north", "east", "south", "west"),
                    Variants.uniform("cell", "false", "true")))
            .and(handle -> handle.loot(Loot.self()).tag(BlockTag.PICKAXE));
    /**
     * Passed as the second texture of every graphite column model, so all pile blocks share it.
     */
    private static final String GRAPHITE = "hbm:blocks/block_graphite";

    /**
     * Radiolysis has hardness 10, while the other machines use 5; all of them have explosion
     * resistance 6.
     */
    public static final RegistryObject<MachineRadiolysis> MACHINE_RADIOLYSIS = REG.block("machine_radiolysis", MachineRadiolysis::new, p -> p.strength(10F, 6F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops()).transform(FOLDED_MACHINE);
    public static final RegistryObject<MachineReactorBreeding> MACHINE_REACTOR_BREEDING = REG.block("machine_reactor", MachineReactorBreeding::new, p -> p.strength(5F, 6F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops()).transform(FOLDED_MACHINE);
    public static final RegistryObject<ReactorResearchBlock> REACTOR_RESEARCH = REG.block("machine_reactor_small", ReactorResearchBlock::new, p -> p.strength(5F, 6F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops()).transform(FOLDED_MACHINE);
    /**
     * The controller does not use FOLDED_MACHINE, so it has no cell property: it gets a cube model
     * with its front texture on north and states from Variants.facing(), with loot and tag set
     * directly.
     */
    public static final RegistryObject<MachineReactorControl> MACHINE_CONTROLLER = REG.block("machine_controller", MachineReactorControl::new, p -> p.strength(5F, 6F).sound(SoundType.METAL).requiresCorrectToolForDrops())
            .transform(Presets.shape(Models.parented("minecraft:block/cube", Slots.of("particle", "hbm:blocks/machine_controller_side").and("up", "hbm:blocks/machine_controller_top").and("down", "hbm:blocks/machine_controller_top").and("north", "hbm:blocks/machine_controller").and("south", "hbm:blocks/machine_controller_back").and("east", "hbm:blocks/machine_controller_side").and("west", "hbm:blocks/machine_controller_side"))).states(Variants.facing()))
            .loot(Loot.self()).tag(BlockTag.PICKAXE);

    /**
     * A null outIcon keeps the out property but adds no "_out" models.
     */
    public static final RegistryObject<BlockGraphiteDrilled> BLOCK_GRAPHITE_DRILLED = graphite("block_graphite_drilled", BlockGraphiteDrilled::new, "block_graphite_drilled", null);
    public static final RegistryObject<BlockGraphiteFuel> BLOCK_GRAPHITE_FUEL = graphite("block_graphite_fuel", BlockGraphiteFuel::new, "block_graphite_fuel", null);
    public static final RegistryObject<BlockGraphiteSource> BLOCK_GRAPHITE_PLUTONIUM = graphite("block_graphite_plutonium", BlockGraphiteSource::new, "block_graphite_plutonium", null);
    /**
     * Rod and detector are the only graphite blocks given an out texture, so for them out=true
     * switches to a different model.
     */
    public static final RegistryObject<BlockGraphiteRod> BLOCK_GRAPHITE_ROD = graphite("block_graphite_rod", BlockGraphiteRod::new, "block_graphite_rod_in", "block_graphite_rod_out");
    public static final RegistryObject<BlockGraphiteSource> BLOCK_GRAPHITE_SOURCE = graphite("block_graphite_source", BlockGraphiteSource::new, "block_graphite_source", null);
    public static final RegistryObject<BlockGraphiteBreedingFuel> BLOCK_GRAPHITE_LITHIUM = graphite("block_graphite_lithium", BlockGraphiteBreedingFuel::new, "block_graphite_lithium", null);
    public static final RegistryObject<BlockGraphiteBreedingProduct> BLOCK_GRAPHITE_TRITIUM = graphite("block_graphite_tritium", BlockGraphiteBreedingProduct::new, "block_graphite_tritium", null);
    public static final RegistryObject<BlockGraphiteNeutronDetector> BLOCK_GRAPHITE_DETECTOR = graphite("block_graphite_detector", BlockGraphiteNeutronDetector::new, "block_graphite_detector", "block_graphite_detector_out");

    /**
     * These items take the block RegistryObjects, so they must stay below the block fields; the
     * graphite items are registered inside graphite() instead.
     */
    public static final RegistryObject<BlockItem> MACHINE_RADIOLYSIS_ITEM = REG.blockItem(MACHINE_RADIOLYSIS, Compat::blockDescription).tab(HbmTab.MACHINES);
    public static final RegistryObject<BlockItem> MACHINE_REACTOR_BREEDING_ITEM = REG.blockItem(MACHINE_REACTOR_BREEDING, Compat::blockDescription).tab(HbmTab.MACHINES);
    public static final RegistryObject<BlockItem> REACTOR_RESEARCH_ITEM = REG.blockItem(REACTOR_RESEARCH, Compat::blockDescription).tab(HbmTab.MACHINES);
    /**
     * Unlike the other machine items, this one passes BlockItem::new explicitly and is not put in
     * a tab.
     */
    public static final RegistryObject<BlockItem> MACHINE_CONTROLLER_ITEM = REG.blockItem(MACHINE_CONTROLLER, BlockItem::new, Compat::blockDescription);

    /** Registers a graphite pile block with axis, aluminum and optional "out" model variants. */
    private static <B extends Block> RegistryObject<B> graphite(String id, Function<BlockBehaviour.Properties, B> factory, String icon, String outIcon) {
        // The group always holds a plain and an "_aluminum" model; for the rod, icon
        // "block_graphite_rod_in" gives "hbm:blocks/block_graphite_rod_in" and
        // "hbm:blocks/block_graphite_rod_in_aluminum".
        Models.Group group = Models.group().and("", Models.column("hbm:blocks/" + icon, GRAPHITE))
                .and("_aluminum", Models.column("hbm:blocks/" + icon + "_aluminum", GRAPHITE));
        Dispatch out;
        if (outIcon != null) {
            group = group.and("_out", Models.column("hbm:blocks/" + outIcon, GRAPHITE))
                    .and("_out_aluminum", Models.column("hbm:blocks/" + outIcon + "_aluminum", GRAPHITE));
            // Maps out=false to the "" suffix and out=true to "_out"; together with the aluminum
            // suffix, the group keys "", "_out", "_aluminum" and "_out_aluminum" cover each
            // pairing.
            out = Variants.select("out", "false", "", "true", "_out");
        } else {
            // Without an out icon, out still has both values, listed with uniform like the machine
            // preset's properties rather than mapped to model suffixes.
            out = Variants.uniform("out", "false", "true");
        }
        // Hardness 5, resistance 10; Loot.nothing() means breaking these blocks yields no
        // loot-table drop.
        Registrar.Handle<B> block = REG.block(id, factory, p -> p.strength(5F, 10F).sound(SoundType.METAL).requiresCorrectToolForDrops())
                .transform(Presets.shape(group).states(Variants.product(
                        Variants.axis(), out, Variants.select("aluminum", "false", "", "true", "_aluminum"))))
                .loot(Loot.nothing()).tag(BlockTag.PICKAXE);
        // The item handle is discarded, so the graphite items have no field and no tab.
        REG.blockItem(block);
        return block;
    }

    /**
     * Empty on purpose; calling it triggers the static initialization above.
     */
    public static void init() {}
}
