/*
 * Shared server-side state for pile devices, where an integer mode chosen by the subclass picks
 * the behaviour. The static tick moves a 0–1 level each call: in mode 0 it eases toward a target,
 * in mode 1 it cycles while a rod is held, and in mode 2 it is held at full while stored air
 * drains. Block interactions call toggleControl, insertRod, removeRod and acceptFluid, each of
 * which returns without changes outside its mode. Level, target, air and the rod are saved and
 * loaded with clamped ranges.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class HbmPileDeviceBlockEntity extends BlockEntity implements HbmFluidNode {
    /**
     * 0 follows a target, 1 holds a rod, 2 stores air; other values keep the level at 0.
     */
    protected final int mode;
    protected double level;
    protected double target;
    protected ItemStack rod = ItemStack.EMPTY;
    protected int air;

    protected HbmPileDeviceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int mode) {
        super(type, pos, state);
        this.mode = mode;
    }

    public static void tick(Level world, BlockPos pos, BlockState state, HbmPileDeviceBlockEntity entity) {
        if (entity.mode == 0) {
            boolean powered = world.hasNeighborSignal(pos);
            // Power only sets the target to 1; losing power leaves the target where it was.
            entity.target = powered ? 1.0 : entity.target;
            // The level steps 1/60 per tick toward the target and snaps once within one step, so
            // going from 0 to 1 takes about 60 ticks (three seconds).
            if (Math.abs(entity.level - entity.target) <= 1.0 / 60.0) entity.level = entity.target;
            else entity.level += entity.level < entity.target ? 1.0 / 60.0 : -1.0 / 60.0;
        } else if (entity.mode == 1) {
            if (!entity.rod.isEmpty()) {
                // About every seven ticks the level reaches 1 and is reset to 0; with no rod the
                // level keeps its last value.
                entity.level = Math.min(1.0, entity.level + 1.0 / 7.0);
                if (entity.level >= 1.0) entity.level = 0.0;
            }
        } else if (entity.mode == 2 && entity.air > 0) {
            // Drains 20 air per tick, so a full 4000 lasts 200 ticks; at zero the else branch
            // drops the level to 0.
            entity.air = Math.max(0, entity.air - 20);
            entity.level = 1.0;
        } else {
            entity.level = 0.0;
        }
        // Marked dirty every tick in every mode, even when nothing changed.
        entity.setChanged();
    }

    public void toggleControl() {
        if (mode != 0) return;
        target = target < 0.5 ? 1.0 : 0.0;
        setChanged();
    }

    public boolean insertRod(ItemStack held) {
        if (mode != 1 || held.isEmpty() || !rod.isEmpty()) return false;
        String id = BuiltInRegistries.ITEM.getKey(held.getItem()).toString();
        // Accepts any item whose registry id contains "pile_rod".
        if (!id.contains("pile_rod")) return false;
        // Takes one item out of the held stack, shrinking the player's stack in place.
        rod = held.split(1);
        setChanged();
        return true;
    }

    public ItemStack removeRod() {
        if (mode != 1) return ItemStack.EMPTY;
        ItemStack out = rod;
        rod = ItemStack.EMPTY;
        setChanged();
        return out;
    }

    @Override
    public int acceptFluid(String fluid, int amount) {
        if (mode != 2 || (!fluid.equals("air") && !fluid.equals("compressed_air"))) return 0;
        // Negative amounts accept nothing, and the cap is 4000: with 3900 stored, an offer of 500
        // takes 100.
        int accepted = Math.min(Math.max(0, amount), 4000 - air);
        air += accepted;
        if (accepted > 0) setChanged();
        return accepted;
    }

    @Override public int drainFluid(String fluid, int amount) { return 0; }
    /**
     * Reports "air" even when compressed air was accepted.
     */
    @Override public String fluidType() { return air > 0 ? "air" : ""; }
    @Override public int fluidAmount() { return air; }
    @Override public int fluidCapacity() { return mode == 2 ? 4000 : 0; }
    /**
     * Rounds to the nearest whole percent, so 0.125 gives 13.
     */
    public int percent() { return (int) Math.round(level * 100.0); }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        level = Math.clamp(tag.getDouble("Level"), 0.0, 1.0);
        target = Math.clamp(tag.getDouble("Target"), 0.0, 1.0);
        air = Math.clamp(tag.getInt("Air"), 0, 4000);
        // A missing or unreadable rod tag falls back to an empty slot.
        rod = ItemStack.parse(registries, tag.getCompound("Rod")).orElse(ItemStack.EMPTY);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putDouble("Level", level);
        tag.putDouble("Target", target);
        tag.putInt("Air", air);
        if (!rod.isEmpty()) tag.put("Rod", rod.save(registries));
    }
}
