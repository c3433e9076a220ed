package com.selnera.tileentity.network.pneumatic;

import com.selnera.inventory.StackCache;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.uninos.PneumaticGraph;
import com.selnera.uninos.networkproviders.PneumaticNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Wires the machine into the pneumatic network: each server tick the
 * machine's {@link #cache} is handed to the network it currently sits in.
 * The cache is dissolved when the network changes or the machine is removed,
 * and rebuilt once it has expired.
 */
public abstract class TileEntityPneumaticMachineBase extends TileEntityMachineBase implements MenuProvider {

    /**
     * Rebuilt by serverTick whenever it is null or has expired, so it is only null between removal
     * and the next tick.
     */
    public @Nullable StackCache cache;
    private @Nullable PneumaticNetwork lastNet;

    protected TileEntityPneumaticMachineBase(BlockEntityType<?> type, BlockPos pos, BlockState state, int storage) {
        super(type, pos, state, storage);
    }

    public Component getDisplayName() {
        return this.hasCustomName() ? Component.literal(this.getName()) : Component.translatable(this.getDefaultName());
    }

    public void serverTick() {
        if(!(level instanceof ServerLevel serverLevel)) return;

        PneumaticNetwork net = PneumaticNetwork.at(serverLevel, worldPosition);
        // A network change also counts a move from or to no network (null), so the old cache is
        // dissolved even when the machine ends up outside any network.
        if(net != lastNet) {
            if(cache != null) cache.dissolveCache();
            lastNet = net;
        }

        // Runs after the dissolve above, so a cache dissolved on a network change is replaced in
        // the same tick if that marked it expired.
        if(cache == null || cache.hasExpired) cache = new StackCache(worldPosition);

        // Handed over every tick, not only on change; with no network the cache is still kept but
        // given to nobody.
        if(net != null) net.addStackCache(cache);
    }

    @Override
    public void clearRemoved() {
        super.clearRemoved();

        if(level instanceof ServerLevel server) {
            PneumaticGraph.addNode(server, worldPosition);
        }
    }

    @Override
    public void setRemoved() {
        super.setRemoved();

        // Dissolved before the cell is dropped, while the cache still refers to this position.
        if(cache != null) cache.dissolveCache();

        PneumaticGraph.dropCell(this, worldPosition);
    }
}
