package com.selnera.tileentity.network;

/**
 * A block entity whose server tick is invoked directly through this interface.
 */
public interface RadioTorchTicking {

    /** Runs one server tick of the block entity. */
    void serverTick();
}
