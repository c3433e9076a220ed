package com.selnera.blockentity.machine.storage;

import com.selnera.uninos.ConnectionPriority;

/**
 * The redstone modes and priority an energy store exposes, so callers need not know the concrete machine.
 */
public interface EnergyTransferSettings {

    /**
     * The mode in force while the store is unpowered.
     */
    TransferMode getLowMode();

    /**
     * The mode in force while powered.
     */
    TransferMode getHighMode();

    void setLowMode(TransferMode mode);

    void setHighMode(TransferMode mode);

    ConnectionPriority getEnergyTier();

    void setPriority(ConnectionPriority priority);
}
