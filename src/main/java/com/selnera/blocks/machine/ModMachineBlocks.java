/*
 * Declares the machine blocks and their items for the hbm namespace, each through one fluent chain
 * on REG, which wraps the shared BLOCKS and ITEMS deferred registers. A chain names the block,
 * gives its constructor and a properties function, then attaches a model or a shared Preset, a
 * loot rule and mining tags. Java runs the static field initializers in textual order and then the
 * static block, which registers block items and tab entries for the fields above and registers the
 * radio blocks last. Helpers at the bottom build the shared properties and presets, and init
 * exists so that calling it loads the class and runs all of this.
 */
package com.selnera.blocks.machine;

import com.selnera.blocks.bomb.LaunchPadBlock;
import com.selnera.blocks.generic.BlockDynamicSlag;
import com.selnera.blocks.generic.BlockToolConvertible;
import com.selnera.blocks.machine.albion.PABeamlineBlock;
import com.selnera.blocks.machine.albion.BlockPADetector;
import com.selnera.blocks.machine.albion.BlockPADipole;
import com.selnera.blocks.machine.albion.BlockPAQuadrupole;
import com.selnera.blocks.machine.albion.BlockPARFC;
import com.selnera.blocks.machine.albion.BlockPASource;
import com.selnera.blocks.machine.fusion.MachineFusionBoiler;
import com.selnera.blocks.machine.fusion.MachineFusionBreeder;
import com.selnera.blocks.machine.fusion.MachineFusionCollector;
import com.selnera.blocks.machine.fusion.MachineFusionCoupler;
import com.selnera.blocks.machine.fusion.MachineFusionKlystron;
import com.selnera.blocks.machine.fusion.MachineFusionKlystronCreative;
import com.selnera.blocks.machine.fusion.MachineFusionMHDT;
import com.selnera.blocks.machine.fusion.MachineFusionPlasmaForge;
import com.selnera.blocks.machine.fusion.MachineFusionTorus;
import com.selnera.blocks.machine.struct.BlockStruct;
import com.selnera.blocks.network.BlockCable;
import com.selnera.blocks.network.FluidValve;
import com.selnera.blocks.network.RadioAUTOCAL;
import com.selnera.blocks.network.RadioTelex;
import com.selnera.blocks.network.RadioTorchController;
import com.selnera.blocks.network.RadioTorchCounter;
import com.selnera.blocks.network.RadioTorchLogic;
import com.selnera.blocks.network.RadioTorchReader;
import com.selnera.blocks.network.RadioTorchReceiver;
import com.selnera.blocks.network.RadioTorchSender;
import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.block.CarriedTankInfo;
import com.selnera.items.block.EnergyNetBlockItem;
import com.selnera.registration.CarriedDrops;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.machine.struct.TileEntityFusionTorusStruct;
import com.selnera.tileentity.machine.struct.TileEntityWatzStruct;

import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Shape;
import dev.golem.core.dejson.Slots;
import dev.golem.core.dejson.States;
import dev.golem.core.dejson.Variant;
import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;
import dev.golem.core.world.CompatBlockItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Apart from BLOCKS and ITEMS, each public field is a RegistryObject handle that other code reads
 * with get() once registration has run; the class carries no instance state.
 */
public final class ModMachineBlocks {
    /**
     * Private so the class is only used through its static members.
     */
    private ModMachineBlocks() {}

    /**
     * Both registers use the hbm namespace, so a name given to REG such as machine_battery becomes
     * hbm:machine_battery.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    /**
     * Items reach this register through REG, both from block chains that ask for an item and from
     * the explicit blockItem and item calls in the static block and radioItem.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    /**
     * Must be initialised before any field below uses it; this holds because static initializers
     * run top to bottom and this line comes before every REG.block call.
     */
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    // Horizontal facing times the cell flag, for renderer-drawn blocks
    private static final Preset FOLDED =
            Presets.rendered(Variants.product(Variants.uniform("facing", "north", "east", "south", "west"), Variants.uniform("cell", "false", "true")));
    // Horizontal facing only, for renderer-drawn blocks
    private static final Preset RENDERED_FACING =
            Presets.rendered(Variants.uniform("facing", "north", "east", "south", "west"));
    // A single state, for renderer-drawn blocks
    private static final Preset RENDERED_SIMPLE = Presets.rendered(Variants.simple());
    // Particle accelerator parts: steel cube, no automatic item, drops itself
    private static final Preset PA_PART =
            Presets.cubeAll("hbm:blocks/block_steel").noItem().and(handle -> handle.loot(Loot.self()));

    /**
     * The dummyable wrapper applies after the other property calls, so the returned Properties
     * carries strength, sound, tool rule, noOcclusion and the two false predicates together.
     */
    public static final RegistryObject<MachineSatLink> machine_satlink = REG.block("machine_satlink", MachineSatLink::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .model(d -> d
                    .models(Models.cubeAll("hbm:blocks/machine_satlinker_side"))
                    .states(Variants.simple()))
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * The model step calls blockItemDirect, and the static block also calls REG.blockItem for this
     * block with an EnergyNetBlockItem whose tooltip reads persistentInfo from the stack.
     */
    public static final RegistryObject<BlockMachineBattery> machine_battery = REG.block("machine_battery", BlockMachineBattery::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
            .model(d -> d
                    .models(Models.cubeAll("hbm:blocks/battery_side_alt"))
                    .states(Variants.simple())
                    .blockItemDirect())
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Pairs dummyable properties with FOLDED, the pattern most multiblock machines below follow;
     * FOLDED yields 4 facings times 2 cell values, so 8 block states.
     */
    public static final RegistryObject<MachineRadGen> machine_radgen = REG.block("machine_radgen", MachineRadGen::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Resistance is 10 here against the 6 used by most machines in this file; RENDERED_SIMPLE
     * gives the block a single state.
     */
    public static final RegistryObject<MachineMiniRTG> machine_minirtg = REG.block("machine_minirtg", MachineMiniRTG::new,
                    p -> p.requiresCorrectToolForDrops().strength(5.0F, 10.0F).sound(SoundType.METAL).noOcclusion())
            .transform(RENDERED_SIMPLE)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Uses the same class, properties and preset as machine_minirtg, so in this chain only the
     * registry name tells the two apart.
     */
    public static final RegistryObject<MachineMiniRTG> rtg_polonium = REG.block("rtg_polonium", MachineMiniRTG::new,
                    p -> p.requiresCorrectToolForDrops().strength(5.0F, 10.0F).sound(SoundType.METAL).noOcclusion())
            .transform(RENDERED_SIMPLE)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * The block itself has no special item setup here; its custom item is the separate field that
     * follows.
     */
    public static final RegistryObject<MachineRTG> machine_rtg_grey = REG.block("machine_rtg_grey", MachineRTG::new,
                    p -> p.requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.METAL).noOcclusion())
            .transform(RENDERED_SIMPLE)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Builds the item for machine_rtg_grey with an anonymous CompatBlockItem;
     * Compat::blockDescription is passed as the item-properties step, as with the other custom
     * items in this file.
     */
    public static final RegistryObject<BlockItem> machine_rtg_grey_item = REG.blockItem(machine_rtg_grey,
                    (block, p) -> new CompatBlockItem(block, p) {
                        @Override
                        public Component getName(ItemStack stack) {
                            // A literal component, so the shown name is the same text in every
                            // language and for every stack, instead of going through a translation
                            // key.
                            return Component.literal("RT Generator");
                        }
                    }, Compat::blockDescription);

    /**
     * cubeBottomTop gets the radsensor texture for both bottom and top and radsensor_side for the
     * four sides.
     */
    public static final RegistryObject<RadSensor> radsensor = REG.block("radsensor", RadSensor::new,
                    p -> p.requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.METAL))
            .model(d -> d
                    .models(Models.cubeBottomTop("hbm:blocks/radsensor", "hbm:blocks/radsensor_side", "hbm:blocks/radsensor"))
                    .states(Variants.simple())
                    .blockItemDirect())
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * dynamicShape tells the game the collision shape can change between states, so it is not
     * cached; the model is parented to minecraft:block/block with only a particle texture, which
     * supplies the breaking particles.
     */
    public static final RegistryObject<BlockCargoElevator> cargo_elevator = REG.block("cargo_elevator", BlockCargoElevator::new,
            p -> p.requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.METAL).noOcclusion().dynamicShape())
            .model(d -> d
                    .models(Models.parented("minecraft:block/block", Slots.of("particle", "hbm:blocks/block_steel")))
                    .states(Variants.simple()))
            .tag(BlockTag.PICKAXE);

    /**
     * Hardness 15 with resistance 0.15 makes it slow to mine by hand yet easily destroyed by
     * explosions, the reverse of most entries here.
     */
    public static final RegistryObject<GeigerCounter> geiger = REG.block("geiger", GeigerCounter::new,
                    p -> p.strength(15.0F, 0.15F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion())
            .transform(RENDERED_FACING)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    // The blockstate only points at an empty model
    public static final RegistryObject<BlockCable> red_cable = REG.block("red_cable", BlockCable::new,
                    p -> p.requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.METAL).noOcclusion())
            .loot(Loot.self())
            .andThen(h -> States.multipart(h.namespace(), h.path())
                    .part(new Variant("hbm:block/machine_dummy_empty"))
                    .register())
            .tag(BlockTag.PICKAXE);

