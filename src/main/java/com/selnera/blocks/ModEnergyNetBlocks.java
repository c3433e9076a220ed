/*
 * Registers the power network's blocks and their block items under the "hbm" namespace, using one
 * block register and one item register behind a single Reg helper. Each block field passes a
 * constructor and a properties lambda to REG.block, then adds blockstates, models, loot and a tool
 * tag through a shared Preset or a hand-written blockstate callback. The static block runs after
 * every field initializer, because Java runs static code in textual order, and only then registers
 * each block's item through item(...). Tooltip content reaches each item as a supplier of a
 * function, so the function is built only when the item factory runs. init() has an empty body,
 * and calling it loads the class, which runs all of these registrations.
 */
package com.selnera.blocks;

import com.selnera.blocks.generic.HEVBattery;
import com.selnera.blocks.machine.BlockMachineBattery;
import com.selnera.blocks.machine.MachineBatteryTier;
import com.selnera.blocks.machine.MachineCapacitor;
import com.selnera.blocks.machine.MachineCapacitorBus;
import com.selnera.blocks.machine.MachineTesla;
import com.selnera.blocks.machine.PowerDetector;
import com.selnera.blocks.network.BlockCableClassic;
import com.selnera.blocks.network.BlockCableGauge;
import com.selnera.blocks.network.BlockCablePaintable;
import com.selnera.blocks.network.BlockNetworkSeparator;
import com.selnera.blocks.network.CableDetector;
import com.selnera.blocks.network.CableDiode;
import com.selnera.blocks.network.CableSwitch;
import com.selnera.blocks.network.ConnectorRedWire;
import com.selnera.blocks.network.ConnectorRedWireSuper;
import com.selnera.blocks.network.PylonLarge;
import com.selnera.blocks.network.PylonMedium;
import com.selnera.blocks.network.PylonRedWire;
import com.selnera.blocks.network.Substation;
import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.block.EnergyNetBlockItem;
import com.selnera.items.tool.ItemWiring;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.States;
import dev.golem.core.dejson.Variant;
import dev.golem.core.dejson.Variants;
import dev.golem.core.dejson.When;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Network-side content: power-network cables, pylons, connectors, capacitors
 * and batteries, plus the item tooltips that describe their wiring limits.
 */
public final class ModEnergyNetBlocks {

    /**
     * The class only holds static registrations, and the private constructor keeps it from being
     * instantiated.
     */
    private ModEnergyNetBlocks() {}

    /**
     * Blocks and items both use the "hbm" namespace, and each block item below reuses its block's
     * path, such as "red_pylon", with the one exception of the HEV battery.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    /**
     * REG.block writes into BLOCKS and REG.item writes into ITEMS. Block items are added
     * separately through item(...) in the static block.
     */
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /** Empty placeholder model used by the rendered blocks. */
    private static final String EMPTY = "hbm:block/machine_dummy_empty";

    /** A lit/unlit pair swapped via the `on` flag, used by the logic blocks. */
    private static Preset onOff(String off, String on) {
        // The group holds two cube models named "" and "_on". The states come from Variants.flag
        // keyed on the "on" property with the same "_on" suffix, so the suffix string and the
        // second model name must stay in step.
        return Presets.shape(Models.group()
                .and("", Models.cubeAll(off))
                .and("_on", Models.cubeAll(on)))
                .states(Variants.flag("on", "_on"))
                .and(b -> b.loot(Loot.self()).tag(BlockTag.PICKAXE));
    }

    /** Battery casing built from a texture prefix for its front, side and top. */
    private static Preset battery(String texture) {
        // The three texture paths are built by concatenation. For example, "battery_potato" gives
        // "hbm:blocks/battery_potato_front", "_side" and "_top", so each battery needs all three
        // textures under that prefix.
        return Presets.orientable(
                "hbm:blocks/" + texture + "_front",
                "hbm:blocks/" + texture + "_side",
                "hbm:blocks/" + texture + "_top")
                .states(Variants.facing())
                .and(b -> b.loot(Loot.self()).tag(BlockTag.PICKAXE));
    }

