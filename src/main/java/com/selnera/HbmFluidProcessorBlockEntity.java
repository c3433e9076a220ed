/*
 * Gives fluid-processing machines a row of tanks plus an energy buffer and connects them to the
 * duct network. Tanks with index below inputs are input tanks that take fluid from the network;
 * the rest are output tanks, which are offered to the network before the inputs when reporting a
 * type or draining. Subclasses fill output tanks through space and put, and call push so that
 * every 20 game ticks the current fluid is sent outward through HbmFluidNetwork. Tank contents and
 * power are saved and loaded per tank index.
 */
package com.selnera;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Shared fluid storage and network transfer for fluid processors. */
abstract class HbmFluidProcessorBlockEntity extends BlockEntity implements HbmFluidNode, HbmEnergyReceiver {
    /**
     * Fluid names per tank, with the empty string meaning empty, so equals and isEmpty never see
     * null.
     */
    protected final String[] fluids;
    protected final int[] amounts;
    protected final int[] cap;
    protected final int inputs;
    protected long power;

    protected HbmFluidProcessorBlockEntity(
            BlockEntityType<?> type, BlockPos pos, BlockState state, int inputs, int... caps) {
        super(type, pos, state);
        this.inputs = inputs;
        // The caps array sets both the tank count and each tank's limit, and fluids and amounts
        // are sized from it.
        cap = caps;
        fluids = new String[caps.length];
        amounts = new int[caps.length];
        Arrays.fill(fluids, "");
    }

    @Override
    public long receiveEnergy(long offered) {
        // Power is held at most 1,000,000 and negative offers accept nothing, e.g. at 999,500 an
        // offer of 2000 accepts 500.
        long accepted = Math.min(Math.max(0, offered), 1_000_000L - power);
        power += accepted;
        return accepted;
    }

    /**
     * Subclasses override this to restrict which fluid each input tank may hold.
     */
    protected boolean allows(int tank, String fluid) {
        return true;
    }

    @Override
    public int acceptFluid(String fluid, int offered) {
        // Only input tanks take fluid. The loop returns at the first tank that allows the fluid
        // and is empty or already holds it, even when that tank has no room, so a later input tank
        // is not tried.
        for (int tank = 0; tank < inputs; tank++) {
            if (!allows(tank, fluid) || !fluids[tank].isEmpty() && !fluids[tank].equals(fluid)) {
                continue;
            }
            int accepted = Math.min(Math.max(0, offered), cap[tank] - amounts[tank]);
            if (accepted > 0) {
                fluids[tank] = fluid;
                amounts[tank] += accepted;
                setChanged();
            }
            return accepted;
        }
        return 0;
    }

    @Override
    public int drainFluid(String fluid, int requested) {
        // Draining reads output tanks first, then input tanks, in the same order fluidType offers
        // them.
        for (int i = 0; i < amounts.length; i++) {
            // With three tanks and two inputs, i runs 0, 1, 2 and reads tanks 2, 0, 1.
            int tank = (inputs + i) % amounts.length;
            if (!fluids[tank].equals(fluid)) continue;
            int removed = Math.min(Math.max(0, requested), amounts[tank]);
            amounts[tank] -= removed;
            if (amounts[tank] == 0) fluids[tank] = "";
            return removed;
        }
        return 0;
    }

    @Override
    public String fluidType() {
        for (int tank = inputs; tank < amounts.length; tank++) if (amounts[tank] > 0) return fluids[tank];
        for (int tank = 0; tank < inputs; tank++) if (amounts[tank] > 0) return fluids[tank];
        return "";
    }

    @Override
    public int fluidAmount() {
        String type = fluidType();
        // Returns the amount of the tank whose fluid fluidType chose, checked in the same
        // output-then-input order.
        for (int tank = inputs; tank < amounts.length; tank++) if (fluids[tank].equals(type)) return amounts[tank];
        for (int tank = 0; tank < inputs; tank++) if (fluids[tank].equals(type)) return amounts[tank];
        return 0;
    }

    @Override
    public int fluidCapacity() {
        // The total covers output tanks as well, even though acceptFluid can fill only inputs.
        return Arrays.stream(cap).sum();
    }

    /**
     * Callers should check this before put, which adds without any limit or fluid check.
     */
    protected boolean space(int tank, String fluid, int amount) {
        return amounts[tank] + amount <= cap[tank]
                && (amounts[tank] == 0 || fluids[tank].equals(fluid));
    }

    protected void put(int tank, String fluid, int amount) {
        fluids[tank] = fluid;
        amounts[tank] += amount;
    }

    protected void push(Level level, BlockPos pos) {
        if (level instanceof ServerLevel serverLevel && serverLevel.getGameTime() % 20 == 0L) {
            HbmFluidNetwork.push(serverLevel, pos, this);
        }
        // Marks the entity changed on every call, which also saves any changes that put made
        // without doing so.
        setChanged();
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        power = tag.getLong("Power");
        for (int tank = 0; tank < amounts.length; tank++) {
            fluids[tank] = tag.getString("F" + tank);
            // Saved amounts are clamped to the tank's capacity, and a missing key reads as empty
            // and zero.
            amounts[tank] = Math.clamp(tag.getInt("A" + tank), 0, cap[tank]);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putLong("Power", power);
        for (int tank = 0; tank < amounts.length; tank++) {
            tag.putString("F" + tank, fluids[tank]);
            tag.putInt("A" + tank, amounts[tank]);
        }
    }
}
