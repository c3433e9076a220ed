package com.selnera;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds block and block-item registrations under the "hbm" namespace. Every block field is built
 * by simpleMachine, and every item field wraps the block declared just above it. Static fields
 * initialise in source order, so each item line must stay below the block it refers to.
 */
public final class HbmMachines {

    /**
     * Declared first on purpose. The item fields below call ITEMS while the class is being
     * initialised, so if this field moved further down it would still be null when those calls
     * run. Entries resolve only once this register is attached to the mod event bus.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("hbm");

    /**
     * Each item is registered under the same path as its block, so "hbm:crane_inserter" names
     * both. Keep the two strings identical when renaming, or the block and its item end up with
     * different ids. Registering the same path twice in one register throws when the class loads.
     */
    public static final DeferredBlock<Block> PORT_CRANE_INSERTER = simpleMachine("crane_inserter");
    /**
     * registerSimpleBlockItem holds a deferred reference to the block. The block is not resolved
     * here, only when the registry fires.
     */
    public static final DeferredItem<BlockItem> PORT_CRANE_INSERTER_ITEM =
            ITEMS.registerSimpleBlockItem("crane_inserter", PORT_CRANE_INSERTER);
    public static final DeferredBlock<Block> PORT_CRANE_GRABBER = simpleMachine("crane_grabber");
    public static final DeferredItem<BlockItem> PORT_CRANE_GRABBER_ITEM =
            ITEMS.registerSimpleBlockItem("crane_grabber", PORT_CRANE_GRABBER);
    public static final DeferredBlock<Block> PORT_CRANE_ROUTER = simpleMachine("crane_router");
    public static final DeferredItem<BlockItem> PORT_CRANE_ROUTER_ITEM =
            ITEMS.registerSimpleBlockItem("crane_router", PORT_CRANE_ROUTER);
    public static final DeferredBlock<Block> PORT_CRANE_BOXER = simpleMachine("crane_boxer");
    public static final DeferredItem<BlockItem> PORT_CRANE_BOXER_ITEM =
            ITEMS.registerSimpleBlockItem("crane_boxer", PORT_CRANE_BOXER);
    public static final DeferredBlock<Block> PORT_CRANE_UNBOXER = simpleMachine("crane_unboxer");
    public static final DeferredItem<BlockItem> PORT_CRANE_UNBOXER_ITEM =
            ITEMS.registerSimpleBlockItem("crane_unboxer", PORT_CRANE_UNBOXER);
    public static final DeferredBlock<Block> PORT_CRANE_SPLITTER = simpleMachine("crane_splitter");
    public static final DeferredItem<BlockItem> PORT_CRANE_SPLITTER_ITEM =
            ITEMS.registerSimpleBlockItem("crane_splitter", PORT_CRANE_SPLITTER);
    public static final DeferredBlock<Block> PORT_CRANE_PARTITIONER = simpleMachine("crane_partitioner");
    public static final DeferredItem<BlockItem> PORT_CRANE_PARTITIONER_ITEM =
            ITEMS.registerSimpleBlockItem("crane_partitioner", PORT_CRANE_PARTITIONER);

    /**
     * The fan is kept separate from the crane group, but it is registered the same way, as a block
     * plus a matching item.
     */
    public static final DeferredBlock<Block> PORT_FAN = simpleMachine("fan");
    public static final DeferredItem<BlockItem> PORT_FAN_ITEM =
            ITEMS.registerSimpleBlockItem("fan", PORT_FAN);

