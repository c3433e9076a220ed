/*
 * Declares the energy network's block entity types and queues each in a single DeferredRegister
 * for the block entity type registry under the "hbm" namespace, going through the Reg helper. Each
 * entry pairs a constructor reference with the blocks allowed to host it, so several blocks can
 * share one type. Entries needing per-tick work are built with serverTicking and a static
 * serverTick reference, the rest with plain type. Block lookups run inside suppliers, so they wait
 * until a supplier is called instead of running when the class loads. Static fields initialise top
 * to bottom, which is why the register and REG come first.
 */
package com.selnera.tileentity;

import com.selnera.blocks.ModEnergyNetBlocks;
import com.selnera.registration.Reg;
import com.selnera.tileentity.machine.TileEntityBatteryTier;
import com.selnera.tileentity.machine.TileEntityMachineBattery;
import com.selnera.tileentity.machine.TileEntityMachineDetector;
import com.selnera.tileentity.machine.TileEntityTesla;
import com.selnera.tileentity.network.TileEntityCableClassic;
import com.selnera.tileentity.network.TileEntityCableGauge;
import com.selnera.tileentity.network.TileEntityCablePaintable;
import com.selnera.tileentity.network.TileEntityCableSwitch;
import com.selnera.tileentity.network.TileEntityConnector;
import com.selnera.tileentity.network.TileEntityConnectorSuper;
import com.selnera.tileentity.network.TileEntityDiode;
import com.selnera.tileentity.network.TileEntityHEVBattery;
import com.selnera.tileentity.network.TileEntityNetworkSeparator;
import com.selnera.tileentity.network.TileEntityPylon;
import com.selnera.tileentity.network.TileEntityPylonLarge;
import com.selnera.tileentity.network.TileEntityPylonMedium;
import com.selnera.tileentity.network.TileEntitySubstation;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Block entity types for the energy network: pylons, connectors, cables, cable modifiers, batteries and the Tesla coil.
 */
public final class ModEnergyNetBlockEntities {

    /**
     * Holds only static fields, so the private constructor blocks instances.
     */
    private ModEnergyNetBlockEntities() {
    }

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");
    /**
     * Java rejects reading a later static field by simple name in an initializer, so this line
     * must stay below BLOCK_ENTITIES and above every entry, each of which calls REG.
     */
    private static final Reg REG = Reg.of(BLOCK_ENTITIES);

