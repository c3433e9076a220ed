/*
 * Maps cable and energy storage block entities to foreign energy nodes, and records figures for a
 * group of cables between begin and end. The order is begin, then member for each cable,
 * dispatching, simulated and settled as energy moves, and end last. Outside that window current is
 * null and the recording methods do nothing. The Component built in a pass is stored on each
 * member cable, and node hands it out while it is at most one tick old.
 */
package com.selnera.fabric.energy;

import com.selnera.api.energymk2.ForeignEnergyAdapter;
import com.selnera.api.energymk2.ForeignEnergyAdapters;
import com.selnera.api.energymk2.ForeignEnergyNode;
import com.selnera.platform.NtmEnergyFace;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

import reborncore.common.powerSystem.PowerAcceptorBlockEntity;

import team.reborn.energy.api.EnergyStorage;

import techreborn.blockentity.cable.CableBlockEntity;
import techreborn.blockentity.storage.energy.EnergyStorageBlockEntity;

public final class TechRebornEnergy implements ForeignEnergyAdapter {
    /**
     * Static, so it is shared by all callers; it is null outside a begin/end pass.
     */
    private static @Nullable Component current;
    /**
     * Set to 0 by begin and -1 by end, so simulated only counts while the ordinal set by
     * dispatching is exactly 1.
     */
    private static int dispatches;

    private TechRebornEnergy() {
    }

    public static void register() {
        ForeignEnergyAdapters.register(new TechRebornEnergy());
    }

    public static void begin(CableBlockEntity start) {
        current = new Component(start.getLevel().getGameTime());
        dispatches = 0;
    }

    public static void member(CableBlockEntity cable) {
        Component component = current;
        if (component == null) {
            return;
        }

        cable.hbm$component(component);
        // rate ends as the largest member transfer rate, so cables of 128 and 2048 give 2048.
        component.rate = Math.max(component.rate, cable.hbm$transferRate());
    }

    public static void dispatching(int ordinal) {
        dispatches = ordinal;
    }

    // adds simulated acceptance of non-NTM targets during the first dispatch to the component's demand, saturating at Long.MAX_VALUE
    public static void simulated(EnergyStorage target, long accepted) {
        Component component = current;
        if (component != null && dispatches == 1 && !(target instanceof NtmEnergyFace) && accepted > 0L) {
            // The subtraction tests for overflow before adding: a demand of Long.MAX_VALUE - 5
            // plus 10 gives Long.MAX_VALUE instead of wrapping negative.
            component.demand = Long.MAX_VALUE - component.demand < accepted ? Long.MAX_VALUE : component.demand + accepted;
        }
    }

    // records the stored amount and capacity for the component being tracked
    public static void settled(long amount, long capacity) {
        Component component = current;
        if (component == null) {
            return;
        }

        // Each call overwrites both values, so the last settled call of a pass wins.
        component.stock = amount;
        component.capacity = capacity;
    }

    public static void end() {
        current = null;
        dispatches = -1;
    }

    @Override
    public @Nullable ForeignEnergyNode node(ServerLevel level, BlockPos pos, Direction side, BlockEntity be) {
        if (be instanceof CableBlockEntity cable) {
            Component component = cable.hbm$component();
            // At tick 100 a component stamped 99 or 100 is reused. One stamped 98, or a cable with
            // none, gets a fresh Component whose rate, stock, capacity and demand are all 0.
            return component != null && component.gameTime >= level.getGameTime() - 1L ? component : new Component(level.getGameTime());
        }

        if (be instanceof EnergyStorageBlockEntity) {
            return new Storage(be);
        }

        return null;
    }

    @Override
    public void committed(BlockEntity be) {
        if (be instanceof PowerAcceptorBlockEntity || be instanceof CableBlockEntity) {
            // setChanged flags the block entity as modified so its new state gets saved.
            be.setChanged();
        }
    }

    public static final class Component extends ForeignEnergyNode {
        final long gameTime;
        long rate;
        long stock;
        long capacity;
        long demand;

        Component(long gameTime) {
            this.gameTime = gameTime;
        }

        @Override
        public Kind kind() {
            return Kind.TRANSIT;
        }

        @Override
        public Object identity() {
            // The identity is the Component itself, so every cable sharing one Component counts as
            // a single node.
            return this;
        }

        @Override
        public long stockFe() {
            // Stock is clamped to capacity: 500 stored with 400 capacity reports 400.
            return Math.min(stock, capacity);
        }

        @Override
        public long capacityFe() {
            return capacity;
        }

        @Override
        public long demandFe() {
            return demand;
        }

        @Override
        public long towardLimitFe(long probedInsert) {
            // Both limits ignore the probed amount and return the largest member cable rate.
            return rate;
        }

        @Override
        public long fromLimitFe(long probedExtract) {
            return rate;
        }
    }

    private static final class Storage extends ForeignEnergyNode {
        private final BlockEntity unit;

        Storage(BlockEntity unit) {
            this.unit = unit;
        }

        @Override
        public Kind kind() {
            return Kind.STORAGE;
        }

        @Override
        public Object identity() {
            // The identity is the wrapped block entity; the remaining node values come from
            // ForeignEnergyNode.
            return unit;
        }
    }
}
