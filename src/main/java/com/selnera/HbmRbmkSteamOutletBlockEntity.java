/*
 * Collects superhot steam from neighbouring RBMK columns into a 32000-unit buffer and pushes it
 * into the fluid network on each server tick. The pull from columns runs only while
 * dialReasimBoilers is on. The push via HbmFluidNetwork.push runs whenever steam is held, so
 * buffered steam keeps leaving after the rule is switched off. Steam leaves only through
 * drainFluid, and nothing can be inserted through acceptFluid.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmRbmkSteamOutletBlockEntity extends BlockEntity implements HbmFluidNode {
    private static final int CAPACITY = 32000;

    private int steam;

    public HbmRbmkSteamOutletBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.RBMK_STEAM_OUTLET.get(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmRbmkSteamOutletBlockEntity outlet) {
        if (level.isClientSide) return;
        if (level.getGameRules().getBoolean(HbmRbmkRules.REASIM_BOILERS)) {
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                HbmRbmkComponentBlockEntity column = HbmRbmkComponentBlockEntity.resolveColumn(level, pos.relative(direction));
                if (column == null) continue;
                // Asks each column only for the remaining free space, so steam cannot pass
                // CAPACITY. With 31000 stored, the request is 1000.
                int moved = column.drainRbmkSteam(CAPACITY - outlet.steam);
                if (moved <= 0) continue;
                outlet.steam += moved;
                column.setChanged();
                outlet.setChanged();
                // Once full, the remaining sides are skipped.
                if (outlet.steam == CAPACITY) break;
            }
        }
        // This runs outside the rule check, so a filled outlet still empties while the rule is
        // off.
        if (level instanceof ServerLevel server && outlet.steam > 0) {
            HbmFluidNetwork.push(server, pos, outlet);
        }
    }

    @Override
    public int acceptFluid(String fluid, int amount) {
        return 0;
    }

    @Override
    public int drainFluid(String fluid, int amount) {
        // Only the exact name "superhotsteam" drains. Any other fluid name returns 0 and leaves
        // the buffer unchanged.
        if (!"superhotsteam".equals(fluid)) return 0;
        int drained = Math.min(Math.max(0, amount), steam);
        steam -= drained;
        if (drained > 0) setChanged();
        return drained;
    }

    @Override
    public String fluidType() {
        return steam > 0 ? "superhotsteam" : "";
    }

    @Override
    public int fluidAmount() {
        return steam;
    }

    @Override
    public int fluidCapacity() {
        return CAPACITY;
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        steam = Math.clamp(tag.getInt("Steam"), 0, CAPACITY);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Steam", steam);
    }
}
