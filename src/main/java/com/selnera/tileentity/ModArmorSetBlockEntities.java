/*
 * Registers armor-set block entity types in the "hbm" namespace through a deferred register. The
 * only type links TileEntityDecoBlockAltF to the statue_elb_f block and gives it a server-side
 * tick.
 */
package com.selnera.tileentity;

import com.selnera.blocks.ModArmorSetBlocks;
import com.selnera.registration.Reg;
import com.selnera.tileentity.deco.TileEntityDecoBlockAltF;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ModArmorSetBlockEntities {
    private ModArmorSetBlockEntities() {}

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");
    private static final Reg REG = Reg.of(BLOCK_ENTITIES);

    /**
     * The supplier runs only when the register resolves it, so the statue_elb_f block must already
     * be registered by then.
     */
    public static final RegistryObject<BlockEntityType<TileEntityDecoBlockAltF>> STATUE_ELB_F =
            REG.blockEntity("statue_elb_f", () -> BlockEntities.serverTicking(
                    TileEntityDecoBlockAltF::new,
                    (level, pos, state, blockEntity) -> TileEntityDecoBlockAltF.tick(level, pos, state, blockEntity),
                    ModArmorSetBlocks.statue_elb_f.get()
            ));

    /**
     * Empty on purpose: calling it loads the class, which runs the static field initializers that
     * add the entries to BLOCK_ENTITIES.
     */
    public static void init() {
    }
}
