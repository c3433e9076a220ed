// Stand-in for Flywheel: dev.engine_room.flywheel.api.instance.InstanceType, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.instance;

import dev.engine_room.flywheel.api.layout.Layout;

import java.util.function.LongConsumer;

import net.minecraft.resources.Identifier;

/** Layout, initial data and shaders of one kind of instance. */
public interface InstanceType<I extends Instance> {
    I create(InstanceHandle handle);

    Layout layout();

    /** Writes the initial data of a new instance at the given address. */
    LongConsumer seed();

    Identifier cullShader();
}