    /** Makes the block neither suffocate entities nor block the view. */
    private static BlockBehaviour.Properties dummyable(BlockBehaviour.Properties p) {
        // Both predicates return false for every state, getter and position. Only the FOLDED
        // pylons, the substation and the network separator pass their properties through this
        // method.
        return p.isSuffocating((s, g, pos) -> false).isViewBlocking((s, g, pos) -> false);
    }

    /** Rendered preset with horizontal facing and a cell flag; drops itself. */
    private static final Preset FOLDED = Presets
            .rendered(EMPTY, Variants.product(
                    Variants.uniform("facing", "north", "east", "south", "west"),
                    Variants.uniform("cell", "false", "true")))
            .and(b -> b.loot(Loot.self()));

    /** Rendered preset facing in all six directions; drops itself. */
    private static final Preset CONNECTOR = Presets
            .rendered(EMPTY, Variants.uniform("facing", "down", "up", "north", "south", "west", "east"))
            .and(b -> b.loot(Loot.self()));

    /** States only; the item model shares the block's own model. */
    private static final Preset CAPACITOR = Presets
            .statesOnly(Variants.facingUp())
            .and(b -> b.icon(d -> d.shares("hbm:block/" + b.path())).loot(Loot.self()));

    // --- Blocks ---

    public static final RegistryObject<PylonRedWire> red_pylon = REG.block("red_pylon",
            PylonRedWire::new, p -> dummyable(
                    p.requiresCorrectToolForDrops().strength(5.0F, 6.0F)
                            .sound(SoundType.WOOD).noOcclusion()))
            .transform(FOLDED).tag(BlockTag.PICKAXE);

    /**
     * This field matches red_pylon except for the metal sound, and it shares the FOLDED states and
     * the pickaxe tag.
     */
    public static final RegistryObject<PylonRedWire> red_pylon_steel = REG.block("red_pylon_steel",
            PylonRedWire::new, p -> dummyable(
                    p.requiresCorrectToolForDrops().strength(5.0F, 6.0F)
                            .sound(SoundType.METAL).noOcclusion()))
            .transform(FOLDED).tag(BlockTag.PICKAXE);

    /**
     * The four medium pylons differ only in their two constructor flags, their sound, their tool
     * tag and whether they require the right tool. The first flag is true only for the steel
     * variants and the second only for the transformer variants. Wood variants skip
     * requiresCorrectToolForDrops and are tagged for the axe.
     */
    public static final RegistryObject<PylonMedium> red_pylon_medium_wood = REG.block("red_pylon_medium_wood",
            p -> new PylonMedium(p, false, false),
            p -> dummyable(
                    p.strength(5.0F, 6.0F)
                            .sound(SoundType.WOOD).noOcclusion()))
            .transform(FOLDED).tag(BlockTag.AXE);

    /**
     * This is the wooden medium pylon with the second flag set, and it has the same properties and
     * axe tag as its plain counterpart.
     */
    public static final RegistryObject<PylonMedium> red_pylon_medium_wood_transformer = REG.block("red_pylon_medium_wood_transformer",
            p -> new PylonMedium(p, false, true),
            p -> dummyable(
                    p.strength(5.0F, 6.0F)
                            .sound(SoundType.WOOD).noOcclusion()))
            .transform(FOLDED).tag(BlockTag.AXE);

    /**
     * The steel medium pylons add requiresCorrectToolForDrops and switch to the metal sound and
     * the pickaxe tag.
     */
    public static final RegistryObject<PylonMedium> red_pylon_medium_steel = REG.block("red_pylon_medium_steel",
            p -> new PylonMedium(p, true, false),
            p -> dummyable(
                    p.requiresCorrectToolForDrops().strength(5.0F, 6.0F)
                            .sound(SoundType.METAL).noOcclusion()))
            .transform(FOLDED).tag(BlockTag.PICKAXE);

