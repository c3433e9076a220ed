/*
 * Ties the shared condenser behaviour to the small tower block type. The server tick hands all of
 * its work to serverTickCommon, and the client tick only emits smoke. The port layout comes from
 * the auxTower shape at this block's position.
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
 * Small cooling tower with 1,000 mB input and output tanks.
 */
public class TileEntityTowerSmall extends TileEntityCondenser {

    public static final int INPUT_TANK_SIZE = 1_000;
    public static final int OUTPUT_TANK_SIZE = 1_000;

    public TileEntityTowerSmall(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MACHINE_TOWER_SMALL.get(), pos, state, INPUT_TANK_SIZE, OUTPUT_TANK_SIZE);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityTowerSmall be) {
        be.serverTickCommon(level);
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityTowerSmall be) {
        // Smoke appears only when the client option is on and waterTimer is positive, and then
        // only on every second game tick (0, 2, 4…). The last argument is randomised to a value
        // from 250 to 499.
        if (ClientConfig.COOLING_TOWER_PARTICLES && be.waterTimer > 0 && level.getGameTime() % 2 == 0) {
            be.spawnSmoke(level, pos, 18.0, 1.0f, 0.5f, 4.0f, 250 + level.getRandom().nextInt(250));
        }
    }

    @Override public String getDefaultName() { return "block.hbm.machine_tower_small"; }

    @Override
    public TilePort.PortDef[] getPorts() {
        // Ports are built on the first request and reused afterwards, so they reflect
        // worldPosition at that moment.
        if (cachedPorts == null)
            cachedPorts = TilePortShapes.auxTower(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ());
        return cachedPorts;
    }
}
