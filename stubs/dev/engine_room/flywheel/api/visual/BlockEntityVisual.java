// Stand-in for Flywheel: dev.engine_room.flywheel.api.visual.BlockEntityVisual, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.visual;

import dev.engine_room.flywheel.api.instance.Instance;

import java.util.function.Consumer;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockEntityVisual<T extends BlockEntity> extends Visual {
    /** Hands over the instances that show the block breaking overlay. */
    void collectCrumblingInstances(Consumer<Instance> consumer);
}
