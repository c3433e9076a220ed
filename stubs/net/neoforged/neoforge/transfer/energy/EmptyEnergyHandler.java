// Stand-in for NeoForge: net.neoforged.neoforge.transfer.energy.EmptyEnergyHandler, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.transfer.energy;

import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/** Holds nothing and accepts nothing. */
public final class EmptyEnergyHandler implements EnergyHandler {
    public static final EmptyEnergyHandler INSTANCE = new EmptyEnergyHandler();

    private EmptyEnergyHandler() {}

    @Override public long getAmountAsLong() { return 0; }
    @Override public long getCapacityAsLong() { return 0; }
    @Override public int insert(int amount, TransactionContext transaction) { return 0; }
    @Override public int extract(int amount, TransactionContext transaction) { return 0; }
}
