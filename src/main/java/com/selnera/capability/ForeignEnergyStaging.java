package com.selnera.capability;

import com.selnera.api.energymk2.EnergyConversion;
import com.selnera.api.energymk2.EnergyHandler;

import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Stages FE inserted into and extracted from a machine's HE energy handler
 * and applies the staged totals to the machine on {@link #commit}.
 */
public final class ForeignEnergyStaging {

    private final BlockEntity be;
    private final EnergyHandler machine;
    private long insertFe;
    private long extractFe;

    public ForeignEnergyStaging(BlockEntity be, EnergyHandler machine) {
        this.be = be;
        this.machine = machine;
    }

    /**
     * FE the receiver can still accept, limited by its free space and receive
     * rate, minus what is already staged, rounded down to the FE quantum.
     */
    public long insertableFe(long maxFe, EnergyHandler receiver) {
        if (maxFe <= 0) return 0;
        // In HE: the smaller of free space and receive rate.
        long offered = Math.min(receiver.getMaxPower() - receiver.getPower(), receiver.getReceiveRate());
        long quantum = EnergyConversion.feQuantum();
        // Staged inserts are subtracted so repeated calls before commit cannot overfill; the
        // result is floored to a whole quantum, e.g. 250 with quantum 100 gives 200, and never
        // goes negative.
        return Math.max(0, Math.min(maxFe, EnergyConversion.feFromHe(offered) - insertFe) / quantum * quantum);
    }

    /**
     * FE the provider can still yield, limited by its power and send rate,
     * minus what is already staged, rounded down to the FE quantum.
     */
    public long extractableFe(long maxFe, EnergyHandler provider) {
        if (maxFe <= 0) return 0;
        long available = Math.min(provider.getPower(), provider.getSendRate());
        long quantum = EnergyConversion.feQuantum();
        // Same rounding as insertableFe, against power the provider can send.
        return Math.max(0, Math.min(maxFe, EnergyConversion.feFromHe(available) - extractFe) / quantum * quantum);
    }

    /**
     * Staged FE is not applied to the machine until {@link #commit}.
     */
    public void stageInsert(long fe) {
        insertFe += fe;
    }

    public void stageExtract(long fe) {
        extractFe += fe;
    }

    /**
     * Snapshot of the staged insert and extract totals, for {@link #restore}.
     */
    public long[] save() {
        // Lets a caller undo a simulated transfer by restoring this pair.
        return new long[]{insertFe, extractFe};
    }

    public void restore(long[] saved) {
        insertFe = saved[0];
        extractFe = saved[1];
    }

    public void commit() {
        // Totals are converted back to HE only here, once per commit, instead of per staged call.
        if (insertFe > 0) machine.transferPower(EnergyConversion.heFromFe(insertFe));
        if (extractFe > 0) machine.usePower(EnergyConversion.heFromFe(extractFe));
        insertFe = 0;
        extractFe = 0;
        be.setChanged();
    }

    public long amountFe() {
        // Reports the machine as it will be after commit; clamped at zero.
        return Math.max(0, EnergyConversion.feFromHe(machine.getPower()) + insertFe - extractFe);
    }

    public long capacityFe() {
        // getMaxPower() is in HE; report it in FE
        return EnergyConversion.feFromHe(machine.getMaxPower());
    }
}
