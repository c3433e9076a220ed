/*
 * Cooler column with two tanks: cold coolant comes in from the fluid network and hot coolant goes
 * back out. Each server tick it may rescan for nearby columns, then converts one batch of cold
 * coolant to hot while pulling heat from every cached column, and every fifth game tick pushes hot
 * coolant out. The tank values are saved with the block and also exposed to the menu through extra
 * data slots.
 */
package com.selnera;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmRbmkCoolerBlockEntity extends HbmRbmkComponentBlockEntity {
    public static final int TANK_CAPACITY = 4_000;
    private static final int COOLANT_PER_CYCLE = 50;
    private static final double COOLING_PER_CYCLE = 200.0D;

    /**
     * Not saved, so it starts at zero and the first tick after loading rescans.
     */
    private int cacheTimer;
    private final ArrayList<BlockPos> neighborCache = new ArrayList<>(25);

    private int coldCoolant;
    private int hotCoolant;

    public HbmRbmkCoolerBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.RBMK_COOLER.get(), pos, state, 30);
    }

    @Override
    void processTick(Level level, BlockPos pos) {
        // The scan runs when the timer is at zero, and it is then reset to 60 and counted down
        // again, so rescans come 61 ticks apart.
        if (cacheTimer-- <= 0) {
            cacheTimer = 60;
            neighborCache.clear();
            // Scans the 5 by 5 square centred on this block at its own height, centre included.
            for (BlockPos scan : BlockPos.betweenClosed(pos.offset(-2, 0, -2), pos.offset(2, 0, 2))) {
                if (level.getBlockEntity(scan) instanceof HbmRbmkComponentBlockEntity column && column.mode < 34) {
                    neighborCache.add(scan.immutable());
                }
            }
        }

        // Needs a full batch of cold coolant and room for a full batch of hot: with 50 per batch,
        // hot coolant must be 3950 or less.
        if (coldCoolant >= COOLANT_PER_CYCLE && hotCoolant <= TANK_CAPACITY - COOLANT_PER_CYCLE) {
            coldCoolant -= COOLANT_PER_CYCLE;
            hotCoolant += COOLANT_PER_CYCLE;
            for (BlockPos scan : neighborCache) {
                if (level.getBlockEntity(scan) instanceof HbmRbmkComponentBlockEntity column) {
                    // Heat never drops below 20: 1000 becomes 800, while 150 becomes 20.
                    column.heat = Math.max(20.0D, column.heat - COOLING_PER_CYCLE);
                    column.setChanged();
                }
            }
            setChanged();
        }

        if (level instanceof ServerLevel server && hotCoolant > 0 && server.getGameTime() % 5L == 0L) {
            HbmFluidNetwork.push(server, pos, this);
            HbmFluidNetwork.push(server, pos.above(4), this);
            // Checks one block below first, then two below.
            BlockPos loaderPos = level.getBlockState(pos.below()).is(HbmMachines.RBMK_LOADER.get()) ? pos.below()
                    : level.getBlockState(pos.below(2)).is(HbmMachines.RBMK_LOADER.get()) ? pos.below(2) : null;
            if (loaderPos != null) {
                HbmFluidNetwork.push(server, loaderPos, this);
            }
        }
    }

    @Override
    public int acceptFluid(String fluid, int amount) {
        if (!"perfluoromethyl_cold".equals(fluid)) {
            return 0;
        }
        // Negative amounts count as zero and the fill stops at capacity: with 3980 cold stored,
        // offering 100 takes 20.
        int accepted = Math.min(Math.max(0, amount), TANK_CAPACITY - coldCoolant);
        if (accepted > 0) {
            coldCoolant += accepted;
            setChanged();
        }
        return accepted;
    }

    @Override
    public int drainFluid(String fluid, int amount) {
        if (!"perfluoromethyl".equals(fluid)) {
            return 0;
        }
        // Only hot coolant can be drained, and at most what is stored.
        int drained = Math.min(Math.max(0, amount), hotCoolant);
        if (drained > 0) {
            hotCoolant -= drained;
            setChanged();
        }
        return drained;
    }

    @Override
    public String fluidType() {
        // Reports hot coolant while any is held, even when cold coolant is also stored;
        // fluidAmount follows the same choice.
        return hotCoolant > 0 ? "perfluoromethyl" : coldCoolant > 0 ? "perfluoromethyl_cold" : "";
    }

    @Override
    public int fluidAmount() {
        return hotCoolant > 0 ? hotCoolant : coldCoolant;
    }

    @Override
    public int fluidCapacity() {
        return TANK_CAPACITY;
    }

    @Override
    public ContainerData data() {
        ContainerData parent = super.data();
        // Slots 11 to 13 add the tank values; every other slot comes from the parent.
        return new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    case 11 -> coldCoolant;
                    case 12 -> hotCoolant;
                    case 13 -> TANK_CAPACITY;
                    default -> parent.get(index);
                };
            }

            @Override
            public void set(int index, int value) {
                // Writes go to the parent, so the three tank slots cannot be set from here.
                parent.set(index, value);
            }

            @Override
            public int getCount() {
                // The count is the parent's, so slots 11 to 13 rely on it covering them.
                return parent.getCount();
            }
        };
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Saved values outside 0 to 4000 are clamped, so a negative amount loads as 0.
        coldCoolant = Math.clamp(tag.getInt("ColdCoolant"), 0, TANK_CAPACITY);
        hotCoolant = Math.clamp(tag.getInt("HotCoolant"), 0, TANK_CAPACITY);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("ColdCoolant", coldCoolant);
        tag.putInt("HotCoolant", hotCoolant);
    }
}