    /**
     * Both blocks listed map to this one type, so a TileEntityPylon may sit in either the plain or
     * the steel pylon.
     */
    public static final RegistryObject<BlockEntityType<TileEntityPylon>> PYLON =
            REG.blockEntity("red_pylon", () -> BlockEntities.type(TileEntityPylon::new, (Block) ModEnergyNetBlocks.red_pylon.get(), (Block) ModEnergyNetBlocks.red_pylon_steel.get())); // red_pylon + steel variant
    /**
     * Wood and steel, each with and without a transformer, all share TileEntityPylonMedium, so the
     * type alone does not tell them apart.
     */
    public static final RegistryObject<BlockEntityType<TileEntityPylonMedium>> PYLON_MEDIUM =
            REG.blockEntity("red_pylon_medium", () -> BlockEntities.type(TileEntityPylonMedium::new,
                    (Block) ModEnergyNetBlocks.red_pylon_medium_wood.get(), (Block) ModEnergyNetBlocks.red_pylon_medium_wood_transformer.get(), // 4 medium-pylon variants
                    (Block) ModEnergyNetBlocks.red_pylon_medium_steel.get(), (Block) ModEnergyNetBlocks.red_pylon_medium_steel_transformer.get()));
    public static final RegistryObject<BlockEntityType<TileEntityPylonLarge>> PYLON_LARGE =
            REG.blockEntity("red_pylon_large", () -> BlockEntities.type(TileEntityPylonLarge::new, (Block) ModEnergyNetBlocks.red_pylon_large.get()));
    public static final RegistryObject<BlockEntityType<TileEntitySubstation>> SUBSTATION =
            REG.blockEntity("substation", () -> BlockEntities.type(TileEntitySubstation::new, (Block) ModEnergyNetBlocks.substation.get()));
    /**
     * Built with type, so no tick callback is supplied for the connector here; the same holds for
     * the cables and pylons around it.
     */
    public static final RegistryObject<BlockEntityType<TileEntityConnector>> CONNECTOR =
            REG.blockEntity("red_connector", () -> BlockEntities.type(TileEntityConnector::new, (Block) ModEnergyNetBlocks.red_connector.get()));
    public static final RegistryObject<BlockEntityType<TileEntityConnectorSuper>> CONNECTOR_SUPER =
            REG.blockEntity("red_connector_super", () -> BlockEntities.type(TileEntityConnectorSuper::new, (Block) ModEnergyNetBlocks.red_connector_super.get()));
    public static final RegistryObject<BlockEntityType<TileEntityCableClassic>> RED_CABLE_CLASSIC =
            REG.blockEntity("red_cable_classic", () -> BlockEntities.type(TileEntityCableClassic::new, (Block) ModEnergyNetBlocks.red_cable_classic.get()));
    public static final RegistryObject<BlockEntityType<TileEntityCablePaintable>> RED_CABLE_PAINTABLE =
            REG.blockEntity("red_cable_paintable", () -> BlockEntities.type(TileEntityCablePaintable::new, (Block) ModEnergyNetBlocks.red_cable_paintable.get()));
    /**
     * serverTicking takes the factory, then the static tick method, then the hosting blocks; only
     * a server callback is passed, in contrast with a ticking type that also takes a client one.
     */
    public static final RegistryObject<BlockEntityType<TileEntityCableGauge>> CABLE_GAUGE =
            REG.blockEntity("red_cable_gauge", () -> BlockEntities.serverTicking(TileEntityCableGauge::new,
                    TileEntityCableGauge::serverTick,
                    (Block) ModEnergyNetBlocks.red_cable_gauge.get()));
    /**
     * Because switch and detector blocks share a type, code that needs to tell them apart must
     * look at the block, not the block entity type.
     */
    public static final RegistryObject<BlockEntityType<TileEntityCableSwitch>> CABLE_SWITCH =
            REG.blockEntity("cable_switch", () -> BlockEntities.type(TileEntityCableSwitch::new,
                    (Block) ModEnergyNetBlocks.cable_switch.get(), (Block) ModEnergyNetBlocks.cable_detector.get())); // switch + detector share the tile
    public static final RegistryObject<BlockEntityType<TileEntityDiode>> CABLE_DIODE =
            REG.blockEntity("cable_diode", () -> BlockEntities.serverTicking(TileEntityDiode::new,
                    TileEntityDiode::serverTick,
                    (Block) ModEnergyNetBlocks.cable_diode.get()));
    /**
     * Like the gauge and the diode, the separator is given a server tick and nothing for the
     * client.
     */
    public static final RegistryObject<BlockEntityType<TileEntityNetworkSeparator>> NETWORK_SEPARATOR =
            REG.blockEntity("network_separator", () -> BlockEntities.serverTicking(TileEntityNetworkSeparator::new,
                    TileEntityNetworkSeparator::serverTick,
                    (Block) ModEnergyNetBlocks.network_separator.get()));
    /**
     * machine_detector comes from the block class and is a separate block from cable_detector,
     * which uses the switch type above.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineDetector>> MACHINE_DETECTOR =
            REG.blockEntity("machine_detector", () -> BlockEntities.serverTicking(TileEntityMachineDetector::new,
                    TileEntityMachineDetector::serverTick,
                    (Block) ModEnergyNetBlocks.machine_detector.get()));

    /** One {@link TileEntityBatteryTier} backs all four battery variants and ticks through {@link TileEntityMachineBattery}. */
    public static final RegistryObject<BlockEntityType<TileEntityBatteryTier>> BATTERY_TIER =
            REG.blockEntity("machine_battery_tier", () -> BlockEntities.serverTicking(TileEntityBatteryTier::new,
                    TileEntityMachineBattery::serverTick,
                    (Block) ModEnergyNetBlocks.machine_battery_potato.get(), (Block) ModEnergyNetBlocks.machine_lithium_battery.get(),
                    (Block) ModEnergyNetBlocks.machine_schrabidium_battery.get(), (Block) ModEnergyNetBlocks.machine_dineutronium_battery.get()));

    /**
     * Unlike the four tier batteries, whose tick reference comes from TileEntityMachineBattery
     * rather than their own class, the HEV battery is built with plain type and gets no tick
     * callback here.
     */
    public static final RegistryObject<BlockEntityType<TileEntityHEVBattery>> HEV_BATTERY =
            REG.blockEntity("hev_battery", () -> BlockEntities.type(TileEntityHEVBattery::new, (Block) ModEnergyNetBlocks.hev_battery.get()));
    /**
     * Server-ticked like the other machines, with a single hosting block.
     */
    public static final RegistryObject<BlockEntityType<TileEntityTesla>> TESLA =
            REG.blockEntity("tesla", () -> BlockEntities.serverTicking(TileEntityTesla::new,
                    TileEntityTesla::serverTick,
                    (Block) ModEnergyNetBlocks.tesla.get()));

    /** Only here so the class gets loaded. */
    public static void init() {
    }
}
