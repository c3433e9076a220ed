// Stand-in for NeoForge: net.neoforged.neoforge.transfer.energy.EnergyHandler, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.transfer.energy;

import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/** A store of energy; every change is made under a transaction. */
public interface EnergyHandler {
    long getAmountAsLong();

    default int getAmountAsInt() {
        return (int) Math.min(Integer.MAX_VALUE, getAmountAsLong());
    }

    long getCapacityAsLong();

    default int getCapacityAsInt() {
        return (int) Math.min(Integer.MAX_VALUE, getCapacityAsLong());
    }

    /** Inserts up to {@code amount}; returns how much was inserted. */
    int insert(int amount, TransactionContext transaction);

    /** Extracts up to {@code amount}; returns how much was extracted. */
    int extract(int amount, TransactionContext transaction);
}
