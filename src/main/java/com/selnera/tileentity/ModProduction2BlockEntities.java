package com.selnera.tileentity;

import com.selnera.blocks.ModProductionBlocks;
import com.selnera.registration.Reg;
import com.selnera.tileentity.machine.TileEntityDiFurnaceRTG;
import com.selnera.tileentity.machine.TileEntityMachineAnnihilator;
import com.selnera.tileentity.machine.TileEntityMachineExcavator;
import com.selnera.tileentity.machine.TileEntityMachineOreSlopper;
import com.selnera.tileentity.machine.TileEntityRtgFurnace;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Block entity types for the second group of production machines, registered under "hbm".
 */
public final class ModProduction2BlockEntities {
    private ModProduction2BlockEntities() {}

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

    /**
     * Declared after BLOCK_ENTITIES because statics initialize top to bottom.
     */
    private static final Reg REG = Reg.of(BLOCK_ENTITIES);

    /**
     * ticking() takes the client ticker before the server ticker. Both delegate to static methods
     * on the block entity class.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineExcavator>> EXCAVATOR =
            REG.blockEntity("machine_excavator",
                    () -> BlockEntities.ticking(
                            TileEntityMachineExcavator::new,
                            (level, pos, state, be) -> TileEntityMachineExcavator.clientTick(level, pos, state, be),
                            (level, pos, state, be) -> TileEntityMachineExcavator.serverTick(level, pos, state, be),
                            ModProductionBlocks.MACHINE_EXCAVATOR.get()
                    ));

    public static final RegistryObject<BlockEntityType<TileEntityMachineOreSlopper>> ORE_SLOPPER =
            REG.blockEntity("machine_ore_slopper",
                    () -> BlockEntities.ticking(
                            TileEntityMachineOreSlopper::new,
                            (level, pos, state, be) -> TileEntityMachineOreSlopper.clientTick(level, pos, state, be),
                            (level, pos, state, be) -> TileEntityMachineOreSlopper.serverTick(level, pos, state, be),
                            ModProductionBlocks.MACHINE_ORE_SLOPPER.get()
                    ));

    public static final RegistryObject<BlockEntityType<TileEntityMachineAnnihilator>> ANNIHILATOR =
            REG.blockEntity("machine_annihilator",
                    () -> BlockEntities.serverTicking(
                            TileEntityMachineAnnihilator::new,
                            (level, pos, state, be) -> TileEntityMachineAnnihilator.serverTick(level, pos, state, be),
                            ModProductionBlocks.MACHINE_ANNIHILATOR.get()
                    ));

    /**
     * The registry name ends in "_off" while the field does not. The string is the saved id, so it
     * must not be changed to match the field name.
     */
    public static final RegistryObject<BlockEntityType<TileEntityRtgFurnace>> RTG_FURNACE =
            REG.blockEntity("machine_rtg_furnace_off",
                    () -> BlockEntities.serverTicking(
                            TileEntityRtgFurnace::new,
                            (level, pos, state, be) -> TileEntityRtgFurnace.serverTick(level, pos, state, be),
                            ModProductionBlocks.MACHINE_RTG_FURNACE.get()
                    ));

    /**
     * Same "_off" naming as the RTG furnace. Keep it unchanged for compatibility with saved block
     * entities.
     */
    public static final RegistryObject<BlockEntityType<TileEntityDiFurnaceRTG>> DIFURNACE_RTG =
            REG.blockEntity("machine_difurnace_rtg_off",
                    () -> BlockEntities.serverTicking(
                            TileEntityDiFurnaceRTG::new,
                            (level, pos, state, be) -> TileEntityDiFurnaceRTG.serverTick(level, pos, state, be),
                            ModProductionBlocks.MACHINE_DIFURNACE_RTG.get()
                    ));

    /**
     * No body. Invoking it only forces static initialization of this class.
     */
    public static void init() {}
}
