/*
 * Models an electric water pump that stores energy and turns it into water, but only while it sits
 * at height 70 or lower on a full 3×3 floor of solid blocks. Outside code can drain the water but
 * cannot fill the tank. Each tick checks the floor, pumps if it can, then offers the stored water
 * to HbmFluidNetwork. Power and water are saved to NBT and read back.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmElectricPumpBlockEntity extends BlockEntity implements HbmFluidNode, HbmEnergyReceiver {
    private int water;
    private long power;

    public HbmElectricPumpBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.ELECTRIC_PUMP.get(), pos, state);
    }

    @Override
    public long receiveEnergy(long amount) {
        // Negative offers count as zero and the buffer tops out at 10,000: with 9,500 stored, an
        // offer of 2,000 takes 500.
        long accepted = Math.min(Math.max(0, amount), 10_000 - power);
        power += accepted;
        return accepted;
    }

    @Override
    public int acceptFluid(String type, int amount) {
        // The tank fills only by pumping, so fluid offered from outside is always refused.
        return 0;
    }

    @Override
    public int drainFluid(String type, int amount) {
        if (!type.equals("water")) {
            return 0;
        }
        int drained = Math.min(amount, water);
        water -= drained;
        return drained;
    }

    @Override
    public String fluidType() {
        // An empty tank reports no fluid type rather than water.
        return water > 0 ? "water" : "";
    }

    @Override
    public int fluidAmount() {
        return water;
    }

    @Override
    public int fluidCapacity() {
        return 1_000_000;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmElectricPumpBlockEntity machine) {
        // The pump works only at height 70 or lower, with every block in the 3×3 square directly
        // below it solid; a single gap stops it.
        boolean ground = pos.getY() <= 70;
        for (int x = -1; x <= 1 && ground; x++) {
            for (int z = -1; z <= 1; z++) {
                if (!level.getBlockState(pos.offset(x, -1, z)).isSolid()) {
                    ground = false;
                }
            }
        }

        // Each pump step costs 1,000 power for 10,000 water. The 990,000 ceiling keeps the tank
        // from passing its 1,000,000 capacity, and a full 10,000 power buffer pays for ten steps.
        if (ground && machine.power >= 1_000 && machine.water <= 990_000) {
            machine.power -= 1_000;
            machine.water += 10_000;
        }

        if (level instanceof ServerLevel serverLevel) {
            HbmFluidNetwork.push(serverLevel, pos, machine);
        }
        // Marked dirty every tick so the changing buffers get saved.
        machine.setChanged();
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.loadAdditional(tag, lookup);
        water = tag.getInt("Water");
        power = tag.getLong("Power");
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.saveAdditional(tag, lookup);
        tag.putInt("Water", water);
        tag.putLong("Power", power);
    }
}