    /**
     * Drone blocks follow. Each registry path is also the id that saved worlds store, so renaming
     * one orphans blocks that are already placed.
     */
    public static final DeferredBlock<Block> PORT_DRONE_WAYPOINT = simpleMachine("drone_waypoint");
    public static final DeferredItem<BlockItem> PORT_DRONE_WAYPOINT_ITEM =
            ITEMS.registerSimpleBlockItem("drone_waypoint", PORT_DRONE_WAYPOINT);
    public static final DeferredBlock<Block> PORT_DRONE_CRATE = simpleMachine("drone_crate");
    public static final DeferredItem<BlockItem> PORT_DRONE_CRATE_ITEM =
            ITEMS.registerSimpleBlockItem("drone_crate", PORT_DRONE_CRATE);
    public static final DeferredBlock<Block> PORT_DRONE_WAYPOINT_REQUEST = simpleMachine("drone_waypoint_request");
    public static final DeferredItem<BlockItem> PORT_DRONE_WAYPOINT_REQUEST_ITEM =
            ITEMS.registerSimpleBlockItem("drone_waypoint_request", PORT_DRONE_WAYPOINT_REQUEST);
    public static final DeferredBlock<Block> PORT_DRONE_DOCK = simpleMachine("drone_dock");
    public static final DeferredItem<BlockItem> PORT_DRONE_DOCK_ITEM =
            ITEMS.registerSimpleBlockItem("drone_dock", PORT_DRONE_DOCK);
    public static final DeferredBlock<Block> PORT_DRONE_CRATE_PROVIDER = simpleMachine("drone_crate_provider");
    public static final DeferredItem<BlockItem> PORT_DRONE_CRATE_PROVIDER_ITEM =
            ITEMS.registerSimpleBlockItem("drone_crate_provider", PORT_DRONE_CRATE_PROVIDER);
    public static final DeferredBlock<Block> PORT_DRONE_CRATE_REQUESTER = simpleMachine("drone_crate_requester");
    public static final DeferredItem<BlockItem> PORT_DRONE_CRATE_REQUESTER_ITEM =
            ITEMS.registerSimpleBlockItem("drone_crate_requester", PORT_DRONE_CRATE_REQUESTER);
    /**
     * The plain and paintable tube variants are two separate registry entries with separate items.
     */
    public static final DeferredBlock<Block> PORT_PNEUMATIC_TUBE = simpleMachine("pneumatic_tube");
    public static final DeferredItem<BlockItem> PORT_PNEUMATIC_TUBE_ITEM =
            ITEMS.registerSimpleBlockItem("pneumatic_tube", PORT_PNEUMATIC_TUBE);
    public static final DeferredBlock<Block> PORT_PNEUMATIC_TUBE_PAINTABLE = simpleMachine("pneumatic_tube_paintable");
    public static final DeferredItem<BlockItem> PORT_PNEUMATIC_TUBE_PAINTABLE_ITEM =
            ITEMS.registerSimpleBlockItem("pneumatic_tube_paintable", PORT_PNEUMATIC_TUBE_PAINTABLE);
    public static final DeferredBlock<Block> PORT_PNEUMATIC_STORAGE_ACCESS = simpleMachine("pneumatic_storage_access");
    public static final DeferredItem<BlockItem> PORT_PNEUMATIC_STORAGE_ACCESS_ITEM =
            ITEMS.registerSimpleBlockItem("pneumatic_storage_access", PORT_PNEUMATIC_STORAGE_ACCESS);
    public static final DeferredBlock<Block> PORT_PNEUMATIC_STORAGE_CLUTTER = simpleMachine("pneumatic_storage_clutter");
    public static final DeferredItem<BlockItem> PORT_PNEUMATIC_STORAGE_CLUTTER_ITEM =
            ITEMS.registerSimpleBlockItem("pneumatic_storage_clutter", PORT_PNEUMATIC_STORAGE_CLUTTER);
    public static final DeferredBlock<Block> PORT_PNEUMATIC_STORAGE_MONO = simpleMachine("pneumatic_storage_mono");
    public static final DeferredItem<BlockItem> PORT_PNEUMATIC_STORAGE_MONO_ITEM =
            ITEMS.registerSimpleBlockItem("pneumatic_storage_mono", PORT_PNEUMATIC_STORAGE_MONO);
    public static final DeferredBlock<Block> PORT_PNEUMATIC_STORAGE_IMPORTER = simpleMachine("pneumatic_storage_importer");
    public static final DeferredItem<BlockItem> PORT_PNEUMATIC_STORAGE_IMPORTER_ITEM =
            ITEMS.registerSimpleBlockItem("pneumatic_storage_importer", PORT_PNEUMATIC_STORAGE_IMPORTER);
    public static final DeferredBlock<Block> PORT_PNEUMATIC_STORAGE_EXPORTER = simpleMachine("pneumatic_storage_exporter");
    public static final DeferredItem<BlockItem> PORT_PNEUMATIC_STORAGE_EXPORTER_ITEM =
            ITEMS.registerSimpleBlockItem("pneumatic_storage_exporter", PORT_PNEUMATIC_STORAGE_EXPORTER);
    /**
     * Barrel tiers are independent entries. Nothing here ties them together, so any ordering or
     * tiering between them lives outside this class.
     */
    public static final DeferredBlock<Block> PORT_BARREL_PLASTIC = simpleMachine("barrel_plastic");
    public static final DeferredItem<BlockItem> PORT_BARREL_PLASTIC_ITEM =
            ITEMS.registerSimpleBlockItem("barrel_plastic", PORT_BARREL_PLASTIC);
    public static final DeferredBlock<Block> PORT_BARREL_STEEL = simpleMachine("barrel_steel");
    public static final DeferredItem<BlockItem> PORT_BARREL_STEEL_ITEM =
            ITEMS.registerSimpleBlockItem("barrel_steel", PORT_BARREL_STEEL);
    public static final DeferredBlock<Block> PORT_BARREL_TCALLOY = simpleMachine("barrel_tcalloy");
    public static final DeferredItem<BlockItem> PORT_BARREL_TCALLOY_ITEM =
            ITEMS.registerSimpleBlockItem("barrel_tcalloy", PORT_BARREL_TCALLOY);
    public static final DeferredBlock<Block> PORT_BARREL_ANTIMATTER = simpleMachine("barrel_antimatter");
    public static final DeferredItem<BlockItem> PORT_BARREL_ANTIMATTER_ITEM =
            ITEMS.registerSimpleBlockItem("barrel_antimatter", PORT_BARREL_ANTIMATTER);
    public static final DeferredBlock<Block> PORT_MACHINE_TRANSFORMER = simpleMachine("machine_transformer");
    public static final DeferredItem<BlockItem> PORT_MACHINE_TRANSFORMER_ITEM =
            ITEMS.registerSimpleBlockItem("machine_transformer", PORT_MACHINE_TRANSFORMER);
    public static final DeferredBlock<Block> PORT_SOLAR_MIRROR = simpleMachine("solar_mirror");
    public static final DeferredItem<BlockItem> PORT_SOLAR_MIRROR_ITEM =
            ITEMS.registerSimpleBlockItem("solar_mirror", PORT_SOLAR_MIRROR);
    /**
     * The struct_* cores are registered like ordinary machines, with a placeable item each.
     */
    public static final DeferredBlock<Block> PORT_STRUCT_TORUS_CORE = simpleMachine("struct_torus_core");
    public static final DeferredItem<BlockItem> PORT_STRUCT_TORUS_CORE_ITEM =
            ITEMS.registerSimpleBlockItem("struct_torus_core", PORT_STRUCT_TORUS_CORE);
    public static final DeferredBlock<Block> PORT_STRUCT_WATZ_CORE = simpleMachine("struct_watz_core");
    public static final DeferredItem<BlockItem> PORT_STRUCT_WATZ_CORE_ITEM =
            ITEMS.registerSimpleBlockItem("struct_watz_core", PORT_STRUCT_WATZ_CORE);
    public static final DeferredBlock<Block> PORT_STRUCT_ICF_CORE = simpleMachine("struct_icf_core");
    public static final DeferredItem<BlockItem> PORT_STRUCT_ICF_CORE_ITEM =
            ITEMS.registerSimpleBlockItem("struct_icf_core", PORT_STRUCT_ICF_CORE);

