/*
 * Holds three bounded amounts: steam fed in, plus spent steam and water produced from it. Each
 * server tick, tick converts one batch when the pump stands at height 70 or below on suitable
 * ground. Every 20 game ticks it hands itself to HbmFluidNetwork.push. acceptFluid fills only
 * steam, drainFluid empties only the outputs, and the amounts are saved and clamped to their caps
 * in NBT.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Steam pump: turns steam into water and spent steam while standing low on soil. */
public final class HbmSteamPumpBlockEntity extends BlockEntity implements HbmFluidNode {
    /**
     * Steam is capped at 1000 by acceptFluid, spent at 10 and water at 100 000 by the tick
     * conditions; loadAdditional clamps to the same limits.
     */
    private int steam;
    private int spent;
    private int water;

    public HbmSteamPumpBlockEntity(BlockPos pos, BlockState state) { super(HbmBlockEntities.STEAM_PUMP.get(), pos, state); }

    /**
     * Negative requests count as 0, and steam is filled only up to 1000: with 950 stored, offering
     * 200 accepts 50.
     */
    @Override public int acceptFluid(String type, int amount) {
        if (!type.equals("steam")) return 0;
        int accepted = Math.min(Math.max(0, amount), 1000 - steam);
        steam += accepted;
        if (accepted > 0) setChanged();
        return accepted;
    }
    @Override public int drainFluid(String type, int amount) {
        // Only water and spent steam can be drained. Steam or an unknown name returns 0 and
        // changes nothing.
        int available = type.equals("water") ? water : type.equals("spentsteam") ? spent : 0;
        int drained = Math.min(Math.max(0, amount), available);
        if (type.equals("water")) water -= drained;
        else if (type.equals("spentsteam")) spent -= drained;
        else return 0;
        if (drained > 0) setChanged();
        return drained;
    }
    /**
     * Reports one fluid at a time, preferring water, then spent steam, then steam. When all are
     * empty the type is an empty string and the amount is 0.
     */
    @Override public String fluidType() { return water > 0 ? "water" : spent > 0 ? "spentsteam" : steam > 0 ? "steam" : ""; }
    @Override public int fluidAmount() { return water > 0 ? water : spent > 0 ? spent : steam; }
    /**
     * 101 010 is the three caps added together: 1000 + 10 + 100 000.
     */
    @Override public int fluidCapacity() { return 101_010; }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmSteamPumpBlockEntity entity) {
        // A passing tick spends 100 steam for 1 spent and 1000 water. The checks keep both outputs
        // within their caps, e.g. water at 99 000 rises to 100 000 and then conversion stops.
        if (pos.getY() <= 70 && entity.ground(level, pos) && entity.steam >= 100 && entity.spent < 10 && entity.water <= 99_000) {
            entity.steam -= 100;
            entity.spent++;
            entity.water += 1000;
            entity.setChanged();
        }
        // The push happens every 20 game ticks whether or not conversion ran this tick.
        if (level instanceof ServerLevel server && server.getGameTime() % 20 == 0) HbmFluidNetwork.push(server, pos, entity);
    }

    // The layer right below must be full blocks, and soil must make up at least half of the 3x4x3 volume below.
    private boolean ground(Level level, BlockPos pos) {
        // Visits 36 positions, 3 by 4 by 3, so at least 18 need a registry path containing one of
        // the soil words. Matching is by substring, so any block name containing "sand" counts.
        // The first non-full block in the top layer ends the check with false.
        int good = 0, bad = 0;
        for (int x = -1; x <= 1; x++) for (int y = -1; y >= -4; y--) for (int z = -1; z <= 1; z++) {
            BlockState state = level.getBlockState(pos.offset(x, y, z));
            if (y == -1 && !state.isCollisionShapeFullBlock(level, pos.offset(x, y, z))) return false;
            String path = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
            if (path.contains("dirt") || path.contains("grass") || path.contains("sand") || path.contains("mycelium")) good++;
            else bad++;
        }
        return good >= bad;
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Missing keys read as 0, and clamping brings any out-of-range saved value back inside the
        // caps.
        steam = Math.clamp(tag.getInt("Steam"), 0, 1000);
        spent = Math.clamp(tag.getInt("Spent"), 0, 10);
        water = Math.clamp(tag.getInt("Water"), 0, 100_000);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Steam", steam);
        tag.putInt("Spent", spent);
        tag.putInt("Water", water);
    }

}
