/*
 * Holds the steam engine's steam buffer (up to 2000), its spent-steam buffer (up to 20) and its
 * pending power. Steam enters through acceptFluid. Each server tick converts steam into spent
 * steam and power and offers the power to adjacent HbmEnergyReceivers. Every 20 game ticks,
 * HbmFluidNetwork.push lets the network move fluid. Spent steam leaves through drainFluid.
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

public final class HbmSteamEngineBlockEntity extends BlockEntity implements HbmFluidNode {
    private int steam;
    private int spent;
    private long power;

    public HbmSteamEngineBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.STEAM_ENGINE.get(), pos, state);
    }

    @Override
    public int acceptFluid(String type, int amount) {
        if (!type.equals("steam")) {
            return 0;
        }
        // Negative amounts count as 0. For example, with 1950 steam stored, an offer of 100
        // accepts 50.
        int accepted = Math.min(Math.max(0, amount), 2000 - steam);
        steam += accepted;
        if (accepted > 0) {
            setChanged();
        }
        return accepted;
    }

    @Override
    public int drainFluid(String type, int amount) {
        if (!type.equals("spentsteam")) {
            return 0;
        }
        // Never drains more than the spent steam that is stored.
        int drained = Math.min(Math.max(0, amount), spent);
        spent -= drained;
        return drained;
    }

    @Override
    public String fluidType() {
        // Spent steam takes priority, so while any remains the network sees only it. With both
        // buffers empty, the type is the empty string.
        return spent > 0 ? "spentsteam" : steam > 0 ? "steam" : "";
    }

    @Override
    public int fluidAmount() {
        return spent > 0 ? spent : steam;
    }

    @Override
    public int fluidCapacity() {
        return 2020;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmSteamEngineBlockEntity self) {
        // Each operation turns 100 steam into 1 spent steam and 170 power
        int ops = Math.min(self.steam / 100, 20 - self.spent);
        // For example, with steam 1000 and spent 15, ops = min(10, 5) = 5, giving steam 500, spent
        // 20 and power 850. Power is assigned, not added, so any power left over from the last
        // tick is replaced. When ops is 0, the leftover power stays and is offered again.
        if (ops > 0) {
            self.steam -= ops * 100;
            self.spent += ops;
            self.power = ops * 170L;
        }
        self.send(level, pos);
        // Runs when the game time is a multiple of 20, such as 40 or 60.
        if (level instanceof ServerLevel serverLevel && serverLevel.getGameTime() % 20L == 0L) {
            HbmFluidNetwork.push(serverLevel, pos, self);
        }
        self.setChanged();
    }

    private void send(Level level, BlockPos pos) {
        // Visits the six directions in enum order and stops once the power is used up. Each
        // receiver's return value is subtracted as the amount it took.
        for (Direction direction : Direction.values()) {
            if (power <= 0L) {
                break;
            }
            if (level.getBlockEntity(pos.relative(direction)) instanceof HbmEnergyReceiver receiver) {
                power -= receiver.receiveEnergy(power);
            }
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Clamping keeps loaded values inside the same bounds that acceptFluid and tick maintain.
        steam = Math.clamp(tag.getInt("Steam"), 0, 2000);
        spent = Math.clamp(tag.getInt("Spent"), 0, 20);
        power = Math.max(0L, tag.getLong("Power"));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Steam", steam);
        tag.putInt("Spent", spent);
        tag.putLong("Power", power);
    }
}
