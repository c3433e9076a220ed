/*
 * Buffers up to 32000 units of water received from a fluid network and, on server ticks while the
 * dialReasimBoilers rule is on, hands it to neighbouring RBMK columns. acceptFluid fills the
 * buffer, and tick empties it into each horizontal neighbour that resolves to a column, in
 * Direction.Plane.HORIZONTAL order, until nothing is left. Water never leaves through drainFluid,
 * and the amount is saved under the "Water" tag.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmRbmkSteamInletBlockEntity extends BlockEntity implements HbmFluidNode {
    private static final int CAPACITY = 32000;

    private int water;

    public HbmRbmkSteamInletBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.RBMK_STEAM_INLET.get(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmRbmkSteamInletBlockEntity inlet) {
        if (level.isClientSide) return;
        if (!level.getGameRules().getBoolean(HbmRbmkRules.REASIM_BOILERS)) return;
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            HbmRbmkComponentBlockEntity column = HbmRbmkComponentBlockEntity.resolveColumn(level, pos.relative(direction));
            if (column == null) continue;
            // The column reports how much it took, and that amount is subtracted. For example,
            // with 5000 stored and a column taking 3000, 2000 remain for the next side.
            int moved = column.acceptRbmkWater(inlet.water);
            if (moved <= 0) continue;
            inlet.water -= moved;
            column.setChanged();
            inlet.setChanged();
            // Stops visiting sides once the buffer is empty, so later columns are not offered
            // zero.
            if (inlet.water == 0) break;
        }
    }

    @Override
    public int acceptFluid(String fluid, int amount) {
        if (!"water".equals(fluid)) return 0;
        // Negative offers count as zero, and the amount is capped at free space. With 30000
        // stored, an offer of 5000 accepts 2000.
        int accepted = Math.min(Math.max(0, amount), CAPACITY - water);
        water += accepted;
        if (accepted > 0) setChanged();
        return accepted;
    }

    @Override
    public int drainFluid(String fluid, int amount) {
        return 0;
    }

    @Override
    public String fluidType() {
        // Reports an empty type while the buffer is empty, so it never claims to hold water at
        // amount 0.
        return water > 0 ? "water" : "";
    }

    @Override
    public int fluidAmount() {
        return water;
    }

    @Override
    public int fluidCapacity() {
        return CAPACITY;
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Clamping keeps a saved value outside 0..CAPACITY from loading as is.
        water = Math.clamp(tag.getInt("Water"), 0, CAPACITY);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Water", water);
    }
}
