/*
 * Builds the two block entity types for the PWR blocks in the "hbm" namespace. The controller gets
 * both a clientTick and a serverTick lambda, and the plain PWR block gets a serverTick lambda
 * only.
 */
package com.selnera.tileentity;

import com.selnera.blocks.ModPwrBlocks;
import com.selnera.registration.Reg;
import com.selnera.tileentity.machine.TileEntityBlockPWR;
import com.selnera.tileentity.machine.TileEntityPWRController;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ModPwrBlockEntities {
    private ModPwrBlockEntities() {}

    /**
     * Must stay above REG, which reads it during static initialization.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

    private static final Reg REG = Reg.of(BLOCK_ENTITIES);

    /**
     * The first lambda goes to the static clientTick and the second to the static serverTick. The
     * id carries a "tileentity_" prefix.
     */
    public static final RegistryObject<BlockEntityType<TileEntityPWRController>> PWR_CONTROLLER =
            REG.blockEntity("tileentity_pwr_controller",
                    () -> BlockEntities.ticking(
                            TileEntityPWRController::new,
                            (level, pos, state, be) -> TileEntityPWRController.clientTick(level, pos, state, be),
                            (level, pos, state, be) -> TileEntityPWRController.serverTick(level, pos, state, be),
                            ModPwrBlocks.PWR_CONTROLLER.get()
                    ));

    /**
     * Only a server tick lambda, bound to ModPwrBlocks.PWR_BLOCK once the supplier runs.
     */
    public static final RegistryObject<BlockEntityType<TileEntityBlockPWR>> PWR_BLOCK =
            REG.blockEntity("tileentity_block_pwr",
                    () -> BlockEntities.serverTicking(
                            TileEntityBlockPWR::new,
                            (level, pos, state, be) -> TileEntityBlockPWR.serverTick(level, pos, state, be),
                            ModPwrBlocks.PWR_BLOCK.get()
                    ));

    /**
     * The body is empty, but calling it initializes the class and so registers both types above.
     */
    public static void init() {}
}
