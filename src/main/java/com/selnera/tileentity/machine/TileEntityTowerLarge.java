/*
 * Ties the shared condenser behaviour to the large tower block type. The server tick hands all of
 * its work to serverTickCommon, and the client tick only emits smoke. The port layout comes from
 * the bigTower shape at this block's position.
 */
package com.selnera.tileentity.machine;

import com.selnera.config.ClientConfig;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.TilePortShapes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Large cooling tower with 10,000 mB input and output tanks.
 */
public class TileEntityTowerLarge extends TileEntityCondenser {

    public static final int INPUT_TANK_SIZE = 10_000;
    public static final int OUTPUT_TANK_SIZE = 10_000;

    public TileEntityTowerLarge(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MACHINE_TOWER_LARGE.get(), pos, state, INPUT_TANK_SIZE, OUTPUT_TANK_SIZE);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityTowerLarge be) {
        be.serverTickCommon(level);
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityTowerLarge be) {
        // Smoke appears only when the client option is on and waterTimer is positive, and then
        // only on every fourth game tick (0, 4, 8…). The last argument is randomised to a value
        // from 750 to 999.
        if (ClientConfig.COOLING_TOWER_PARTICLES && be.waterTimer > 0 && level.getGameTime() % 4 == 0) {
            be.spawnSmoke(level, pos, 1.0, 0.5f, 1.0f, 10.0f, 750 + level.getRandom().nextInt(250));
        }
    }

    @Override public String getDefaultName() { return "block.hbm.machine_tower_large"; }

    @Override
    public TilePort.PortDef[] getPorts() {
        // Ports are built on the first request and reused afterwards, so they reflect
        // worldPosition at that moment.
        if (cachedPorts == null)
            cachedPorts = TilePortShapes.bigTower(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ());
        return cachedPorts;
    }
}