    /**
     * This is the steel medium pylon with both flags true.
     */
    public static final RegistryObject<PylonMedium> red_pylon_medium_steel_transformer = REG.block("red_pylon_medium_steel_transformer",
            p -> new PylonMedium(p, true, true),
            p -> dummyable(
                    p.requiresCorrectToolForDrops().strength(5.0F, 6.0F)
                            .sound(SoundType.METAL).noOcclusion()))
            .transform(FOLDED).tag(BlockTag.PICKAXE);

    /**
     * The large pylon reuses the common pylon properties. Its tooltip in the static block warns
     * that it requires a substation.
     */
    public static final RegistryObject<PylonLarge> red_pylon_large = REG.block("red_pylon_large",
            PylonLarge::new, p -> dummyable(
                    p.requiresCorrectToolForDrops().strength(5.0F, 6.0F)
                            .sound(SoundType.METAL).noOcclusion()))
            .transform(FOLDED).tag(BlockTag.PICKAXE);

    /**
     * The substation is registered like the pylons, with FOLDED states and the metal sound.
     */
    public static final RegistryObject<Substation> substation = REG.block("substation",
            Substation::new, p -> dummyable(
                    p.requiresCorrectToolForDrops().strength(5.0F, 6.0F)
                            .sound(SoundType.METAL).noOcclusion()))
            .transform(FOLDED).tag(BlockTag.PICKAXE);

    /**
     * Connectors use the six-direction CONNECTOR preset and are not passed through dummyable, so
     * they keep the default suffocation and view-blocking behaviour.
     */
    public static final RegistryObject<ConnectorRedWire> red_connector = REG.block("red_connector",
            ConnectorRedWire::new,
            p -> p.requiresCorrectToolForDrops().strength(5.0F, 6.0F)
                    .sound(SoundType.METAL).noOcclusion())
            .transform(CONNECTOR).tag(BlockTag.PICKAXE);

    /**
     * The super connector differs from red_connector only in its block class and, in the static
     * block, its 100m range tooltip.
     */
    public static final RegistryObject<ConnectorRedWireSuper> red_connector_super = REG.block("red_connector_super",
            ConnectorRedWireSuper::new,
            p -> p.requiresCorrectToolForDrops().strength(5.0F, 6.0F)
                    .sound(SoundType.METAL).noOcclusion())
            .transform(CONNECTOR).tag(BlockTag.PICKAXE);

