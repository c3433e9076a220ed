/*
 * Adapts NTM power to golem's EnergySource: every query looks up a ForeignEnergyBridge at the
 * given position through PowerNetwork.bridgeAt and forwards to it. Where no bridge is found,
 * amounts, capacities and transfers all report 0, so callers see an empty block rather than an
 * error.
 */
package com.selnera.api.energymk2;

import dev.golem.core.world.EnergySource;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.jspecify.annotations.Nullable;

/**
 * Exposes NTM power through golem's {@link EnergySource}.
 */
final class PowerEnergySource implements EnergySource {

    static final PowerEnergySource INSTANCE = new PowerEnergySource();

    /**
     * Returned by snapshot when no bridge exists; being no ForeignEnergyBridge.State, restore
     * skips it.
     */
    private static final Object NOTHING = new Object();

    private PowerEnergySource() {}

    @Override
    public long amountFe(ServerLevel level, BlockPos pos) {
        ForeignEnergyBridge bridge = PowerNetwork.bridgeAt(level, pos);
        return bridge == null ? 0L : bridge.amountFe();
    }

    @Override
    public long capacityFe(ServerLevel level, BlockPos pos) {
        ForeignEnergyBridge bridge = PowerNetwork.bridgeAt(level, pos);
        return bridge == null ? 0L : bridge.capacityFe();
    }

    @Override
    public long insertableFe(ServerLevel level, BlockPos pos) {
        ForeignEnergyBridge bridge = PowerNetwork.bridgeAt(level, pos);
        return bridge == null ? 0L : bridge.insertableFe();
    }

    @Override
    public long extractableFe(ServerLevel level, BlockPos pos) {
        ForeignEnergyBridge bridge = PowerNetwork.bridgeAt(level, pos);
        return bridge == null ? 0L : bridge.extractableFe();
    }

    @Override
    public long insertFe(ServerLevel level, BlockPos pos, @Nullable BlockPos from, long fe) {
        ForeignEnergyBridge bridge = PowerNetwork.bridgeAt(level, pos);
        // The bridge gets the sender's packed position, or the target's own position when from is
        // null, along with the current game time.
        return bridge == null ? 0L : bridge.insertFe(fe, (from == null ? pos : from).asLong(), level.getGameTime());
    }

    @Override
    public long extractFe(ServerLevel level, BlockPos pos, long fe) {
        ForeignEnergyBridge bridge = PowerNetwork.bridgeAt(level, pos);
        return bridge == null ? 0L : bridge.extractFe(fe);
    }

    @Override
    public Object snapshot(ServerLevel level, BlockPos pos) {
        ForeignEnergyBridge bridge = PowerNetwork.bridgeAt(level, pos);
        return bridge == null ? NOTHING : bridge.snapshot();
    }

    @Override
    public void restore(ServerLevel level, BlockPos pos, Object snapshot) {
        // The bridge is looked up again at restore time, so a state whose bridge has since
        // vanished is simply dropped.
        if (snapshot instanceof ForeignEnergyBridge.State state) {
            ForeignEnergyBridge bridge = PowerNetwork.bridgeAt(level, pos);
            if (bridge != null) bridge.restore(state);
        }
    }
}
