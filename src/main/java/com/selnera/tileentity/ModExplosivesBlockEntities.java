/*
 * Declares the explosives' block entity types and queues them in one DeferredRegister for the
 * block entity type registry under the "hbm" namespace, through the Reg helper. Landmines, charges
 * and crashed bombs are server-ticked and each shares one type across several blocks; det cord and
 * the multi bomb get plain types with no tick callback.
 */
package com.selnera.tileentity;

import com.selnera.blocks.ModExplosivesBlocks;
import com.selnera.registration.Reg;
import com.selnera.tileentity.bomb.TileEntityBombMulti;
import com.selnera.tileentity.bomb.TileEntityCharge;
import com.selnera.tileentity.bomb.TileEntityCrashedBomb;
import com.selnera.tileentity.bomb.TileEntityDetCord;
import com.selnera.tileentity.bomb.TileEntityLandmine;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Block entity types for the explosives: landmines, charges, det cord, crashed bombs and the multi bomb.
 */
public final class ModExplosivesBlockEntities {

    private ModExplosivesBlockEntities() {
    }

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");
    /**
     * Has to follow BLOCK_ENTITIES and come before the entries, because static initializers run in
     * textual order and each entry calls REG.
     */
    private static final Reg REG = Reg.of(BLOCK_ENTITIES);

    /**
     * Five mine blocks (ap, he, shrap, fat, naval) share TileEntityLandmine and its serverTick, so
     * differences between them cannot come from the type.
     */
    public static final RegistryObject<BlockEntityType<TileEntityLandmine>> LANDMINE =
            REG.blockEntity("landmine", () -> BlockEntities.serverTicking(TileEntityLandmine::new,
                    TileEntityLandmine::serverTick,
                    (Block) ModExplosivesBlocks.mine_ap.get(), (Block) ModExplosivesBlocks.mine_he.get(),
                    (Block) ModExplosivesBlocks.mine_shrap.get(), (Block) ModExplosivesBlocks.mine_fat.get(), (Block) ModExplosivesBlocks.mine_naval.get()));
    /**
     * Dynamite, miner, C4 and semtex charges all map to TileEntityCharge; the block lookups wait
     * inside the supplier until it runs.
     */
    public static final RegistryObject<BlockEntityType<TileEntityCharge>> CHARGE =
            REG.blockEntity("charge", () -> BlockEntities.serverTicking(TileEntityCharge::new,
                    TileEntityCharge::serverTick,
                    (Block) ModExplosivesBlocks.charge_dynamite.get(), (Block) ModExplosivesBlocks.charge_miner.get(),
                    (Block) ModExplosivesBlocks.charge_c4.get(), (Block) ModExplosivesBlocks.charge_semtex.get()));
    public static final RegistryObject<BlockEntityType<TileEntityDetCord>> DET_CORD =
            REG.blockEntity("det_cord", () -> BlockEntities.type(TileEntityDetCord::new, (Block) ModExplosivesBlocks.det_cord.get()));
    /**
     * Four crashed bomb blocks, balefire, conventional, nuke and salted, share one server-ticked
     * type.
     */
    public static final RegistryObject<BlockEntityType<TileEntityCrashedBomb>> CRASHED_BOMB =
            REG.blockEntity("crashed_bomb", () -> BlockEntities.serverTicking(TileEntityCrashedBomb::new,
                    TileEntityCrashedBomb::serverTick,
                    (Block) ModExplosivesBlocks.crashed_bomb_balefire.get(), (Block) ModExplosivesBlocks.crashed_bomb_conventional.get(),
                    (Block) ModExplosivesBlocks.crashed_bomb_nuke.get(), (Block) ModExplosivesBlocks.crashed_bomb_salted.get()));
    /**
     * Single hosting block and no tick callback, the same build as det cord.
     */
    public static final RegistryObject<BlockEntityType<TileEntityBombMulti>> BOMB_MULTI =
            REG.blockEntity("bomb_multi", () -> BlockEntities.type(TileEntityBombMulti::new, (Block) ModExplosivesBlocks.bomb_multi.get()));

    /** Only here so the class gets loaded. */
    public static void init() {
    }
}
