// Stand-in for Flywheel: dev.engine_room.flywheel.lib.model.baked.BlockModelBuilder, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.model.baked;

public class BlockModelBuilder {}