    /**
     * The classic cable gets its multipart blockstate from classicCableStates through andThen. Its
     * item model shares a separate "_item" model rather than the block model.
     */
    public static final RegistryObject<BlockCableClassic> red_cable_classic = REG.block("red_cable_classic",
            BlockCableClassic::new,
            p -> p.requiresCorrectToolForDrops().strength(5.0F, 6.0F)
                    .sound(SoundType.METAL).noOcclusion())
            .andThen(ModEnergyNetBlocks::classicCableStates)
            .icon(d -> d.shares("hbm:block/red_cable_classic_item"))
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * The gauge cable takes all-facing states, and its item model shares the block model
     * "hbm:block/red_cable_gauge".
     */
    public static final RegistryObject<BlockCableGauge> red_cable_gauge = REG.block("red_cable_gauge",
            BlockCableGauge::new,
            p -> p.requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.METAL))
            .transform(Presets.statesOnly(Variants.facingAll()))
            .transform(Presets.shares("hbm:block/red_cable_gauge"))
            .loot(Loot.self()).tag(BlockTag.PICKAXE);

    /**
     * Unlike the classic cable, the paintable cable does not call noOcclusion. Its states come
     * from paintableCableStates, keyed on the overlay property.
     */
    public static final RegistryObject<BlockCablePaintable> red_cable_paintable = REG.block("red_cable_paintable",
            BlockCablePaintable::new,
            p -> p.requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.METAL))
            .andThen(ModEnergyNetBlocks::paintableCableStates)
            .icon(d -> d.shares("hbm:block/red_cable_paintable"))
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * The switch and the detector get their loot and pickaxe tag from onOff, so they need no
     * separate loot or tag calls.
     */
    public static final RegistryObject<CableSwitch> cable_switch = REG.block("cable_switch",
            CableSwitch::new,
            p -> p.requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.METAL))
            .transform(onOff("hbm:blocks/cable_switch_off", "hbm:blocks/cable_switch_on"));

    /**
     * The detector follows the same off and on texture naming as the switch.
     */
    public static final RegistryObject<CableDetector> cable_detector = REG.block("cable_detector",
            CableDetector::new,
            p -> p.requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.METAL))
            .transform(onOff("hbm:blocks/cable_detector_off", "hbm:blocks/cable_detector_on"));

    /**
     * The diode is built like the gauge cable, with all-facing states and an item model that
     * shares its block model, but it adds noOcclusion.
     */
    public static final RegistryObject<CableDiode> cable_diode = REG.block("cable_diode",
            CableDiode::new,
            p -> p.requiresCorrectToolForDrops().strength(5.0F, 6.0F)
                    .sound(SoundType.METAL).noOcclusion())
            .transform(Presets.statesOnly(Variants.facingAll()))
            .transform(Presets.shares("hbm:block/cable_diode"))
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * The network separator uses the same FOLDED preset and dummyable properties as the pylons.
     */
    public static final RegistryObject<BlockNetworkSeparator> network_separator = REG.block("network_separator",
            BlockNetworkSeparator::new, p -> dummyable(
                    p.requiresCorrectToolForDrops().strength(5.0F, 6.0F)
                            .sound(SoundType.METAL).noOcclusion()))
            .transform(FOLDED).tag(BlockTag.PICKAXE);

    /**
     * The lit texture here is "machine_detector" with no "_on" suffix, while the unlit one ends in
     * "_off".
     */
    public static final RegistryObject<PowerDetector> machine_detector = REG.block("machine_detector",
            PowerDetector::new,
            p -> p.requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.METAL))
            .transform(onOff("hbm:blocks/machine_detector_off", "hbm:blocks/machine_detector"));

    /**
     * cubeBottomTop receives the side texture twice and the "_out" texture once, then gets
     * up-facing states.
     */
    public static final RegistryObject<MachineCapacitorBus> capacitor_bus = REG.block("capacitor_bus",
            MachineCapacitorBus::new,
            p -> p.requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.METAL))
            .transform(Presets.cubeBottomTop(
                    "hbm:blocks/capacitor_bus_side",
                    "hbm:blocks/capacitor_bus_side",
                    "hbm:blocks/capacitor_bus_out")
                    .states(Variants.facingUp()))
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Copper, gold and niobium capacitors have blast resistance 10.0, while tantalium and
     * schrabidate have 6.0. All five use the same MachineCapacitor constructor with no extra
     * argument.
     */
    public static final RegistryObject<MachineCapacitor> machine_capacitor_copper = REG.block("machine_capacitor_copper",
            MachineCapacitor::new, p -> p.requiresCorrectToolForDrops()
                    .strength(5.0F, 10.0F).sound(SoundType.METAL)
                    .noOcclusion())
            .transform(CAPACITOR).tag(BlockTag.PICKAXE);

    /**
     * This capacitor has the same properties and CAPACITOR preset as the copper one.
     */
    public static final RegistryObject<MachineCapacitor> machine_capacitor_gold = REG.block("machine_capacitor_gold",
            MachineCapacitor::new, p -> p.requiresCorrectToolForDrops()
                    .strength(5.0F, 10.0F).sound(SoundType.METAL)
                    .noOcclusion())
            .transform(CAPACITOR).tag(BlockTag.PICKAXE);

    /**
     * This capacitor has the same properties and CAPACITOR preset as the copper one.
     */
    public static final RegistryObject<MachineCapacitor> machine_capacitor_niobium = REG.block("machine_capacitor_niobium",
            MachineCapacitor::new, p -> p.requiresCorrectToolForDrops()
                    .strength(5.0F, 10.0F).sound(SoundType.METAL)
                    .noOcclusion())
            .transform(CAPACITOR).tag(BlockTag.PICKAXE);

    /**
     * This capacitor's path has no "machine_" prefix, and its resistance drops to 6.0.
     */
    public static final RegistryObject<MachineCapacitor> capacitor_tantalium = REG.block("capacitor_tantalium",
            MachineCapacitor::new, p -> p.requiresCorrectToolForDrops().strength(5.0F, 6.0F)
                    .sound(SoundType.METAL).noOcclusion())
            .transform(CAPACITOR).tag(BlockTag.PICKAXE);

    /**
     * This field matches capacitor_tantalium apart from its block path.
     */
    public static final RegistryObject<MachineCapacitor> capacitor_schrabidate = REG.block("capacitor_schrabidate",
            MachineCapacitor::new, p -> p.requiresCorrectToolForDrops().strength(5.0F, 6.0F)
                    .sound(SoundType.METAL).noOcclusion())
            .transform(CAPACITOR).tag(BlockTag.PICKAXE);

    /**
     * Each battery tier differs only in the long passed to MachineBatteryTier and in its texture
     * prefix. The values run from 10,000 here to 1,000,000,000,000 for dineutronium.
     */
    public static final RegistryObject<MachineBatteryTier> machine_battery_potato = REG.block("machine_battery_potato",
            p -> new MachineBatteryTier(p, 10_000L),
            p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
            .transform(battery("battery_potato"));

    /**
     * The lithium tier passes 50,000,000.
     */
    public static final RegistryObject<MachineBatteryTier> machine_lithium_battery = REG.block("machine_lithium_battery",
            p -> new MachineBatteryTier(p, 50_000_000L),
            p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
            .transform(battery("battery_lithium"));

    /**
     * The L suffix is required here because 25,000,000,000 exceeds Integer.MAX_VALUE of
     * 2,147,483,647, and an int literal this large does not compile.
     */
    public static final RegistryObject<MachineBatteryTier> machine_schrabidium_battery = REG.block("machine_schrabidium_battery",
            p -> new MachineBatteryTier(p, 25_000_000_000L),
            p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
            .transform(battery("battery_schrabidium"));

    /**
     * The dineutronium tier passes 1,000,000,000,000, which also needs a long literal.
     */
    public static final RegistryObject<MachineBatteryTier> machine_dineutronium_battery = REG.block("machine_dineutronium_battery",
            p -> new MachineBatteryTier(p, 1_000_000_000_000L),
            p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
            .transform(battery("battery_dineutronium"));

    /**
     * The light level lambda returns 10 for every state. The loot table drops
     * "hbm:hev_battery_block", which is the item path registered in the static block, not the
     * block's own path "hev_battery", so the two names must stay in step.
     */
    public static final RegistryObject<HEVBattery> hev_battery = REG.block("hev_battery",
            HEVBattery::new, p -> p.requiresCorrectToolForDrops().strength(0.5f, 0.15F)
                    .sound(SoundType.METAL).lightLevel(s -> 10).noOcclusion())
            .transform(Presets.rendered(Variants.simple()))
            .loot(Loot.only("hbm:hev_battery_block"))
            .tag(BlockTag.PICKAXE);

    /**
     * The tesla uses the rendered simple-variant preset and drops itself.
     */
    public static final RegistryObject<MachineTesla> tesla = REG.block("tesla",
            MachineTesla::new,
            p -> p.requiresCorrectToolForDrops().strength(5.0F, 6.0F)
                    .sound(SoundType.METAL).noOcclusion())
            .transform(Presets.rendered(Variants.simple()))
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * The wiring item stacks to 1 and uses a sprite model. It is added to the materials tab at the
     * end of the static block, not through item(...).
     */
    public static final RegistryObject<ItemWiring> wiring_red_copper = REG.item("wiring_red_copper",
            ItemWiring::new, p -> p.stacksTo(1))
            .transform(Presets.sprite());

    /**
     * The core part has no condition, so it always shows. Each direction whose property is "true"
     * adds the same arm model. North is unrotated; east, south and west pass 90, 180 and 270 as
     * the second angle, and up and down pass 270 and 90 as the first.
     */
    private static void classicCableStates(Registrar.Handle<?> h) {
        // h.path() is the registered block path, so the blockstate is written under the block's
        // own name.
        States.multipart("hbm", h.path())
                .part(new Variant("hbm:block/red_cable_classic_core"))
                .part(When.of("north", "true"), new Variant("hbm:block/red_cable_classic_arm"))
                .part(When.of("east", "true"), new Variant("hbm:block/red_cable_classic_arm", 0, 90, false))
                .part(When.of("south", "true"), new Variant("hbm:block/red_cable_classic_arm", 0, 180, false))
                .part(When.of("west", "true"), new Variant("hbm:block/red_cable_classic_arm", 0, 270, false))
                .part(When.of("up", "true"), new Variant("hbm:block/red_cable_classic_arm", 270, 0, false))
                .part(When.of("down", "true"), new Variant("hbm:block/red_cable_classic_arm", 90, 0, false))
                .register();
    }

    /**
     * Two variants split on the overlay property: true selects the paintable model and false
     * selects the "_plain" model.
     */
    private static void paintableCableStates(Registrar.Handle<?> h) {
        // Each variant key must match a value of the block's overlay property, or that state is
        // left without a model.
        States.variants("hbm", h.path())
                .variant("overlay=true", new Variant("hbm:block/red_cable_paintable"))
                .variant("overlay=false", new Variant("hbm:block/red_cable_paintable_plain"))
                .register();
    }

    /** Tooltip lines taken from the battery block's persistent info for the stack. */
    private static java.util.function.Function<net.minecraft.world.item.ItemStack, java.util.List<net.minecraft.network.chat.Component>>
    batteryInfo(RegistryObject<? extends BlockMachineBattery> block) {
        // block.get() runs each time the returned function is applied to a stack, not when
        // batteryInfo is called, so the function can be built before the block object is
        // available.
        return stack -> block.get().persistentInfo(stack);
    }

    /**
     * This overload gives the item a tooltip function that returns an empty list for every stack.
     */
    private static void item(HbmTab tab, String path, RegistryObject<? extends Block> block) {
        // The nested lambda wraps that empty-list function in the supplier shape the full overload
        // expects.
        item(tab, path, block, () -> s -> java.util.List.of());
    }

    /**
     * block.get() and info.get() are called only inside the item factory, so both are resolved
     * when the item is constructed, not when this method runs.
     */
    private static void item(HbmTab tab, String path, RegistryObject<? extends Block> block,
            java.util.function.Supplier<java.util.function.Function<net.minecraft.world.item.ItemStack,
                    java.util.List<net.minecraft.network.chat.Component>>> info) {
        // Each item is an EnergyNetBlockItem holding its block and the tooltip function.
        var registered = REG.item(path,
                p -> new EnergyNetBlockItem(block.get(), p, info.get()),
                Compat::blockDescription);
        // A null tab registers the item without adding it to any tab here. This applies to the
        // diode, the capacitor bus, four of the capacitors and all four batteries.
        if (tab != null) registered.tab(tab);
    }

    static {
        // pylon(type, range) builds the two-line tooltip. For example, ("Single", "25m") serves
        // both small pylons.
        item(HbmTab.MACHINES, "red_pylon", red_pylon,
                () -> EnergyNetBlockItem.pylon("Single", "25m"));
        // The steel small pylon uses the same Single, 25m tooltip as the wooden one.
        item(HbmTab.MACHINES, "red_pylon_steel", red_pylon_steel,
                () -> EnergyNetBlockItem.pylon("Single", "25m"));
        // All four medium pylons share the Triple, 45m tooltip, whatever their flags.
        item(HbmTab.MACHINES, "red_pylon_medium_wood", red_pylon_medium_wood,
                () -> EnergyNetBlockItem.pylon("Triple", "45m"));
        item(HbmTab.MACHINES, "red_pylon_medium_wood_transformer", red_pylon_medium_wood_transformer,
                () -> EnergyNetBlockItem.pylon("Triple", "45m"));
        item(HbmTab.MACHINES, "red_pylon_medium_steel", red_pylon_medium_steel,
                () -> EnergyNetBlockItem.pylon("Triple", "45m"));
        item(HbmTab.MACHINES, "red_pylon_medium_steel_transformer", red_pylon_medium_steel_transformer,
                () -> EnergyNetBlockItem.pylon("Triple", "45m"));
        // The large pylon builds its list by hand, because it adds a third, gold warning line that
        // pylon(...) does not produce.
        item(HbmTab.MACHINES, "red_pylon_large", red_pylon_large,
                () -> stack -> java.util.List.of(
                        EnergyNetBlockItem.pair("Connection Type: ", "Quadruple"),
                        EnergyNetBlockItem.pair("Connection Range: ", "100m"),
                        EnergyNetBlockItem.gold("This pylon requires a substation!")));
        // The substation shows Quadruple like the large pylon, but with a 20m range.
        item(HbmTab.MACHINES, "substation", substation,
                () -> EnergyNetBlockItem.pylon("Quadruple", "20m"));
        // The two connectors differ only in range, 10m and 100m.
        item(HbmTab.MACHINES, "red_connector", red_connector,
                () -> EnergyNetBlockItem.pylon("Single", "10m"));
        item(HbmTab.MACHINES, "red_connector_super", red_connector_super,
                () -> EnergyNetBlockItem.pylon("Single", "100m"));

        // The cables, switch and detector use the no-tooltip overload and appear in the machines
        // tab.
        item(HbmTab.MACHINES, "red_cable_classic", red_cable_classic);
        item(HbmTab.MACHINES, "red_cable_gauge", red_cable_gauge);
        item(HbmTab.MACHINES, "red_cable_paintable", red_cable_paintable);

        item(HbmTab.MACHINES, "cable_switch", cable_switch);
        item(HbmTab.MACHINES, "cable_detector", cable_detector);

        // The diode gets a tooltip line but no tab.
        item(null, "cable_diode", cable_diode,
                () -> s -> java.util.List.of(
                        EnergyNetBlockItem.gold("Limits throughput and restricts flow direction")));

        // The separator and the detector appear in the machines tab with no tooltip.
        item(HbmTab.MACHINES, "network_separator", network_separator);
        item(HbmTab.MACHINES, "machine_detector", machine_detector);
        // The capacitor bus is registered without a tab.
        item(null, "capacitor_bus", capacitor_bus);

        // Only the copper capacitor is placed in a tab, and the other four get none.
        item(HbmTab.MACHINES, "machine_capacitor_copper", machine_capacitor_copper);
        item(null, "machine_capacitor_gold", machine_capacitor_gold);
        item(null, "machine_capacitor_niobium", machine_capacitor_niobium);
        item(null, "capacitor_tantalium", capacitor_tantalium);
        item(null, "capacitor_schrabidate", capacitor_schrabidate);

        // Battery tooltips come from batteryInfo, which reads persistentInfo for each stack. None
        // of the batteries is given a tab.
        item(null, "machine_battery_potato", machine_battery_potato,
                () -> batteryInfo(machine_battery_potato));
        item(null, "machine_lithium_battery", machine_lithium_battery,
                () -> batteryInfo(machine_lithium_battery));
        item(null, "machine_schrabidium_battery", machine_schrabidium_battery,
                () -> batteryInfo(machine_schrabidium_battery));
        item(null, "machine_dineutronium_battery", machine_dineutronium_battery,
                () -> batteryInfo(machine_dineutronium_battery));

        // The item path "hev_battery_block" differs from the block path "hev_battery", and the HEV
        // battery's loot table refers to this item path.
        item(HbmTab.MACHINES, "hev_battery_block", hev_battery);
        // The tesla goes into the blocks tab rather than the machines tab.
        item(HbmTab.BLOCKS, "tesla", tesla);

        // The wiring item is a plain item rather than a block item, so it is added to a tab
        // directly through ModTabs.
        ModTabs.addTo(HbmTab.MATERIALS, wiring_red_copper);
    }

    /**
     * The body is empty because calling this method only needs to load the class, which runs every
     * field initializer and the static block in order.
     */
    public static void init() {
    }
}
