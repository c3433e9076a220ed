/*
 * An RF cavity accelerator segment: a cooled block entity that tops up a 1,000,000-unit energy
 * buffer from the battery slot item each accelerator tick. It takes particles moving along its
 * beam axis at the cell four blocks behind the core, runs them through admit with a 250,000 cost,
 * then adds distance, momentum and defocus and sends them out five blocks ahead. Temperature and
 * two coolant tank fills are exposed by radio key, and a menu opens for players in range.
 */
package com.selnera.blockentity.machine.albion;

import com.selnera.api.energymk2.ItemEnergyTransfer;
import com.selnera.api.redstoneoverradio.RadioValueProvider;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.inventory.BlockMenus;
import com.selnera.inventory.container.PARFCMenu;
import com.selnera.tileentity.machine.albion.TileEntityPASource;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public final class RFCavityBlockEntity extends CooledAcceleratorBlockEntity implements AcceleratorComponent,
                                                                                      RadioValueProvider, MenuProvider {

    public static final int BATTERY_SLOT = 0;
    public static final int INVENTORY_SIZE = 1;

    private static final long ENERGY_CAPACITY = 1_000_000L;
    private static final long ENTRY_COST = 250_000L;

    /**
     * The same three keys that getRadioValue answers; any other key gets null.
     */
    private static final String[] RADIO_DESCRIPTORS = {"VAL:temperature", "VAL:pfmcold", "VAL:pfm"};


    public RFCavityBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PA_RFC.get(), pos, state, INVENTORY_SIZE);
    }

    @Override
    public long getMaxPower() {
        return ENERGY_CAPACITY;
    }

    @Override
    protected void tickAccelerator() {
        // Top up the internal buffer from the item in the battery slot
        long want = getMaxPower() - power;
        // Asks for only the free space, so with power at 900,000 it requests 100,000.
        long got = ItemEnergyTransfer.extract(this, BATTERY_SLOT, want, false);
        if (got != 0) power += got;
    }

    private Direction beamDirection() {
        // The beam runs counter-clockwise of the core's facing, so a core facing north sends the
        // beam west.
        return MultiblockCoreBlock.coreFacing(getBlockState()).getCounterClockWise();
    }

    @Override
    public boolean canAcceptParticle(TileEntityPASource.Particle particle, Direction travelDirection, BlockPos cell) {
        // Only particles moving along the beam, entering at the cell four blocks behind the core
        Direction beam = beamDirection();
        // With the beam east (step X 1, step Z 0) and the core at x=10, only a particle at x=6
        // with the core's y and z is accepted.
        return travelDirection == beam
                && cell.getY() == worldPosition.getY()
                && cell.getX() == worldPosition.getX() - 4 * beam.getStepX()
                && cell.getZ() == worldPosition.getZ() - 4 * beam.getStepZ();
    }

    @Override
    public void onParticleEnter(TileEntityPASource.Particle particle, Direction travelDirection) {
        // If admit refuses, the particle returns with no change to distance, momentum or focus.
        if (!admit(particle, ENTRY_COST, null)) return;
        // Accelerates the particle and widens the beam
        particle.addDistance(9);
        particle.momentum += 100;
        particle.defocus(100);
    }

    @Override
    public BlockPos getParticleExit(TileEntityPASource.Particle particle) {
        // For a core at x=10 with the beam east, the exit is x=15.
        return worldPosition.relative(beamDirection(), 5);
    }

    @Override
    public boolean stillValid(Player player) {
        return BlockMenus.withinTwelveBlocks(this, player);
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new PARFCMenu(containerId, playerInventory, this);
    }

    @Override
    public String[] getFunctionInfo() {
        return RADIO_DESCRIPTORS;
    }

    @Override
    public @Nullable String getRadioValue(String key) {
        return switch (key) {
            // The cast drops the fraction, so 41.9 is reported as 41.
            case "VAL:temperature" -> Integer.toString((int) temperature);
            case "VAL:pfmcold" -> Integer.toString(coolantTanks[0].getFill());
            case "VAL:pfm" -> Integer.toString(coolantTanks[1].getFill());
            default -> null;
        };
    }
}
