/*
 * Runs a launch pad whose readiness is a 100-tick countdown held in delay. Each server tick counts
 * delay down and sets state: 0 when the missile or fuel check fails, which also restarts the
 * countdown, 1 while counting down and 2 when ready. It then hands off to the base tick. A launch
 * restarts the countdown, and delay travels both in the network buffer and in saved data.
 */
package com.selnera.tileentity.bomb;

import com.selnera.inventory.container.ContainerLaunchPad;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityLaunchPad extends TileEntityLaunchPadBase implements MenuProvider {

    public int delay = 0;

    public TileEntityLaunchPad(BlockPos pos, BlockState state) {
        super(ModBlockEntities.LAUNCH_PAD.get(), pos, state, 7);
    }


    @Override
    public String getDefaultName() {
        return "container.launchPad";
    }

    @Override
    public boolean isReadyForLaunch() {
        // Ready once the countdown reaches zero; serverTick only decrements while delay is above
        // zero.
        return this.delay <= 0;
    }

    @Override
    public double getLaunchOffset() {
        return 1D;
    }

    public static void serverTick(Level world, BlockPos pos, BlockState state, TileEntityLaunchPad te) {
        // The decrement comes before the state choice, so the tick that brings delay to 0 already
        // reports state 2.
        if (te.delay > 0) te.delay--;

        if (te.isMissileValid() && te.hasFuel()) te.state = te.delay > 0 ? 1 : 2;
        else {
            // Any tick without a valid missile and fuel resets the full wait. The pad must
            // therefore pass both checks for 100 consecutive ticks before it reports ready.
            te.delay = 100;
            te.state = 0;
        }

        // The state is already updated for this tick when the base tick runs.
        te.serverTickBase(world);
    }

    @Override
    public void finalizeLaunch(Entity missile) {
        super.finalizeLaunch(missile);
        // Set after the base launch handling, so the pad waits another 100 ticks before it is
        // ready again.
        this.delay = 100;
    }

    /* ---- fluid + item ports ---- */

    @Override
    public TilePort.PortDef[] getPorts() {
        // Same lazy, position-based port caching as the compact launcher: built on first request
        // and never rebuilt.
        if (cachedPorts == null) {
            cachedPorts = TilePortShapes.refinery(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ());
        }
        return cachedPorts;
    }

    /* ---- MenuProvider ---- */

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.launchPad");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inv, Player player) {
        return new ContainerLaunchPad(containerId, inv, this);
    }

    /* ---- NBT ---- */

    @Override
    public void serialize(RegistryFriendlyByteBuf buf) {
        super.serialize(buf);
        // Written after the base fields, so deserialize must read delay last, in the same order.
        buf.writeInt(delay);
    }

    @Override
    public void deserialize(RegistryFriendlyByteBuf buf) {
        super.deserialize(buf);
        delay = buf.readInt();
    }

    @Override
    protected void saveData(DataOut output) {
        super.saveData(output);
        output.putInt("delay", delay);
    }

    @Override
    protected void loadData(DataIn input) {
        super.loadData(input);
        // Defaults to 0 when absent, which counts as ready. The next tick still resets it to 100
        // if the missile or fuel check fails.
        delay = input.getIntOr("delay", 0);
    }
}
