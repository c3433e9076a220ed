/*
 * Contract for a machine to push its readout lines as chat components to a consumer.
 */
package com.selnera.api.tile;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public interface MachineReadout {

    void appendReadout(Consumer<Component> out);
}