    /**
     * Pile and pwr_* parts follow. Each part is its own block id with its own item.
     */
    public static final DeferredBlock<Block> PORT_PILE_BRICK = simpleMachine("pile_brick");
    public static final DeferredItem<BlockItem> PORT_PILE_BRICK_ITEM =
            ITEMS.registerSimpleBlockItem("pile_brick", PORT_PILE_BRICK);
    public static final DeferredBlock<Block> PORT_PILE_DEVICE = simpleMachine("pile_device");
    public static final DeferredItem<BlockItem> PORT_PILE_DEVICE_ITEM =
            ITEMS.registerSimpleBlockItem("pile_device", PORT_PILE_DEVICE);
    public static final DeferredBlock<Block> PORT_PILE_BLOCK = simpleMachine("pile_block");
    public static final DeferredItem<BlockItem> PORT_PILE_BLOCK_ITEM =
            ITEMS.registerSimpleBlockItem("pile_block", PORT_PILE_BLOCK);
    public static final DeferredBlock<Block> PORT_PWR_FUEL = simpleMachine("pwr_fuel");
    public static final DeferredItem<BlockItem> PORT_PWR_FUEL_ITEM =
            ITEMS.registerSimpleBlockItem("pwr_fuel", PORT_PWR_FUEL);
    public static final DeferredBlock<Block> PORT_PWR_CONTROL = simpleMachine("pwr_control");
    public static final DeferredItem<BlockItem> PORT_PWR_CONTROL_ITEM =
            ITEMS.registerSimpleBlockItem("pwr_control", PORT_PWR_CONTROL);
    public static final DeferredBlock<Block> PORT_PWR_CHANNEL = simpleMachine("pwr_channel");
    public static final DeferredItem<BlockItem> PORT_PWR_CHANNEL_ITEM =
            ITEMS.registerSimpleBlockItem("pwr_channel", PORT_PWR_CHANNEL);
    public static final DeferredBlock<Block> PORT_PWR_HEATEX = simpleMachine("pwr_heatex");
    public static final DeferredItem<BlockItem> PORT_PWR_HEATEX_ITEM =
            ITEMS.registerSimpleBlockItem("pwr_heatex", PORT_PWR_HEATEX);
    public static final DeferredBlock<Block> PORT_PWR_HEATSINK = simpleMachine("pwr_heatsink");
    public static final DeferredItem<BlockItem> PORT_PWR_HEATSINK_ITEM =
            ITEMS.registerSimpleBlockItem("pwr_heatsink", PORT_PWR_HEATSINK);
    public static final DeferredBlock<Block> PORT_PWR_NEUTRON_SOURCE = simpleMachine("pwr_neutron_source");
    public static final DeferredItem<BlockItem> PORT_PWR_NEUTRON_SOURCE_ITEM =
            ITEMS.registerSimpleBlockItem("pwr_neutron_source", PORT_PWR_NEUTRON_SOURCE);
    public static final DeferredBlock<Block> PORT_PWR_REFLECTOR = simpleMachine("pwr_reflector");
    public static final DeferredItem<BlockItem> PORT_PWR_REFLECTOR_ITEM =
            ITEMS.registerSimpleBlockItem("pwr_reflector", PORT_PWR_REFLECTOR);
    public static final DeferredBlock<Block> PORT_PWR_CASING = simpleMachine("pwr_casing");
    public static final DeferredItem<BlockItem> PORT_PWR_CASING_ITEM =
            ITEMS.registerSimpleBlockItem("pwr_casing", PORT_PWR_CASING);
    public static final DeferredBlock<Block> PORT_PWR_PORT = simpleMachine("pwr_port");
    public static final DeferredItem<BlockItem> PORT_PWR_PORT_ITEM =
            ITEMS.registerSimpleBlockItem("pwr_port", PORT_PWR_PORT);
    public static final DeferredBlock<Block> PORT_PWR_CONTROLLER = simpleMachine("pwr_controller");
    public static final DeferredItem<BlockItem> PORT_PWR_CONTROLLER_ITEM =
            ITEMS.registerSimpleBlockItem("pwr_controller", PORT_PWR_CONTROLLER);
    /**
     * Fusion parts follow. The creative klystron further down gets a normal item like every other
     * entry.
     */
    public static final DeferredBlock<Block> PORT_FUSION_COMPONENT = simpleMachine("fusion_component");
    public static final DeferredItem<BlockItem> PORT_FUSION_COMPONENT_ITEM =
            ITEMS.registerSimpleBlockItem("fusion_component", PORT_FUSION_COMPONENT);

