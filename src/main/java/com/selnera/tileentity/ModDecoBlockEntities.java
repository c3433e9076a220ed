/*
 * Registers five block entity types for decorative and lighting blocks into a deferred register
 * under the namespace hbm. One non-ticking type is shared by eighteen model blocks. The
 * floodlight, the beam, the lamp and the lantern each get a server-only type that calls the
 * entity's own serverTick. Two of the entity classes are nested inside their block classes and are
 * named as Outer.Inner.
 */
package com.selnera.tileentity;

import com.selnera.blocks.ModDecoContent;
import com.selnera.blocks.machine.DemonLamp;
import com.selnera.blocks.machine.FloodlightBeam;
import com.selnera.registration.Reg;
import com.selnera.tileentity.deco.TileEntityDecoModel;
import com.selnera.tileentity.deco.TileEntityLantern;
import com.selnera.tileentity.machine.TileEntityFloodlight;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Block entities for the generic deco blocks, floodlights and lamps.
 */
public final class ModDecoBlockEntities {

    /**
     * The constructor is private so this static holder is never instantiated.
     */
    private ModDecoBlockEntities() {
    }

    /**
     * This is its own register, built with the same registry key and namespace as the other block
     * entity holders in this package.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

    /**
     * REG is declared after BLOCK_ENTITIES because static fields initialize in source order and
     * this helper is created from that register.
     */
    private static final Reg REG = Reg.of(BLOCK_ENTITIES);

    /**
     * One BE type shared across the deco model blocks: {@code spotlight_*},
     * {@code steel_poles}, {@code pole_*}, {@code tape_recorder}, {@code deco_toaster_*},
     * {@code deco_crt_*} and {@code deco_computer_ibm_300pl}. The BE never ticks.
     */
    public static final RegistryObject<BlockEntityType<TileEntityDecoModel>> DECO_MODEL =
            REG.blockEntity("deco_model", () ->
                    BlockEntities.type(TileEntityDecoModel::new,
                            ModDecoContent.spotlight_incandescent.get(),
                            ModDecoContent.spotlight_incandescent_off.get(),
                            ModDecoContent.spotlight_fluoro.get(),
                            ModDecoContent.spotlight_fluoro_off.get(),
                            ModDecoContent.spotlight_halogen.get(),
                            ModDecoContent.spotlight_halogen_off.get(),
                            ModDecoContent.steel_poles.get(),
                            ModDecoContent.pole_top.get(),
                            ModDecoContent.pole_satellite_receiver.get(),
                            ModDecoContent.tape_recorder.get(),
                            ModDecoContent.deco_toaster_iron.get(),
                            ModDecoContent.deco_toaster_steel.get(),
                            ModDecoContent.deco_toaster_wood.get(),
                            ModDecoContent.deco_crt_clean.get(),
                            ModDecoContent.deco_crt_broken.get(),
                            ModDecoContent.deco_crt_blinking.get(),
                            ModDecoContent.deco_crt_bsod.get(),
                            ModDecoContent.deco_computer_ibm_300pl.get()));

    /**
     * The block is fetched with get inside the supplier, so the floodlight block must already be
     * registered when the supplier runs; the tick lambda drops level, pos and state.
     */
    public static final RegistryObject<BlockEntityType<TileEntityFloodlight>> FLOODLIGHT =
            REG.blockEntity("floodlight", () ->
                    BlockEntities.serverTicking(TileEntityFloodlight::new,
                            (level, pos, state, be) -> be.serverTick(),
                            ModDecoContent.floodlight.get()));

    /**
     * The entity class is nested in the FloodlightBeam block class, and this type is bound only to
     * the floodlight_beam block.
     */
    public static final RegistryObject<BlockEntityType<FloodlightBeam.TileEntityFloodlightBeam>> FLOODLIGHT_BEAM =
            REG.blockEntity("floodlight_beam", () ->
                    BlockEntities.serverTicking(FloodlightBeam.TileEntityFloodlightBeam::new,
                            (level, pos, state, be) -> be.serverTick(),
                            ModDecoContent.floodlight_beam.get()));

    /**
     * The registry name lamp_demon reverses the word order of the field name DEMON_LAMP; the block
     * lookup uses ModDecoContent.lamp_demon.
     */
    public static final RegistryObject<BlockEntityType<DemonLamp.TileEntityDemonLamp>> DEMON_LAMP =
            REG.blockEntity("lamp_demon", () ->
                    BlockEntities.serverTicking(DemonLamp.TileEntityDemonLamp::new,
                            (level, pos, state, be) -> be.serverTick(),
                            ModDecoContent.lamp_demon.get()));

    /**
     * Like the other lights in this file, the lantern ticks only on the server and is given no
     * client callback.
     */
    public static final RegistryObject<BlockEntityType<TileEntityLantern>> LANTERN =
            REG.blockEntity("lantern", () ->
                    BlockEntities.serverTicking(TileEntityLantern::new,
                            (level, pos, state, be) -> be.serverTick(),
                            ModDecoContent.lantern.get()));

    /**
     * Called once so this class's static registrations run.
     */
    public static void init() {
    }
}