    /**
     * Without requiresCorrectToolForDrops the block can drop even when broken without a pickaxe;
     * hardness 2 and resistance 4 are lower than the metal machines around it.
     */
    public static final RegistryObject<BlockCreativeGenerator> creative_generator = REG.block("creative_generator", BlockCreativeGenerator::new,
            p -> p.strength(2.0F, 4.0F).sound(SoundType.METAL))
            .model(d -> d
                    .models(Models.cubeAll("hbm:blocks/machine_generator"))
                    .states(Variants.simple())
                    .blockItemDirect())
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Parenting to minecraft:block/air gives a model with no faces, so only the particle texture
     * is used when the block breaks and the visible body must come from elsewhere.
     */
    public static final RegistryObject<MachineLargeTurbine> machine_large_turbine = REG.block("machine_large_turbine", MachineLargeTurbine::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .model(d -> d
                    .models(Models.parented("minecraft:block/air", Slots.of("particle", "hbm:blocks/machine_large_turbine")))
                    .states(Variants.simple()))
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Same air-parented model pattern as the large turbine, but with the generic steel block
     * texture for particles.
     */
    public static final RegistryObject<MachineTurbineGas> machine_turbine_gas = REG.block("machine_turbine_gas", MachineTurbineGas::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .model(d -> d
                    .models(Models.parented("minecraft:block/air", Slots.of("particle", "hbm:blocks/block_steel")))
                    .states(Variants.simple()))
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Identical properties and model setup to machine_turbine_gas; only the class and name differ.
     */
    public static final RegistryObject<MachineTurbofan> machine_turbofan = REG.block("machine_turbofan", MachineTurbofan::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .model(d -> d
                    .models(Models.parented("minecraft:block/air", Slots.of("particle", "hbm:blocks/block_steel")))
                    .states(Variants.simple()))
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Follows the same air model with steel particles and self drop as the two turbines above.
     */
    public static final RegistryObject<SteamEngineBlock> machine_steam_engine = REG.block("machine_steam_engine", SteamEngineBlock::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .model(d -> d
                    .models(Models.parented("minecraft:block/air", Slots.of("particle", "hbm:blocks/block_steel")))
                    .states(Variants.simple()))
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Resistance 10 instead of 6; shares FOLDED, so the state set is facing times cell.
     */
    public static final RegistryObject<MachinePump> machine_pump_electric = REG.block("machine_pump_electric", MachinePump::new,
                    p -> dummyable(p.strength(5.0F, 10.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Constructed through a lambda that passes true as an extra argument to MachinePump; that
     * argument is the only difference from machine_pump_electric in this chain.
     */
    public static final RegistryObject<MachinePump> machine_pump_steam = REG.block("machine_pump_steam", p -> new MachinePump(p, true),
                    p -> dummyable(p.strength(5.0F, 10.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * The three Stirling entries share one class, the same properties and FOLDED; nothing in these
     * chains distinguishes them apart from the registry name.
     */
    public static final RegistryObject<MachineStirling> machine_stirling = REG.block("machine_stirling", MachineStirling::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .tag(BlockTag.PICKAXE);

    /**
     * Same chain as machine_stirling, with only the name changed.
     */
    public static final RegistryObject<MachineStirling> machine_stirling_steel = REG.block("machine_stirling_steel", MachineStirling::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .tag(BlockTag.PICKAXE);

    /**
     * Same chain again; any difference in behaviour must come from the name, since class and
     * properties match.
     */
    public static final RegistryObject<MachineStirling> machine_stirling_creative = REG.block("machine_stirling_creative", MachineStirling::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .tag(BlockTag.PICKAXE);

    /**
     * Uses the air-parented model with steel particles, like the gas turbine and turbofan.
     */
    public static final RegistryObject<MachineIndustrialTurbine> machine_industrial_turbine = REG.block("machine_industrial_turbine", MachineIndustrialTurbine::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .model(d -> d
                    .models(Models.parented("minecraft:block/air", Slots.of("particle", "hbm:blocks/block_steel")))
                    .states(Variants.simple()))
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Besides the pickaxe tag, NEEDS_IRON_TOOL together with requiresCorrectToolForDrops means
     * only an iron-tier or better pickaxe makes it drop.
     */
    public static final RegistryObject<MachineCondenser> machine_condenser = REG.block("machine_condenser", MachineCondenser::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
            .model(d -> d
                    .models(Models.cubeAll("hbm:blocks/condenser"))
                    .states(Variants.simple())
                    .blockItemDirect())
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE)
            .tag(BlockTag.NEEDS_IRON_TOOL);
    /**
     * Unlike the plain condenser above, it is a dummyable multiblock drawn through FOLDED and has
     * no iron-tool tag.
     */
    public static final RegistryObject<MachineCondenserPowered> machine_condenser_powered = REG.block("machine_condenser_powered", MachineCondenserPowered::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Resistance 60 is ten times the usual 6, so explosions that would break most machines here
     * leave it standing.
     */
    public static final RegistryObject<MachineZirnox> machine_zirnox = REG.block("machine_zirnox", MachineZirnox::new,
                    p -> dummyable(p.strength(5.0F, 60.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE)
            .tag(BlockTag.NEEDS_IRON_TOOL);

    /**
     * Resistance 480 is the highest in the file; Loot.stacks takes item and count pairs, so
     * breaking it gives 6 smooth concrete, 4 steel pipes, 2 grates, 6 metal debris, 2 graphite
     * debris and 4 fallout items rather than the block.
     */
    public static final RegistryObject<MachineZirnoxDestroyed> zirnox_destroyed = REG.block("zirnox_destroyed", MachineZirnoxDestroyed::new,
                    p -> dummyable(p.strength(5.0F, 480.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .loot(Loot.stacks("hbm:concrete_smooth", 6, "hbm:pipe_steel", 4, "hbm:steel_grate", 2,
                    "hbm:debris_metal", 6, "hbm:debris_graphite", 2, "hbm:falloutitem", 4))
            .tag(BlockTag.PICKAXE)
            .andThen(h -> States.variants(h.namespace(), h.path())
                    .variant("facing=north,cell=false", new Variant("hbm:block/zirnox_destroyed"))
                    .variant("facing=north,cell=true", new Variant("hbm:block/zirnox_destroyed"))
                    .variant("facing=east,cell=false", new Variant("hbm:block/zirnox_destroyed"))
                    .variant("facing=east,cell=true", new Variant("hbm:block/zirnox_destroyed"))
                    .variant("facing=south,cell=false", new Variant("hbm:block/zirnox_destroyed"))
                    .variant("facing=south,cell=true", new Variant("hbm:block/zirnox_destroyed"))
                    .variant("facing=west,cell=false", new Variant("hbm:block/zirnox_destroyed"))
                    .variant("facing=west,cell=true", new Variant("hbm:block/zirnox_destroyed"))
                    .register());

    /**
     * Top and bottom both use waste_drum, with waste_drum_side on the four sides.
     */
    public static final RegistryObject<MachineWasteDrum> machine_waste_drum = REG.block("machine_waste_drum", MachineWasteDrum::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
            .model(d -> d
                    .models(Models.cubeBottomTop("hbm:blocks/waste_drum", "hbm:blocks/waste_drum_side", "hbm:blocks/waste_drum"))
                    .states(Variants.simple())
                    .blockItemDirect())
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Sets the same two false predicates as dummyable, but written inline instead of through the
     * helper.
     */
    public static final RegistryObject<MachineStorageDrum> machine_storage_drum = REG.block("machine_storage_drum", MachineStorageDrum::new,
                    p -> p.requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.METAL).noOcclusion().isSuffocating((state, level, pos) -> false).isViewBlocking((state, level, pos) -> false))
            .transform(RENDERED_SIMPLE)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * BlockToolConvertible with a plain cubeAll preset; the tooled variant below is a separate
     * plain Block.
     */
    public static final RegistryObject<BlockToolConvertible> watz_casing = REG.block("watz_casing", BlockToolConvertible::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
            .transform(Presets.cubeAll())
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE)
            .tag(BlockTag.NEEDS_IRON_TOOL);
    /**
     * A plain Block with resistance 10, up from the 6 of the untooled casing.
     */
    public static final RegistryObject<Block> watz_casing_tooled = REG.block("watz_casing_tooled", Block::new,
                    p -> p.strength(5.0F, 10.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
            .transform(Presets.cubeAll())
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE)
            .tag(BlockTag.NEEDS_IRON_TOOL);
    /**
     * Resistance 18 sits between the casings at 6 and 10 and the welded fusion parts at 30.
     */
    public static final RegistryObject<BlockToolConvertible> fusion_component = REG.block("fusion_component", BlockToolConvertible::new,
                    p -> p.strength(5.0F, 18.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
            .transform(Presets.cubeAll())
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE)
            .tag(BlockTag.NEEDS_IRON_TOOL);
    /**
     * Plain Block with resistance 30; the blanket and motor components that follow use the same
     * values.
     */
    public static final RegistryObject<Block> fusion_component_bscco_welded = REG.block("fusion_component_bscco_welded", Block::new,
                    p -> p.strength(5.0F, 30.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
            .transform(Presets.cubeAll())
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE)
            .tag(BlockTag.NEEDS_IRON_TOOL);
    /**
     * Same properties, preset, loot and tags as the welded component above.
     */
    public static final RegistryObject<Block> fusion_component_blanket = REG.block("fusion_component_blanket", Block::new,
                    p -> p.strength(5.0F, 30.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
            .transform(Presets.cubeAll())
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE)
            .tag(BlockTag.NEEDS_IRON_TOOL);
    /**
     * Same as the two components above apart from the name.
     */
    public static final RegistryObject<Block> fusion_component_motor = REG.block("fusion_component_motor", Block::new,
                    p -> p.strength(5.0F, 30.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
            .transform(Presets.cubeAll())
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE)
            .tag(BlockTag.NEEDS_IRON_TOOL);

    /**
     * Loot.nothing means breaking the block yields no drop at all, unlike the self drop of
     * watz_pump next to it.
     */
    public static final RegistryObject<Watz> watz = REG.block("watz", Watz::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.nothing())
            .tag(BlockTag.PICKAXE)
            .tag(BlockTag.NEEDS_IRON_TOOL);
    /**
     * Drops itself and needs an iron-tier tool, matching the other Watz parts.
     */
    public static final RegistryObject<WatzPumpBlock> watz_pump = REG.block("watz_pump", WatzPumpBlock::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE)
            .tag(BlockTag.NEEDS_IRON_TOOL);
    /**
     * The fusion machines from here to fusion_plasma_forge all use resistance 36 with FOLDED and a
     * self drop.
     */
    public static final RegistryObject<MachineFusionTorus> fusion_torus = REG.block("fusion_torus", MachineFusionTorus::new,
                    p -> dummyable(p.strength(5.0F, 36.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE)
            .tag(BlockTag.NEEDS_IRON_TOOL);
    /**
     * Same properties and preset as fusion_torus.
     */
    public static final RegistryObject<MachineFusionCoupler> fusion_coupler = REG.block("fusion_coupler", MachineFusionCoupler::new,
                    p -> dummyable(p.strength(5.0F, 36.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE)
            .tag(BlockTag.NEEDS_IRON_TOOL);
    /**
     * Same pattern as the other fusion machines.
     */
    public static final RegistryObject<MachineFusionCollector> fusion_collector = REG.block("fusion_collector", MachineFusionCollector::new,
                    p -> dummyable(p.strength(5.0F, 36.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE)
            .tag(BlockTag.NEEDS_IRON_TOOL);
    /**
     * Same pattern; the creative klystron that follows differs only in class and name.
     */
    public static final RegistryObject<MachineFusionKlystron> fusion_klystron = REG.block("fusion_klystron", MachineFusionKlystron::new,
                    p -> dummyable(p.strength(5.0F, 36.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE)
            .tag(BlockTag.NEEDS_IRON_TOOL);
    /**
     * Registered with the same properties and tags as the survival klystron.
     */
    public static final RegistryObject<MachineFusionKlystronCreative> fusion_klystron_creative = REG.block("fusion_klystron_creative", MachineFusionKlystronCreative::new,
                    p -> dummyable(p.strength(5.0F, 36.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE)
            .tag(BlockTag.NEEDS_IRON_TOOL);
    /**
     * Same resistance-36 pattern with iron-tool requirement.
     */
    public static final RegistryObject<MachineFusionBoiler> fusion_boiler = REG.block("fusion_boiler", MachineFusionBoiler::new,
                    p -> dummyable(p.strength(5.0F, 36.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE)
            .tag(BlockTag.NEEDS_IRON_TOOL);
    /**
     * Tagged for pickaxe only, without NEEDS_IRON_TOOL, so with requiresCorrectToolForDrops any
     * pickaxe tier makes it drop.
     */
    public static final RegistryObject<MachineFusionBreeder> fusion_breeder = REG.block("fusion_breeder", MachineFusionBreeder::new,
                    p -> dummyable(p.strength(5.0F, 36.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Keeps the iron-tool tag, like most fusion parts.
     */
    public static final RegistryObject<MachineFusionMHDT> fusion_mhdt = REG.block("fusion_mhdt", MachineFusionMHDT::new,
                    p -> dummyable(p.strength(5.0F, 36.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE)
            .tag(BlockTag.NEEDS_IRON_TOOL);
    /**
     * Like fusion_breeder, it carries the pickaxe tag without NEEDS_IRON_TOOL.
     */
    public static final RegistryObject<MachineFusionPlasmaForge> fusion_plasma_forge = REG.block("fusion_plasma_forge", MachineFusionPlasmaForge::new,
                    p -> dummyable(p.strength(5.0F, 36.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * BlockStruct gets a constructor for its block entity and a supplier for the entity type; the
     * type is only fetched when that supplier is called, not when this block is built. lightLevel
     * returns 15 for every state, the highest light value.
     */
    public static final RegistryObject<BlockStruct> struct_watz_core = REG.block("struct_watz_core",
                    p -> new BlockStruct(p, TileEntityWatzStruct::new, ModBlockEntities.STRUCT_WATZ_CORE::get),
                    p -> p.requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.METAL).lightLevel(state -> 15))
            .transform(Presets.cubeAll())
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE)
            .tag(BlockTag.NEEDS_IRON_TOOL);
    /**
     * Same as struct_watz_core but wired to the torus struct block entity and its type.
     */
    public static final RegistryObject<BlockStruct> struct_torus_core = REG.block("struct_torus_core",
                    p -> new BlockStruct(p, TileEntityFusionTorusStruct::new, ModBlockEntities.STRUCT_TORUS_CORE::get),
                    p -> p.requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.METAL).lightLevel(state -> 15))
            .transform(Presets.cubeAll())
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE)
            .tag(BlockTag.NEEDS_IRON_TOOL);

    /**
     * Like the creative generator, it has no tool requirement and lower strength values of 2 and
     * 4.
     */
    public static final RegistryObject<BlockCreativeFluidSource> creative_fluid_source = REG.block("creative_fluid_source", BlockCreativeFluidSource::new,
                    p -> p.strength(2.0F, 4.0F).sound(SoundType.METAL))
            .model(d -> d
                    .models(Models.cubeAll("hbm:blocks/foundry_tank_side"))
                    .states(Variants.simple())
                    .blockItemDirect())
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * CarriedDrops.SURVIVING replaces the self drop; the static block gives this block an item
     * that lists the fluid stored under the tank key.
     */
    public static final RegistryObject<MachineFluidTank> machine_fluidtank = REG.block("machine_fluidtank", MachineFluidTank::new,
                    p -> dummyable(p.strength(5.0F, 12.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(CarriedDrops.SURVIVING)
            .tag(BlockTag.PICKAXE);
    /**
     * Loot.nothing, so the tank leaves no drop when broken.
     */
    public static final RegistryObject<MachineUF6Tank> machine_uf6_tank = REG.block("machine_uf6_tank", MachineUF6Tank::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.nothing())
            .tag(BlockTag.PICKAXE);
    /**
     * Mirrors machine_uf6_tank, including the empty loot.
     */
    public static final RegistryObject<MachinePuF6Tank> machine_puf6_tank = REG.block("machine_puf6_tank", MachinePuF6Tank::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.nothing())
            .tag(BlockTag.PICKAXE);
    /**
     * No loot call appears in this chain; the tank uses FOLDED like the other multiblock tanks.
     */
    public static final RegistryObject<MachineBigAssTank> machine_bigasstank = REG.block("machine_bigasstank", MachineBigAssTank::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .tag(BlockTag.PICKAXE);
    /**
     * Same setup as machine_bigasstank, with its own class.
     */
    public static final RegistryObject<MachineBigAssTank9000> machine_bat9000 = REG.block("machine_bat9000", MachineBigAssTank9000::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .tag(BlockTag.PICKAXE);
    /**
     * Models.group builds two cube models, one with the _off suffix and one with _on, and
     * Variants.select maps open=false to _off and open=true to _on.
     */
    public static final RegistryObject<FluidValve> fluid_valve = REG.block("fluid_valve", FluidValve::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
            .model(d -> d
                    .models(Models.group()
                            .and("_off", Models.cubeAll("hbm:blocks/fluid_valve_off"))
                            .and("_on", Models.cubeAll("hbm:blocks/fluid_valve_on")))
                    .states(Variants.select("open", "false", "_off", "true", "_on")))
            .loot(Loot.self())
            .icon(d -> d.shares("hbm:block/fluid_valve_off"))
            .tag(BlockTag.PICKAXE);
    /**
     * Standard dummyable multiblock with FOLDED and self drop.
     */
    public static final RegistryObject<MachineDrain> machine_drain = REG.block("machine_drain", MachineDrain::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * One block covers both lit values despite the _off name: lit=false picks the off model and
     * lit=true the on model, and east, south and west are turned by 90, 180 and 270 from north.
     */
    public static final RegistryObject<MachineElectricFurnace> machine_electric_furnace_off = REG.block("machine_electric_furnace_off", MachineElectricFurnace::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
            .loot(Loot.self())
            .andThen(h -> States.variants(h.namespace(), h.path())
                    .variant("facing=north,lit=false", new Variant("hbm:block/machine_electric_furnace_off"))
                    .variant("facing=east,lit=false", new Variant("hbm:block/machine_electric_furnace_off", 0, 90, false))
                    .variant("facing=south,lit=false", new Variant("hbm:block/machine_electric_furnace_off", 0, 180, false))
                    .variant("facing=west,lit=false", new Variant("hbm:block/machine_electric_furnace_off", 0, 270, false))
                    .variant("facing=north,lit=true", new Variant("hbm:block/machine_electric_furnace_on"))
                    .variant("facing=east,lit=true", new Variant("hbm:block/machine_electric_furnace_on", 0, 90, false))
                    .variant("facing=south,lit=true", new Variant("hbm:block/machine_electric_furnace_on", 0, 180, false))
                    .variant("facing=west,lit=true", new Variant("hbm:block/machine_electric_furnace_on", 0, 270, false))
                    .register())
            .icon(d -> d.shares("hbm:block/machine_electric_furnace_off"))
            .tag(BlockTag.PICKAXE);
    /**
     * Same eight-state layout as the electric furnace but with stone sound; the item icon reuses
     * the off model.
     */
    public static final RegistryObject<MachineFurnaceBrick> machine_furnace_brick_off = REG.block("machine_furnace_brick_off", MachineFurnaceBrick::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.STONE).requiresCorrectToolForDrops())
            .andThen(h -> States.variants(h.namespace(), h.path())
                    .variant("facing=north,lit=false", new Variant("hbm:block/machine_furnace_brick_off"))
                    .variant("facing=east,lit=false", new Variant("hbm:block/machine_furnace_brick_off", 0, 90, false))
                    .variant("facing=south,lit=false", new Variant("hbm:block/machine_furnace_brick_off", 0, 180, false))
                    .variant("facing=west,lit=false", new Variant("hbm:block/machine_furnace_brick_off", 0, 270, false))
                    .variant("facing=north,lit=true", new Variant("hbm:block/machine_furnace_brick_on"))
                    .variant("facing=east,lit=true", new Variant("hbm:block/machine_furnace_brick_on", 0, 90, false))
                    .variant("facing=south,lit=true", new Variant("hbm:block/machine_furnace_brick_on", 0, 180, false))
                    .variant("facing=west,lit=true", new Variant("hbm:block/machine_furnace_brick_on", 0, 270, false))
                    .register())
            .icon(d -> d.shares("hbm:block/machine_furnace_brick_off"))
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * The iron and steel furnaces are dummyable multiblocks that share FOLDED.
     */
    public static final RegistryObject<MachineFurnaceIron> furnace_iron = REG.block("furnace_iron", MachineFurnaceIron::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Same chain as furnace_iron apart from class and name.
     */
    public static final RegistryObject<MachineFurnaceSteel> furnace_steel = REG.block("furnace_steel", MachineFurnaceSteel::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * A minecraft:block/cube parent with explicit faces: front texture on north and south, side
     * texture on east and west, and Variants.facing handles direction.
     */
    public static final RegistryObject<MachineShredder> machine_shredder = REG.block("machine_shredder", MachineShredder::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
            .model(d -> d
                    .models(Models.parented("minecraft:block/cube", Slots.of("down", "hbm:blocks/machine_shredder_bottom_alt")
                            .and("up", "hbm:blocks/machine_shredder_top_alt")
                            .and("north", "hbm:blocks/machine_shredder_front_alt")
                            .and("south", "hbm:blocks/machine_shredder_front_alt")
                            .and("west", "hbm:blocks/machine_shredder_side_alt")
                            .and("east", "hbm:blocks/machine_shredder_side_alt")
                            .and("particle", "hbm:blocks/machine_shredder_front_alt")))
                    .states(Variants.facing())
                    .blockItemDirect())
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * The presses and most processing machines that follow use dummyable plus FOLDED with a self
     * drop.
     */
    public static final RegistryObject<MachineEPress> machine_epress = REG.block("machine_epress", MachineEPress::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Same pattern as machine_epress.
     */
    public static final RegistryObject<MachinePress> machine_press = REG.block("machine_press", MachinePress::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Same pattern as the presses above.
     */
    public static final RegistryObject<MachineAmmoPress> machine_ammo_press = REG.block("machine_ammo_press", MachineAmmoPress::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Follows the FOLDED pattern but has no loot call in its chain.
     */
    public static final RegistryObject<MachineSawmill> machine_sawmill = REG.block("machine_sawmill", MachineSawmill::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .tag(BlockTag.PICKAXE);
    /**
     * Resistance 18, shared with the assembly factory, precision assembler and chemical machines
     * below.
     */
    public static final RegistryObject<MachineAssemblyMachine> machine_assembly_machine = REG.block("machine_assembly_machine", MachineAssemblyMachine::new,
                    p -> dummyable(p.strength(5.0F, 18.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Same values as the assembly machine.
     */
    public static final RegistryObject<AssemblyFactoryBlock> machine_assembly_factory = REG.block("machine_assembly_factory", AssemblyFactoryBlock::new,
                    p -> dummyable(p.strength(5.0F, 18.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Resistance 18 like the assemblers above.
     */
    public static final RegistryObject<MachinePrecAss> machine_precass = REG.block("machine_precass", MachinePrecAss::new,
                    p -> dummyable(p.strength(5.0F, 18.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Resistance 18; the chemical factory next to it matches.
     */
    public static final RegistryObject<MachineChemicalPlant> machine_chemical_plant = REG.block("machine_chemical_plant", MachineChemicalPlant::new,
                    p -> dummyable(p.strength(5.0F, 18.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Same chain as the chemical plant with its own class.
     */
    public static final RegistryObject<MachineChemicalFactory> machine_chemical_factory = REG.block("machine_chemical_factory", MachineChemicalFactory::new,
                    p -> dummyable(p.strength(5.0F, 18.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Resistance 12, lower than the assemblers at 18.
     */
    public static final RegistryObject<ElectrolyserBlock> machine_electrolyser = REG.block("machine_electrolyser", ElectrolyserBlock::new,
                    p -> dummyable(p.strength(5.0F, 12.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Resistance 18 again.
     */
    public static final RegistryObject<MixerBlock> machine_mixer = REG.block("machine_mixer", MixerBlock::new,
                    p -> dummyable(p.strength(5.0F, 18.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Resistance 6 like the basic machines.
     */
    public static final RegistryObject<MachineExposureChamber> machine_exposure_chamber = REG.block("machine_exposure_chamber", MachineExposureChamber::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Uses stone sound while keeping the metal-machine strength values.
     */
    public static final RegistryObject<MachineBlastFurnace> machine_blast_furnace = REG.block("machine_blast_furnace", MachineBlastFurnace::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.STONE).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Resistance 18 like the other large processing machines.
     */
    public static final RegistryObject<MachinePUREX> machine_purex = REG.block("machine_purex", MachinePUREX::new,
                    p -> dummyable(p.strength(5.0F, 18.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Resistance 60, matching the ZIRNOX and the gas flare.
     */
    public static final RegistryObject<MachineRockMill> machine_rockmill = REG.block("machine_rockmill", MachineRockMill::new,
                    p -> dummyable(p.strength(5.0F, 60.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Resistance 18 with the usual FOLDED layout.
     */
    public static final RegistryObject<MachineSuperComputer> machine_supercomputer = REG.block("machine_supercomputer", MachineSuperComputer::new,
                    p -> dummyable(p.strength(5.0F, 18.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Not dummyable and uses RENDERED_FACING, so it has four states; the static block places its
     * item in the MISSILES tab.
     */
    public static final RegistryObject<TapeDriveBlock> machine_tape_drive = REG.block("machine_tape_drive", TapeDriveBlock::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion())
            .transform(RENDERED_FACING)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Single-block machine with four horizontal facings and no cell flag.
     */
    public static final RegistryObject<MachineDiesel> machine_diesel = REG.block("machine_diesel", MachineDiesel::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion())
            .transform(RENDERED_FACING)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Resistance 60 keeps the flare standing through explosions that break lower-resistance
     * machines.
     */
    public static final RegistryObject<MachineGasFlare> machine_flare = REG.block("machine_flare", MachineGasFlare::new,
                    p -> dummyable(p.strength(5.0F, 60.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Uses FOLDED like the multiblocks but without dummyable, so the default suffocation and
     * view-blocking checks stay in effect.
     */
    public static final RegistryObject<MachineChimneyBrick> chimney_brick = REG.block("chimney_brick", MachineChimneyBrick::new,
                    p -> p.strength(5.0F, 60.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion())
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Same chain as the brick chimney apart from class and name.
     */
    public static final RegistryObject<MachineChimneyIndustrial> chimney_industrial = REG.block("chimney_industrial", MachineChimneyIndustrial::new,
                    p -> p.strength(5.0F, 60.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion())
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * The fraction tower and its spacer share dummyable, FOLDED and a self drop.
     */
    public static final RegistryObject<MachineFractionTower> machine_fraction_tower = REG.block("machine_fraction_tower", MachineFractionTower::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Same properties as the fraction tower.
     */
    public static final RegistryObject<FractionSpacer> fraction_spacer = REG.block("fraction_spacer", FractionSpacer::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Resistance 12, the same as the solidifier and refinery.
     */
    public static final RegistryObject<MachineLiquefactor> machine_liquefactor = REG.block("machine_liquefactor", MachineLiquefactor::new,
                    p -> dummyable(p.strength(5.0F, 12.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Same values as the liquefactor.
     */
    public static final RegistryObject<MachineSolidifier> machine_solidifier = REG.block("machine_solidifier", MachineSolidifier::new,
                    p -> dummyable(p.strength(5.0F, 12.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * CarriedDrops.SURVIVING like the fluid tank; the static block gives its item a tooltip
     * listing five tank keys.
     */
    public static final RegistryObject<MachineRefinery> machine_refinery = REG.block("machine_refinery", MachineRefinery::new,
                    p -> dummyable(p.strength(5.0F, 12.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(CarriedDrops.SURVIVING)
            .tag(BlockTag.PICKAXE);

    /**
     * The field is machine_boiler but the registry name is heat_boiler, so the id is
     * hbm:heat_boiler while code refers to this field name.
     */
    public static final RegistryObject<MachineHeatBoiler> machine_boiler = REG.block("heat_boiler", MachineHeatBoiler::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Same dummyable and FOLDED setup as the smaller boiler.
     */
    public static final RegistryObject<MachineHeatBoilerIndustrial> machine_industrial_boiler = REG.block("machine_industrial_boiler", MachineHeatBoilerIndustrial::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Standard multiblock heater chain.
     */
    public static final RegistryObject<HeaterOilburnerBlock> heater_oilburner = REG.block("heater_oilburner", HeaterOilburnerBlock::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Same chain as the oil burner.
     */
    public static final RegistryObject<MachineWoodBurner> machine_wood_burner = REG.block("machine_wood_burner", MachineWoodBurner::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * CarriedDrops.SURVIVING with resistance 12; the pumpjack and fracking tower repeat this.
     */
    public static final RegistryObject<MachineOilWell> machine_well = REG.block("machine_well", MachineOilWell::new,
                    p -> dummyable(p.strength(5.0F, 12.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(CarriedDrops.SURVIVING)
            .tag(BlockTag.PICKAXE);
    /**
     * Same chain as machine_well apart from class and name.
     */
    public static final RegistryObject<MachinePumpjack> machine_pumpjack = REG.block("machine_pumpjack", MachinePumpjack::new,
                    p -> dummyable(p.strength(5.0F, 12.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(CarriedDrops.SURVIVING)
            .tag(BlockTag.PICKAXE);
    /**
     * Same SURVIVING drop rule as the well and pumpjack.
     */
    public static final RegistryObject<MachineFrackingTower> machine_fracking_tower = REG.block("machine_fracking_tower", MachineFrackingTower::new,
                    p -> dummyable(p.strength(5.0F, 12.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(CarriedDrops.SURVIVING)
            .tag(BlockTag.PICKAXE);
    /**
     * The refinery-line machines from here to the coker use self drops and FOLDED.
     */
    public static final RegistryObject<MachineVacuumDistill> machine_vacuum_distill = REG.block("machine_vacuum_distill", MachineVacuumDistill::new,
                    p -> dummyable(p.strength(5.0F, 12.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Resistance 6, lower than the vacuum distiller at 12.
     */
    public static final RegistryObject<MachineCatalyticReformer> machine_catalytic_reformer = REG.block("machine_catalytic_reformer", MachineCatalyticReformer::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Same values as the catalytic reformer.
     */
    public static final RegistryObject<MachineCatalyticCracker> machine_catalytic_cracker = REG.block("machine_catalytic_cracker", MachineCatalyticCracker::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Same values as the cracker and reformer.
     */
    public static final RegistryObject<HydrotreaterBlock> machine_hydrotreater = REG.block("machine_hydrotreater", HydrotreaterBlock::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Same pattern as the machines above.
     */
    public static final RegistryObject<MachineCoker> machine_coker = REG.block("machine_coker", MachineCoker::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Stone sound with resistance 10.
     */
    public static final RegistryObject<MachineFurnaceCombination> machine_furnace_combination = REG.block("machine_furnace_combination", MachineFurnaceCombination::new,
                    p -> dummyable(p.strength(5.0F, 10.0F).sound(SoundType.STONE).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Standard multiblock chain with FOLDED.
     */
    public static final RegistryObject<MachinePyroOven> machine_pyrooven = REG.block("machine_pyrooven", MachinePyroOven::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Not dummyable and uses RENDERED_SIMPLE, so it has a single state.
     */
    public static final RegistryObject<MachineAutosaw> machine_autosaw = REG.block("machine_autosaw", MachineAutosaw::new,
                    p -> p.requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.METAL).noOcclusion())
            .transform(RENDERED_SIMPLE)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Multiblock with FOLDED and self drop.
     */
    public static final RegistryObject<MachineCombustionEngine> machine_combustion_engine = REG.block("machine_combustion_engine", MachineCombustionEngine::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Single-block machine with four facings from RENDERED_FACING.
     */
    public static final RegistryObject<BlockRefueler> refueler = REG.block("refueler", BlockRefueler::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion())
            .transform(RENDERED_FACING)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Hardness 10, double the usual 5, so it takes longer to mine.
     */
    public static final RegistryObject<MachineCompressor> machine_compressor = REG.block("machine_compressor", MachineCompressor::new,
                    p -> dummyable(p.strength(10.0F, 12.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * A single-state renderer-drawn block, unlike machine_tower_large which is a dummyable FOLDED
     * multiblock.
     */
    public static final RegistryObject<MachineTowerSmall> machine_tower_small = REG.block("machine_tower_small", MachineTowerSmall::new,
                    p -> p.requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.METAL).noOcclusion())
            .transform(RENDERED_SIMPLE)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * The properties order differs from the entries above but sets the same values, since each
     * call only sets its own field.
     */
    public static final RegistryObject<LargeTowerBlock> machine_tower_large = REG.block("machine_tower_large", LargeTowerBlock::new,
                    p -> dummyable(p.requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.METAL).noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Calls blockItem rather than blockItemDirect; decon_side textures both the bottom and the
     * sides, with decon_top on top.
     */
    public static final RegistryObject<BlockDecon> decon = REG.block("decon", BlockDecon::new,
                    p -> p.requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.METAL).noOcclusion())
            .model(d -> d
                    .models(Models.cubeBottomTop("hbm:blocks/decon_side", "hbm:blocks/decon_side", "hbm:blocks/decon_top"))
                    .states(Variants.simple())
                    .blockItem())
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Multiblock boiler with FOLDED.
     */
    public static final RegistryObject<MachineSolarBoiler> machine_solar_boiler = REG.block("machine_solar_boiler", MachineSolarBoiler::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * dummyable with RENDERED_SIMPLE, so it has one state yet still neither suffocates nor blocks
     * vision.
     */
    public static final RegistryObject<SolarMirror> solar_mirror = REG.block("solar_mirror", SolarMirror::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(RENDERED_SIMPLE)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Hardness 10 like the full compressor.
     */
    public static final RegistryObject<MachineCompressorCompact> machine_compressor_compact = REG.block("machine_compressor_compact", MachineCompressorCompact::new,
                    p -> dummyable(p.strength(10.0F, 12.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Resistance 18.
     */
    public static final RegistryObject<MachineSolderingStation> machine_soldering_station = REG.block("machine_soldering_station", MachineSolderingStation::new,
                    p -> dummyable(p.strength(5.0F, 18.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Standard FOLDED chain; the class name differs from the registry name.
     */
    public static final RegistryObject<MachineArcFurnaceLarge> machine_arc_furnace = REG.block("machine_arc_furnace", MachineArcFurnaceLarge::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Resistance 18 like the soldering station.
     */
    public static final RegistryObject<MachineArcWelder> machine_arc_welder = REG.block("machine_arc_welder", MachineArcWelder::new,
                    p -> dummyable(p.strength(5.0F, 18.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Builds the same facing times cell state set as FOLDED but by hand, with an air-parented
     * model whose particle texture is block_steel_machine; the block gets its entity type as a
     * supplier.
     */
    public static final RegistryObject<MachineIntake> machine_intake = REG.block("machine_intake",
                    p -> new MachineIntake(p, ModBlockEntities.MACHINE_INTAKE::get),
                    p -> dummyable(p.strength(10.0F, 12.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .model(d -> d
                    .models(Models.parented("minecraft:block/air", Slots.of("particle", "hbm:blocks/block_steel_machine")))
                    .states(Variants.product(Variants.uniform("facing", "north", "east", "south", "west"),
                            Variants.uniform("cell", "false", "true"))))
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Uses six facings including up and down instead of the four horizontal ones, and is not
     * dummyable.
     */
    public static final RegistryObject<MachineFan> fan = REG.block("fan",
                    p -> new MachineFan(p, ModBlockEntities.MACHINE_FAN::get),
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion())
            .model(d -> d
                    .models(Models.parented("minecraft:block/air", Slots.of("particle", "hbm:blocks/block_steel")))
                    .states(Variants.uniform("facing", "down", "up", "north", "south", "west", "east")))
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Multiblock with FOLDED and self drop.
     */
    public static final RegistryObject<MachineCrystallizer> machine_crystallizer = REG.block("machine_crystallizer", MachineCrystallizer::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * The centrifuge, cyclotron, gas centrifuge, SILEX and FEL chains below all share this
     * pattern.
     */
    public static final RegistryObject<MachineCentrifuge> machine_centrifuge = REG.block("machine_centrifuge", MachineCentrifuge::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Same pattern as the centrifuge.
     */
    public static final RegistryObject<MachineCyclotron> machine_cyclotron = REG.block("machine_cyclotron", MachineCyclotron::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Same pattern as the centrifuge.
     */
    public static final RegistryObject<MachineGasCent> machine_gascent = REG.block("machine_gascent", MachineGasCent::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * A full cube with separate bottom, side and top textures and one state.
     */
    public static final RegistryObject<MachineDeuteriumExtractor> machine_deuterium_extractor = REG.block("machine_deuterium_extractor", MachineDeuteriumExtractor::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
            .model(d -> d
                    .models(Models.cubeBottomTop("hbm:blocks/machine_deuterium_extractor_bottom",
                            "hbm:blocks/machine_deuterium_extractor_side", "hbm:blocks/machine_deuterium_extractor_top"))
                    .states(Variants.simple())
                    .blockItemDirect())
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Hardness 10 like the compressors.
     */
    public static final RegistryObject<MachineDeuteriumTower> machine_deuterium_tower = REG.block("machine_deuterium_tower", MachineDeuteriumTower::new,
                    p -> dummyable(p.strength(10.0F, 12.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Same multiblock pattern as the centrifuges.
     */
    public static final RegistryObject<MachineSILEX> machine_silex = REG.block("machine_silex", MachineSILEX::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Same chain as machine_silex apart from class and name.
     */
    public static final RegistryObject<MachineFEL> machine_fel = REG.block("machine_fel", MachineFEL::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Stone sound, consistent with the other foundry-side blocks.
     */
    public static final RegistryObject<MachineCrucible> machine_crucible = REG.block("machine_crucible", MachineCrucible::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.STONE).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Each meta value from 0 to 15 picks one of six channel models with a turn; meta 0 shows the
     * center piece and meta 15 the cross, which also serves as the item icon.
     */
    public static final RegistryObject<FoundryChannel> foundry_channel = REG.block("foundry_channel", FoundryChannel::new,
                    p -> p.strength(2.0F, 6.0F).sound(SoundType.STONE).requiresCorrectToolForDrops().noOcclusion())
            .loot(Loot.self())
            .andThen(h -> States.variants(h.namespace(), h.path())
                    .variant("meta=0", new Variant("hbm:block/foundry_channel_center"))
                    .variant("meta=1", new Variant("hbm:block/foundry_channel_side", 0, 90, false))
                    .variant("meta=2", new Variant("hbm:block/foundry_channel_side", 0, 270, false))
                    .variant("meta=3", new Variant("hbm:block/foundry_channel_straight"))
                    .variant("meta=4", new Variant("hbm:block/foundry_channel_side", 0, 180, false))
                    .variant("meta=5", new Variant("hbm:block/foundry_channel_corner", 0, 90, false))
                    .variant("meta=6", new Variant("hbm:block/foundry_channel_corner", 0, 180, false))
                    .variant("meta=7", new Variant("hbm:block/foundry_channel_t"))
                    .variant("meta=8", new Variant("hbm:block/foundry_channel_side"))
                    .variant("meta=9", new Variant("hbm:block/foundry_channel_corner"))
                    .variant("meta=10", new Variant("hbm:block/foundry_channel_corner", 0, 270, false))
                    .variant("meta=11", new Variant("hbm:block/foundry_channel_t", 0, 180, false))
                    .variant("meta=12", new Variant("hbm:block/foundry_channel_straight", 0, 90, false))
                    .variant("meta=13", new Variant("hbm:block/foundry_channel_t", 0, 270, false))
                    .variant("meta=14", new Variant("hbm:block/foundry_channel_t", 0, 90, false))
                    .variant("meta=15", new Variant("hbm:block/foundry_channel_cross"))
                    .register())
            .icon(d -> d.shares("hbm:block/foundry_channel_cross"))
            .tag(BlockTag.PICKAXE);
    public static final RegistryObject<FoundryMold> foundry_mold = REG.block("foundry_mold", FoundryMold::new,
                    p -> p.strength(2.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion())
            .transform(Presets.statesOnly(Variants.simple()))
            .loot(Loot.self())
            .icon(d -> d.shares("hbm:block/foundry_mold"))
            .tag(BlockTag.PICKAXE);
    /**
     * Hardness 2, lower than the machines, with a single renderer-drawn state.
     */
    public static final RegistryObject<FoundryBasin> foundry_basin = REG.block("foundry_basin", FoundryBasin::new,
                    p -> p.strength(2.0F, 6.0F).sound(SoundType.STONE).requiresCorrectToolForDrops().noOcclusion())
            .transform(RENDERED_SIMPLE)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Four facings from RENDERED_FACING, shared with the slag tap.
     */
    public static final RegistryObject<FoundryOutlet> foundry_outlet = REG.block("foundry_outlet", FoundryOutlet::new,
                    p -> p.strength(2.0F, 6.0F).sound(SoundType.STONE).requiresCorrectToolForDrops().noOcclusion())
            .transform(RENDERED_FACING)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Same chain as foundry_outlet apart from class and name.
     */
    public static final RegistryObject<FoundrySlagtap> foundry_slagtap = REG.block("foundry_slagtap", FoundrySlagtap::new,
                    p -> p.strength(2.0F, 6.0F).sound(SoundType.STONE).requiresCorrectToolForDrops().noOcclusion())
            .transform(RENDERED_FACING)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Standard FOLDED multiblock.
     */
    public static final RegistryObject<MachineStrandCaster> machine_strand_caster = REG.block("machine_strand_caster", MachineStrandCaster::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * lightLevel reads LIT, so a lit furnace gives light level 1 and an unlit one 0; the sixteen
     * variants cover four facings times lit times ext.
     */
    public static final RegistryObject<MachineDiFurnace> machine_difurnace_off = REG.block("machine_difurnace_off", MachineDiFurnace::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().lightLevel(state -> state.getValue(MachineDiFurnace.LIT) ? 1 : 0))
            .loot(Loot.self())
            // ext=true selects the tall models
            .andThen(h -> States.variants(h.namespace(), h.path())
                    .variant("facing=north,lit=false,ext=false", new Variant("hbm:block/machine_difurnace_off"))
                    .variant("facing=east,lit=false,ext=false", new Variant("hbm:block/machine_difurnace_off", 0, 90, false))
                    .variant("facing=south,lit=false,ext=false", new Variant("hbm:block/machine_difurnace_off", 0, 180, false))
                    .variant("facing=west,lit=false,ext=false", new Variant("hbm:block/machine_difurnace_off", 0, 270, false))
                    .variant("facing=north,lit=true,ext=false", new Variant("hbm:block/machine_difurnace_on"))
                    .variant("facing=east,lit=true,ext=false", new Variant("hbm:block/machine_difurnace_on", 0, 90, false))
                    .variant("facing=south,lit=true,ext=false", new Variant("hbm:block/machine_difurnace_on", 0, 180, false))
                    .variant("facing=west,lit=true,ext=false", new Variant("hbm:block/machine_difurnace_on", 0, 270, false))
                    .variant("facing=north,lit=false,ext=true", new Variant("hbm:block/machine_difurnace_off_tall"))
                    .variant("facing=east,lit=false,ext=true", new Variant("hbm:block/machine_difurnace_off_tall", 0, 90, false))
                    .variant("facing=south,lit=false,ext=true", new Variant("hbm:block/machine_difurnace_off_tall", 0, 180, false))
                    .variant("facing=west,lit=false,ext=true", new Variant("hbm:block/machine_difurnace_off_tall", 0, 270, false))
                    .variant("facing=north,lit=true,ext=true", new Variant("hbm:block/machine_difurnace_on_tall"))
                    .variant("facing=east,lit=true,ext=true", new Variant("hbm:block/machine_difurnace_on_tall", 0, 90, false))
                    .variant("facing=south,lit=true,ext=true", new Variant("hbm:block/machine_difurnace_on_tall", 0, 180, false))
                    .variant("facing=west,lit=true,ext=true", new Variant("hbm:block/machine_difurnace_on_tall", 0, 270, false))
                    .register())
            .icon(d -> d.shares("hbm:block/machine_difurnace_off"))
            .tag(BlockTag.PICKAXE);
    /**
     * dummyable with stone sound and a single renderer-drawn state.
     */
    public static final RegistryObject<MachineDiFurnaceExtension> machine_difurnace_ext = REG.block("machine_difurnace_ext", MachineDiFurnaceExtension::new,
                    p -> dummyable(p.requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.STONE).noOcclusion()))
            .transform(RENDERED_SIMPLE)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Hardness 1, the lowest of the mined metal blocks here; the chain has no loot call.
     */
    public static final RegistryObject<BlockDynamicSlag> slag = REG.block("slag", BlockDynamicSlag::new,
                    p -> p.requiresCorrectToolForDrops().strength(1.0F, 6.0F).sound(SoundType.METAL).noOcclusion())
            .transform(RENDERED_SIMPLE)
            .tag(BlockTag.PICKAXE);
    /**
     * The heaters from here to heater_heatex share dummyable and FOLDED with a self drop.
     */
    public static final RegistryObject<HeaterFirebox> heater_firebox = REG.block("heater_firebox", HeaterFirebox::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Uses FOLDED without dummyable, so it keeps default suffocation and view blocking.
     */
    public static final RegistryObject<MachineAshpit> machine_ashpit = REG.block("machine_ashpit", MachineAshpit::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion())
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Same heater pattern as the firebox.
     */
    public static final RegistryObject<HeaterOven> heater_oven = REG.block("heater_oven", HeaterOven::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Same heater pattern.
     */
    public static final RegistryObject<HeaterElectricBlock> heater_electric = REG.block("heater_electric", HeaterElectricBlock::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Same heater pattern.
     */
    public static final RegistryObject<HeaterHeatex> heater_heatex = REG.block("heater_heatex", HeaterHeatex::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * The launch pads are ordinary FOLDED multiblocks here; the static block puts their items in
     * the MISSILES tab.
     */
    public static final RegistryObject<LaunchPadBlock> launch_pad = REG.block("launch_pad", LaunchPadBlock::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Same chain as launch_pad with its own class.
     */
    public static final RegistryObject<LaunchpadSoyuz> launchpad_soyuz = REG.block("launchpad_soyuz", LaunchpadSoyuz::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Same chain as launch_pad with its own class.
     */
    public static final RegistryObject<LaunchpadLambda> launchpad_lambda = REG.block("launchpad_lambda", LaunchpadLambda::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Resistance 60; its item is built in the static block with two extra tooltip lines.
     */
    public static final RegistryObject<MachineMiningLaser> machine_mining_laser = REG.block("machine_mining_laser", MachineMiningLaser::new,
                    p -> dummyable(p.strength(5.0F, 60.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(FOLDED)
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Only strength is set, so it keeps the default sound, drops without a tool requirement and
     * has no mining tag; noItem leaves the item to the BLOCKS-tab call in the static block.
     */
    public static final RegistryObject<Block> sandbags = REG.block("sandbags", Block::new, p -> p.strength(5.0F, 18.0F))
            .transform(Presets.cubeAll().noItem())
            // The item uses the inventory model instead of the block cube.
            .transform(Presets.shares("hbm:item/sandbags_inventory"))
            .loot(Loot.self());

    /**
     * PA_PART sets noItem, so none of the six accelerator parts gets an item from its chain; the
     * static block's tabItem calls create them.
     */
    public static final RegistryObject<BlockPASource> pa_source = REG.block("pa_source", BlockPASource::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(PA_PART)
            .tag(BlockTag.PICKAXE);
    /**
     * Same properties and preset as pa_source.
     */
    public static final RegistryObject<PABeamlineBlock> pa_beamline = REG.block("pa_beamline", PABeamlineBlock::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(PA_PART)
            .tag(BlockTag.PICKAXE);
    /**
     * Same properties and preset as pa_source.
     */
    public static final RegistryObject<BlockPARFC> pa_rfc = REG.block("pa_rfc", BlockPARFC::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(PA_PART)
            .tag(BlockTag.PICKAXE);
    /**
     * Same properties and preset as pa_source.
     */
    public static final RegistryObject<BlockPAQuadrupole> pa_quadrupole = REG.block("pa_quadrupole", BlockPAQuadrupole::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(PA_PART)
            .tag(BlockTag.PICKAXE);
    /**
     * Same properties and preset as pa_source.
     */
    public static final RegistryObject<BlockPADipole> pa_dipole = REG.block("pa_dipole", BlockPADipole::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(PA_PART)
            .tag(BlockTag.PICKAXE);
    /**
     * Same properties and preset as pa_source.
     */
    public static final RegistryObject<BlockPADetector> pa_detector = REG.block("pa_detector", BlockPADetector::new,
                    p -> dummyable(p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()))
            .transform(PA_PART)
            .tag(BlockTag.PICKAXE);

    // Radio blocks are registered in the static block, after the machine items
    public static final RegistryObject<RadioTorchSender> radio_torch_sender;
    /**
     * Blank final fields like these must each be assigned exactly once before the static block
     * ends, or the class does not compile.
     */
    public static final RegistryObject<RadioTorchReceiver> radio_torch_receiver;
    /**
     * Assigned in the static block with radioSteady.
     */
    public static final RegistryObject<RadioTorchReader> radio_torch_reader;
    /**
     * Assigned in the static block with radioSwitching.
     */
    public static final RegistryObject<RadioTorchLogic> radio_torch_logic;
    /**
     * Assigned in the static block with radioSteady.
     */
    public static final RegistryObject<RadioTorchCounter> radio_torch_counter;
    /**
     * Assigned in the static block with radioSteady.
     */
    public static final RegistryObject<RadioTorchController> radio_torch_controller;
    /**
     * Assigned with FOLDED and an axe tag rather than a torch preset.
     */
    public static final RegistryObject<RadioTelex> radio_telex;
    /**
     * Assigned with FOLDED and a pickaxe tag.
     */
    public static final RegistryObject<RadioAUTOCAL> radio_autocal;

    static {
        // The lambda calls machine_battery.get() only when it builds the tooltip, not when the
        // item is created. By then the block has been registered.
        REG.blockItem(machine_battery, (block, p) -> new EnergyNetBlockItem(block, p,
                        stack -> machine_battery.get().persistentInfo(stack)), Compat::blockDescription)
                .tab(HbmTab.MACHINES);
        // From here each tabItem call runs REG.blockItem for the block and adds the result to the
        // MACHINES tab, unless a tab is given.
        tabItem(machine_radgen);
        tabItem(machine_minirtg);
        tabItem(rtg_polonium);
        // The item handle already exists as machine_rtg_grey_item, so it is added to the tab
        // directly; tabItem would call REG.blockItem a second time for this block.
        ModTabs.addTo(HbmTab.MACHINES, machine_rtg_grey_item);
        tabItem(radsensor);
        tabItem(machine_satlink);
        tabItem(geiger);
        tabItem(cargo_elevator);
        // These are the only item registrations for the accelerator parts, since PA_PART turns off
        // the automatic item.
        tabItem(pa_source);
        tabItem(pa_beamline);
        tabItem(pa_rfc);
        tabItem(pa_quadrupole);
        tabItem(pa_dipole);
        tabItem(pa_detector);
        tabItem(red_cable);
        tabItem(creative_generator);
        tabItem(machine_large_turbine);
        tabItem(machine_turbine_gas);
        tabItem(machine_turbofan);
        tabItem(machine_steam_engine);
        tabItem(machine_pump_electric);
        tabItem(machine_pump_steam);
        tabItem(machine_stirling);
        tabItem(machine_stirling_steel);
        tabItem(machine_stirling_creative);
        tabItem(machine_industrial_turbine);
        tabItem(machine_condenser);
        tabItem(machine_condenser_powered);
        tabItem(machine_zirnox);
        // The struct cores join the tab between the ZIRNOX and the Watz and fusion blocks.
        tabItem(struct_watz_core);
        tabItem(struct_torus_core);
        tabItem(watz);
        tabItem(fusion_torus);
        tabItem(fusion_coupler);
        tabItem(fusion_collector);
        tabItem(fusion_klystron);
        tabItem(fusion_klystron_creative);
        tabItem(fusion_boiler);
        tabItem(fusion_breeder);
        tabItem(fusion_mhdt);
        tabItem(fusion_plasma_forge);
        tabItem(watz_pump);
        tabItem(watz_casing);
        tabItem(watz_casing_tooled);
        tabItem(fusion_component);
        tabItem(fusion_component_bscco_welded);
        tabItem(fusion_component_blanket);
        tabItem(fusion_component_motor);
        tabItem(machine_waste_drum);
        tabItem(machine_storage_drum);
        // The fluid tank is skipped by tabItem because it needs the tooltip item built just below.
        tabItem(creative_fluid_source);
        // The tank item lists the fluid it carries
        REG.blockItem(machine_fluidtank, (block, p) -> new EnergyNetBlockItem(block, p,
                        stack -> CarriedTankInfo.lines(stack, "tank")), Compat::blockDescription)
                .tab(HbmTab.MACHINES);
        // The UF6 and PuF6 tanks get default block items even though their blocks drop nothing.
        tabItem(machine_uf6_tank);
        tabItem(machine_puf6_tank);
        tabItem(machine_bigasstank);
        tabItem(machine_bat9000);
        tabItem(fluid_valve);
        tabItem(machine_drain);
        // The furnaces register under their _off names, since one block covers both lit states.
        tabItem(machine_electric_furnace_off);
        tabItem(machine_furnace_brick_off);
        tabItem(furnace_iron);
        tabItem(furnace_steel);
        tabItem(machine_shredder);
        tabItem(machine_epress);
        tabItem(machine_press);
        tabItem(machine_ammo_press);
        tabItem(machine_sawmill);
        tabItem(machine_assembly_machine);
        tabItem(machine_assembly_factory);
        tabItem(machine_precass);
        tabItem(machine_chemical_plant);
        tabItem(machine_chemical_factory);
        tabItem(machine_electrolyser);
        tabItem(machine_mixer);
        tabItem(machine_exposure_chamber);
        tabItem(machine_blast_furnace);
        tabItem(machine_purex);
        tabItem(machine_rockmill);
        tabItem(machine_supercomputer);
        // The well, pumpjack and fracking tower get default items here, while their blocks use the
        // SURVIVING drop rule.
        tabItem(machine_well);
        tabItem(machine_pumpjack);
        tabItem(machine_fracking_tower);
        tabItem(machine_vacuum_distill);
        tabItem(machine_catalytic_reformer);
        tabItem(machine_catalytic_cracker);
        tabItem(machine_hydrotreater);
        tabItem(machine_coker);
        tabItem(machine_furnace_combination);
        tabItem(machine_pyrooven);
        tabItem(machine_autosaw);
        tabItem(machine_combustion_engine);
        tabItem(refueler);
        tabItem(machine_compressor);
        tabItem(machine_compressor_compact);
        tabItem(machine_tower_small);
        tabItem(machine_tower_large);
        tabItem(decon);
        tabItem(machine_solar_boiler);
        tabItem(solar_mirror);
        tabItem(machine_diesel);
        tabItem(machine_flare);
        tabItem(chimney_brick);
        tabItem(chimney_industrial);
        tabItem(machine_fraction_tower);
        tabItem(fraction_spacer);
        tabItem(machine_liquefactor);
        // The refinery is left out of tabItem because its item is built below with a tank-listing
        // tooltip.
        tabItem(machine_solidifier);
        // The refinery item lists the fluids of its five tanks
        REG.blockItem(machine_refinery, (block, p) -> new EnergyNetBlockItem(block, p,
                        stack -> CarriedTankInfo.lines(stack, "tank0", "tank1", "tank2", "tank3", "tank4")),
                        Compat::blockDescription)
                .tab(HbmTab.MACHINES);
        // Resumes the default tabItem calls after the refinery's custom item.
        tabItem(machine_boiler);
        tabItem(machine_industrial_boiler);
        tabItem(heater_oilburner);
        tabItem(machine_soldering_station);
        tabItem(machine_arc_furnace);
        tabItem(machine_arc_welder);
        // The intake and fan get default items like the other machines.
        tabItem(machine_intake);
        tabItem(fan);
        tabItem(machine_crystallizer);
        tabItem(machine_centrifuge);
        tabItem(machine_cyclotron);
        tabItem(machine_gascent);
        tabItem(machine_deuterium_extractor);
        tabItem(machine_deuterium_tower);
        tabItem(machine_silex);
        tabItem(machine_fel);
        tabItem(machine_crucible);
        tabItem(heater_firebox);
        tabItem(machine_ashpit);
        tabItem(heater_oven);
        tabItem(heater_electric);
        tabItem(heater_heatex);
        tabItem(machine_wood_burner);
        tabItem(machine_strand_caster);
        // The foundry pieces go into MACHINES alongside the crucible and strand caster.
        tabItem(foundry_channel);
        tabItem(foundry_mold);
        tabItem(foundry_basin);
        tabItem(foundry_outlet);
        tabItem(foundry_slagtap);
        tabItem(machine_difurnace_off);
        tabItem(machine_difurnace_ext);
        // The two-argument overload picks the MISSILES tab instead of the default.
        tabItem(HbmTab.MISSILES, launch_pad);
        tabItem(HbmTab.MISSILES, launchpad_soyuz);
        tabItem(HbmTab.MISSILES, launchpad_lambda);
        // The tape drive is grouped with the launch pads in MISSILES even though it was declared
        // among the machines.
        tabItem(HbmTab.MISSILES, machine_tape_drive);
        // The anonymous CompatBlockItem overrides only the hover text; the item is then placed in
        // MACHINES like the other custom items.
        REG.blockItem(machine_mining_laser, (block, p) -> new CompatBlockItem(block, p) {
            @Override
            protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
                // Component.translatable stores a key, so the shown text comes from the language
                // files for desc.mininglaser1.
                tooltip.add(Component.translatable("desc.mininglaser1"));
                // The override adds only these two lines to the tooltip list it is given.
                tooltip.add(Component.translatable("desc.mininglaser2"));
            }
        }, Compat::blockDescription).tab(HbmTab.MACHINES);
        // Sandbags go to the BLOCKS tab, the only entry here not in MACHINES or MISSILES.
        tabItem(HbmTab.BLOCKS, sandbags);

        // The radio torches use hardness 0.1, wood sound and noCollision so entities pass through
        // them, and they carry no tool requirement or mining tag.
        radio_torch_sender = REG.block("radio_torch_sender", RadioTorchSender::new,
                        p -> p.strength(0.1F, 6.0F).sound(SoundType.WOOD).noCollision().noOcclusion())
                .transform(radioSwitching("rtty_sender_off", "rtty_sender_on"));
        // Switching preset: the lit value picks between the rtty_rec_off and rtty_rec_on sprites.
        radio_torch_receiver = REG.block("radio_torch_receiver", RadioTorchReceiver::new,
                        p -> p.strength(0.1F, 6.0F).sound(SoundType.WOOD).noCollision().noOcclusion())
                .transform(radioSwitching("rtty_rec_off", "rtty_rec_on"));
        // Steady preset: one sprite is used for both lit values.
        radio_torch_reader = REG.block("radio_torch_reader", RadioTorchReader::new,
                        p -> p.strength(0.1F, 6.0F).sound(SoundType.WOOD).noCollision().noOcclusion())
                .transform(radioSteady("rtty_reader"));
        // Switching preset with the logic sprites.
        radio_torch_logic = REG.block("radio_torch_logic", RadioTorchLogic::new,
                        p -> p.strength(0.1F, 6.0F).sound(SoundType.WOOD).noCollision().noOcclusion())
                .transform(radioSwitching("rtty_logic_off", "rtty_logic_on"));
        // Steady preset with the counter sprite.
        radio_torch_counter = REG.block("radio_torch_counter", RadioTorchCounter::new,
                        p -> p.strength(0.1F, 6.0F).sound(SoundType.WOOD).noCollision().noOcclusion())
                .transform(radioSteady("rtty_counter"));
        // Steady preset with the controller sprite.
        radio_torch_controller = REG.block("radio_torch_controller", RadioTorchController::new,
                        p -> p.strength(0.1F, 6.0F).sound(SoundType.WOOD).noCollision().noOcclusion())
                .transform(radioSteady("rtty_controller"));
        // Not a torch: hardness 3, a FOLDED multiblock layout and an axe tag instead of a pickaxe
        // tag.
        radio_telex = REG.block("radio_telex", RadioTelex::new,
                        p -> p.strength(3.0F, 6.0F).sound(SoundType.WOOD).noOcclusion())
                .transform(FOLDED)
                .loot(Loot.self())
                .tag(BlockTag.AXE);
        // Metal counterpart of the telex with a tool requirement and a pickaxe tag.
        radio_autocal = REG.block("radio_autocal", RadioAUTOCAL::new,
                        p -> p.requiresCorrectToolForDrops().strength(3.0F, 6.0F).sound(SoundType.METAL).noOcclusion())
                .transform(FOLDED)
                .loot(Loot.self())
                .tag(BlockTag.PICKAXE);
        // These calls come after every radio field is assigned, since each call passes the field's
        // handle into the item factory.
        radioItem("radio_torch_sender", radio_torch_sender, "rtty_sender_on");
        // Switching torches use their on sprite for the flat item model.
        radioItem("radio_torch_receiver", radio_torch_receiver, "rtty_rec_on");
        // Steady torches reuse their single sprite for the item.
        radioItem("radio_torch_reader", radio_torch_reader, "rtty_reader");
        radioItem("radio_torch_logic", radio_torch_logic, "rtty_logic_on");
        radioItem("radio_torch_counter", radio_torch_counter, "rtty_counter");
        radioItem("radio_torch_controller", radio_torch_controller, "rtty_controller");
        // A null sprite skips the flat item model, leaving the telex item without the sprite
        // preset.
        radioItem("radio_telex", radio_telex, null);
        // Same as the telex: no sprite preset for this item.
        radioItem("radio_autocal", radio_autocal, null);
    }

    // Registers the block's item; a null sprite skips the flat sprite item model
    private static void radioItem(String name, RegistryObject<? extends Block> block, String sprite) {
        // The factory lambda calls block.get() when the item is built, so the block handle only
        // needs to be assigned by then; the properties pass through Compat.blockDescription first.
        Registrar.Handle<CompatBlockItem> item = REG.item(name,
                properties -> new CompatBlockItem(block.get(), Compat.blockDescription(properties)));
        // Only non-null sprites get a flat item model.
        if (sprite != null) {
            // The sprite name is prefixed with hbm:blocks/, so rtty_reader becomes
            // hbm:blocks/rtty_reader.
            item.transform(Presets.sprite("hbm:blocks/" + sprite));
        }
        // Every radio item goes to MACHINES, whether or not it has a sprite.
        item.tab(HbmTab.MACHINES);
    }

    /**
     * Builds a two-model preset: the _off model uses the off sprite and the _on model the on
     * sprite, and states are facingUp times lit, with lit=false picking _off. noItem leaves the
     * item to radioItem, and each block drops itself.
     */
    private static Preset radioSwitching(String off, String on) {
        return Presets.shape(Models.group()
                        .and("_off", radioTorch(off))
                        .and("_on", radioTorch(on)))
                .states(Variants.product(Variants.facingUp(),
                        Variants.select("lit", "false", "_off", "true", "_on")))
                .noItem()
                .and(handle -> handle.loot(Loot.self()));
    }

    /**
     * Like radioSwitching but with one model, so lit=false and lit=true both point at it and the
     * torch looks the same either way.
     */
    private static Preset radioSteady(String sprite) {
        return Presets.shape(radioTorch(sprite))
                .states(Variants.product(Variants.facingUp(),
                        Variants.uniform("lit", "false", "true")))
                .noItem()
                .and(handle -> handle.loot(Loot.self()));
    }

    /**
     * Wraps the template model with the cutout render type, so transparent pixels in the sprite
     * are not drawn; the sprite fills the template's torch slot, for example rtty_logic_on becomes
     * hbm:blocks/rtty_logic_on.
     */
    private static Shape radioTorch(String sprite) {
        return Models.renderType("minecraft:cutout",
                Models.parented("hbm:block/radio_torch_template", Slots.of("torch", "hbm:blocks/" + sprite)));
    }

    // Multiblock bodies neither suffocate nor block vision
    private static BlockBehaviour.Properties dummyable(BlockBehaviour.Properties p) {
        // Both predicates return false for every state and position; the same Properties chain is
        // returned so callers can wrap a fully built Properties.
        return p.isSuffocating((state, world, pos) -> false)
                .isViewBlocking((state, world, pos) -> false);
    }

    private static void tabItem(RegistryObject<? extends Block> block) {
        // Defaults to the MACHINES tab, which most entries in the static block use.
        tabItem(HbmTab.MACHINES, block);
    }

    private static void tabItem(HbmTab tab, RegistryObject<? extends Block> block) {
        // Calls blockItem with no factory, giving the block a default item, and then places that
        // item in the given tab.
        REG.blockItem(block).tab(tab);
    }

    /**
     * Calling this method triggers class initialization the first time, which runs every static
     * initializer above exactly once; later calls do nothing.
     */
    public static void init() {
        // Forces class loading, which runs the registrations above.
    }
}