    /**
     * Indentation differs here, but the registration is the same as every other pair.
     */
    public static final DeferredBlock<Block> PORT_FUSION_TORUS = simpleMachine("fusion_torus");
    public static final DeferredItem<BlockItem> PORT_FUSION_TORUS_ITEM =
        ITEMS.registerSimpleBlockItem("fusion_torus", PORT_FUSION_TORUS);
    public static final DeferredBlock<Block> PORT_FUSION_KLYSTRON = simpleMachine("fusion_klystron");
    public static final DeferredItem<BlockItem> PORT_FUSION_KLYSTRON_ITEM =
            ITEMS.registerSimpleBlockItem("fusion_klystron", PORT_FUSION_KLYSTRON);
    public static final DeferredBlock<Block> PORT_FUSION_KLYSTRON_CREATIVE = simpleMachine("fusion_klystron_creative");
    public static final DeferredItem<BlockItem> PORT_FUSION_KLYSTRON_CREATIVE_ITEM =
            ITEMS.registerSimpleBlockItem("fusion_klystron_creative", PORT_FUSION_KLYSTRON_CREATIVE);
    public static final DeferredBlock<Block> PORT_FUSION_BREEDER = simpleMachine("fusion_breeder");
    public static final DeferredItem<BlockItem> PORT_FUSION_BREEDER_ITEM =
            ITEMS.registerSimpleBlockItem("fusion_breeder", PORT_FUSION_BREEDER);
    public static final DeferredBlock<Block> PORT_FUSION_COLLECTOR = simpleMachine("fusion_collector");
    public static final DeferredItem<BlockItem> PORT_FUSION_COLLECTOR_ITEM =
            ITEMS.registerSimpleBlockItem("fusion_collector", PORT_FUSION_COLLECTOR);
    public static final DeferredBlock<Block> PORT_FUSION_BOILER = simpleMachine("fusion_boiler");
    public static final DeferredItem<BlockItem> PORT_FUSION_BOILER_ITEM =
            ITEMS.registerSimpleBlockItem("fusion_boiler", PORT_FUSION_BOILER);
    public static final DeferredBlock<Block> PORT_FUSION_MHDT = simpleMachine("fusion_mhdt");
    public static final DeferredItem<BlockItem> PORT_FUSION_MHDT_ITEM =
            ITEMS.registerSimpleBlockItem("fusion_mhdt", PORT_FUSION_MHDT);
    public static final DeferredBlock<Block> PORT_FUSION_COUPLER = simpleMachine("fusion_coupler");
    public static final DeferredItem<BlockItem> PORT_FUSION_COUPLER_ITEM =
            ITEMS.registerSimpleBlockItem("fusion_coupler", PORT_FUSION_COUPLER);

