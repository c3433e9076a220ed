/*
 * The autoloader block entity swaps spent fuel rods in the RBMK fuel column below it. Slots 0-8
 * take fresh rods and slots 9-17 receive spent ones. The piston moves between 0 and 1 by 0.005 per
 * tick, so a full stroke takes 200 ticks, with a 40-tick hold after each start. serverCycle drives
 * the piston and swaps rods at full extension, while clientTick repeats the motion for rendering.
 * Cycle, from 5 to 95, is the remaining-fuel percentage below which a rod is replaced, and fresh
 * rods must meet it.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmRbmkAutoloaderBlockEntity extends HbmRbmkComponentBlockEntity {
    private static final double SPEED = 0.005D;
    /**
     * Cycle is the percentage threshold; it starts at 50 and stays clamped to 5..95.
     */
    private int cycle = 50;
    private int delay;
    private double piston;
    private double previousPiston;
    private boolean retracting = true;

    public HbmRbmkAutoloaderBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.RBMK_AUTOLOADER.get(), pos, state, 27);
    }

    public int cycle() {
        return cycle;
    }

    /**
     * The result is clamped, so a cycle of 93 with a delta of +5 gives 95.
     */
    public void adjustCycle(int delta) {
        cycle = Math.clamp(cycle + delta, 5, 95);
        setChanged();
    }

    /**
     * A linear blend for rendering: with previous 0.4, current 0.41 and partial 0.5, the result is
     * 0.405.
     */
    public double piston(float partial) {
        return previousPiston + (piston - previousPiston) * partial;
    }

    public static void clientTick(
            Level level,
            BlockPos pos,
            BlockState state,
            HbmRbmkAutoloaderBlockEntity loader) {
        // Only motion changes here; retracting is set on the server and changes on the client only
        // when loadAdditional reads new data.
        loader.previousPiston = loader.piston;
        if (loader.delay > 0) {
            --loader.delay;
        }
        if (loader.delay > 0) {
            return;
        }
        if (loader.retracting && loader.piston > 0.0D) {
            loader.piston = Math.max(0.0D, loader.piston - SPEED);
        } else if (!loader.retracting && loader.piston < 1.0D) {
            loader.piston = Math.min(1.0D, loader.piston + SPEED);
        }
    }

    void serverCycle(Level level, BlockPos pos) {
        previousPiston = piston;
        // Delay is decremented before the checks below, so a fresh delay of 40 holds the piston
        // for 39 ticks, and it moves again on the 40th.
        if (delay > 0) {
            --delay;
        }
        // Smoke puffs on every fourth game tick while the piston is extending and has passed 0.9.
        if (!retracting && piston > 0.9D && level instanceof ServerLevel server
                && level.getGameTime() % 4L == 0L) {
            server.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                    pos.getX() + 0.5D, pos.getY() + 0.3D, pos.getZ() + 0.5D,
                    4, 0.2D, 0.1D, 0.2D, 0.025D);
        }
        if (retracting) {
            if (delay <= 0 && piston > 0.0D) {
                piston = Math.max(0.0D, piston - SPEED);
            }
            // Extension starts only on game ticks divisible by 20, so an idle loader checks its
            // conditions once a second.
            if (piston == 0.0D && delay <= 0 && level.getGameTime() % 20L == 0L
                    && shouldRun(level, pos)) {
                retracting = false;
                delay = 40;
                level.playSound(null, pos, SoundEvents.PISTON_EXTEND,
                        SoundSource.BLOCKS, 0.9F, 0.65F);
            }
        } else {
            if (delay <= 0 && piston < 1.0D) {
                piston = Math.min(1.0D, piston + SPEED);
            }
            // The swap runs as soon as the piston is fully out. Exchange checks the column again,
            // since conditions can change during the stroke, and retraction starts whether or not
            // anything was swapped.
            if (piston >= 1.0D && delay <= 0) {
                exchange(level, pos);
                retracting = true;
                delay = 40;
                level.playSound(null, pos, SoundEvents.PISTON_CONTRACT,
                        SoundSource.BLOCKS, 1.1F, 0.55F);
                if (level instanceof ServerLevel server) {
                    server.sendParticles(ParticleTypes.CLOUD,
                            pos.getX() + 0.5D, pos.getY() + 0.3D, pos.getZ() + 0.5D,
                            6, 0.12D, 0.08D, 0.12D, 0.025D);
                }
            }
        }
    }

    // Looks down through model proxies for the fuel column below the loader.
    private HbmRbmkComponentBlockEntity rod(Level level, BlockPos pos) {
        // Scans at most 9 blocks down, and the first component found decides the result. For a
        // loader at y 100 with proxies from 99 to 95 and a column at 94, the column is found at
        // distance 6. A non-fuel component, or any other block in between, yields null.
        for (int distance = 1; distance <= 9; distance++) {
            BlockPos check = pos.below(distance);
            if (level.getBlockEntity(check) instanceof HbmRbmkComponentBlockEntity column) {
                return column.isFuel() ? column : null;
            }
            if (!level.getBlockState(check).is(HbmMachines.MODEL_PROXY.get())) {
                return null;
            }
        }
        return null;
    }

    private boolean shouldRun(Level level, BlockPos pos) {
        HbmRbmkComponentBlockEntity fuelRod = rod(level, pos);
        // Runs only with a fuel column whose hull heat is at most 1000, a qualifying rod in slots
        // 0-8, and a free slot in 9-17. The free slot is needed even when the column is empty and
        // nothing would go out.
        if (fuelRod == null || fuelRod.hullHeat > 1000.0D
                || firstFuel(0, 9) < 0 || firstEmpty(9, 18) < 0) {
            return false;
        }
        // Depletion divided by 10 gives the percent used: a depletion of 600 leaves 40%, which is
        // below the default cycle of 50, so a swap is due.
        double remaining = 100.0D - fuelRod.depletion / 10.0D;
        return fuelRod.items.get(0).isEmpty() || remaining < cycle;
    }

    private void exchange(Level level, BlockPos pos) {
        HbmRbmkComponentBlockEntity fuelRod = rod(level, pos);
        if (fuelRod == null || fuelRod.hullHeat > 1000.0D) {
            return;
        }
        double remaining = 100.0D - fuelRod.depletion / 10.0D;
        if (!fuelRod.items.get(0).isEmpty() && remaining < cycle) {
            int outSlot = firstEmpty(9, 18);
            if (outSlot < 0) {
                return;
            }
            // The rod's state is written into its stack before it leaves. Then the column's flux,
            // xenon and depletion reset to zero and its heat to 20.
            fuelRod.writeFuelState(fuelRod.items.get(0));
            items.set(outSlot, fuelRod.items.get(0));
            fuelRod.items.set(0, ItemStack.EMPTY);
            fuelRod.lastFastFluxRatio = 0.0D;
            fuelRod.fastFluxRatio = 0.0D;
            fuelRod.lastFlux = 0.0D;
            fuelRod.flux = 0.0D;
            fuelRod.xenon = 0.0D;
            fuelRod.depletion = 0.0D;
            fuelRod.hullHeat = 20.0D;
            fuelRod.coreHeat = 20.0D;
        }
        // This check also runs right after the removal above, so a spent rod is replaced in the
        // same stroke; if no input rod qualifies, the column stays empty.
        if (fuelRod.items.get(0).isEmpty()) {
            int inSlot = firstFuel(0, 9);
            if (inSlot >= 0) {
                // split(1) takes one rod from the input stack, and readFuelState loads the
                // column's state from that rod's stack.
                fuelRod.items.set(0, items.get(inSlot).split(1));
                // A drained input stack is replaced with the shared EMPTY stack.
                if (items.get(inSlot).isEmpty()) items.set(inSlot, ItemStack.EMPTY);
                fuelRod.readFuelState(fuelRod.items.get(0));
            }
        }
        fuelRod.setChanged();
        setChanged();
    }

    int firstEmpty(int from, int to) {
        for (int i = from; i < to; i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    static boolean isFuelRod(ItemStack stack) {
        if (stack.isEmpty()) return false;
        // A fuel rod is recognized by its registry path alone, looked up in HbmRbmkFuelData; the
        // namespace is ignored.
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        return HbmRbmkFuelData.get(id) != null;
    }

    static double remainingPercent(ItemStack stack) {
        if (!isFuelRod(stack)) return 0.0D;
        // A rod with no stored depletion counts as 100%, and a depletion above 1000 clamps to 0%.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        return Math.clamp(100.0D - tag.getDouble("hbm_rbmk_depletion") / 10.0D, 0.0D, 100.0D);
    }

    int firstFuel(int from, int to) {
        for (int i = from; i < to; i++) {
            // A non-fuel stack reads 0, which is below the minimum cycle of 5, so only fuel rods
            // can match.
            if (remainingPercent(items.get(i)) >= cycle) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Container insertion is allowed only into input slots 0-8, and only for rods that meet
        // the current cycle; every other slot rejects it.
        return slot < 9 && remainingPercent(stack) >= cycle;
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing Cycle falls back to 50, a missing Retracting to true, and out-of-range values
        // are clamped.
        cycle = tag.contains("Cycle") ? Math.clamp(tag.getInt("Cycle"), 5, 95) : 50;
        double oldPiston = piston;
        piston = Math.clamp(tag.getDouble("Piston"), 0.0D, 1.0D);
        // On the client the old piston value is kept as the previous one, so interpolation moves
        // smoothly from the old position instead of jumping.
        previousPiston = level != null && level.isClientSide ? oldPiston : piston;
        retracting = !tag.contains("Retracting") || tag.getBoolean("Retracting");
        delay = Math.max(0, tag.getInt("Delay"));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Cycle", cycle);
        tag.putDouble("Piston", piston);
        tag.putBoolean("Retracting", retracting);
        tag.putInt("Delay", delay);
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new HbmRbmkAutoloaderMenu(id, inventory, this, cycleData());
    }

    public ContainerData cycleData() {
        return new ContainerData() {
            @Override
            public int get(int i) {
                return switch (i) {
                    case 0 -> cycle;
                    // The piston is sent in thousandths because container data holds ints; 0.4375
                    // becomes 437.
                    case 1 -> (int) (piston * 1_000.0D);
                    case 2 -> retracting ? 1 : 0;
                    default -> 0;
                };
            }

            @Override
            public void set(int i, int value) {
                // Only index 0, the cycle, can be written, and it is clamped to 5..95; the piston
                // and the direction are read-only.
                if (i == 0) cycle = Math.clamp(value, 5, 95);
            }

            @Override
            public int getCount() {
                return 3;
            }
        };
    }
}
