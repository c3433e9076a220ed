/*
 * On every server tick the block calls the fusion recipe registration, claims the emitter position
 * in front of it through FusionLink, and offers the recipe table's maxInput KyU to the node it
 * faces. The boolean that provideKyU returns is stored in isConnected before networkPackNT runs.
 * On the client, the fan spins only while that flag is true.
 */
package com.selnera.tileentity.machine.fusion;

import com.selnera.inventory.recipes.FusionRecipes;
import com.selnera.lib.DirPos;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TilePort;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Creative klystron: supplies the maximum recipe KyU input to the node it faces, with no connections or ports. */
public class TileEntityFusionKlystronCreative extends TileEntityFusionKlystron {

    public TileEntityFusionKlystronCreative(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FUSION_KLYSTRON_CREATIVE.get(), pos, state);
    }

    @Override public String getDefaultName() { return "container.fusionKlystronCreative"; }
    /**
     * An empty connection list and a zero-length port array give this block no network neighbours
     * and no ports.
     */
    @Override public List<DirPos> getConPos() { return List.of(); }
    @Override public TilePort.PortDef[] getPorts() { return new TilePort.PortDef[0]; }

    public boolean isConnected = false;

    public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityFusionKlystronCreative te) {
        FusionRecipes.INSTANCE.registerRecipes();
        FusionLink.claim(level, te, FusionNodes.emitter(pos, FusionNodes.facing(state)), 1024);
        // The facing direction is read from the block state each tick, so rotating the block
        // redirects the output.
        te.isConnected = FusionNodes.provideKyU(level, pos, FusionNodes.facing(state), FusionRecipes.INSTANCE.maxInput);
        te.networkPackNT();
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityFusionKlystronCreative te) {
        te.spinFan(te.isConnected, 1.0f);
    }

    /**
     * The flag is written after the superclass data, so deserialize must read it last in the same
     * order.
     */
    public void serialize(RegistryFriendlyByteBuf buf) { super.serialize(buf); buf.writeBoolean(isConnected); }
    public void deserialize(RegistryFriendlyByteBuf buf) { super.deserialize(buf); isConnected = buf.readBoolean(); }
}