    /**
     * The plasma forge and the icf entries follow the same block-then-item pattern.
     */
    public static final DeferredBlock<Block> PORT_FUSION_PLASMA_FORGE = simpleMachine("fusion_plasma_forge");
    public static final DeferredItem<BlockItem> PORT_FUSION_PLASMA_FORGE_ITEM =
            ITEMS.registerSimpleBlockItem("fusion_plasma_forge", PORT_FUSION_PLASMA_FORGE);
    public static final DeferredBlock<Block> PORT_MACHINE_ICF_PRESS = simpleMachine("machine_icf_press");
    public static final DeferredItem<BlockItem> PORT_MACHINE_ICF_PRESS_ITEM =
            ITEMS.registerSimpleBlockItem("machine_icf_press", PORT_MACHINE_ICF_PRESS);
    public static final DeferredBlock<Block> PORT_ICF = simpleMachine("icf");
    public static final DeferredItem<BlockItem> PORT_ICF_ITEM =
            ITEMS.registerSimpleBlockItem("icf", PORT_ICF);
    public static final DeferredBlock<Block> PORT_ICF_COMPONENT = simpleMachine("icf_component");
    public static final DeferredItem<BlockItem> PORT_ICF_COMPONENT_ITEM =
            ITEMS.registerSimpleBlockItem("icf_component", PORT_ICF_COMPONENT);
    /**
     * This block has no matching item field, so the class registers no BlockItem under
     * "icf_controller".
     */
    public static final DeferredBlock<Block> PORT_ICF_CONTROLLER = simpleMachine("icf_controller");

}
