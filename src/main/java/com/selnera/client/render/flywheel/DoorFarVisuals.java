package com.selnera.client.render.flywheel;

import com.selnera.blockentity.door.DoorTypes;
import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.generic.GenericDoorBlock;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.client.render.DoorState;
import com.selnera.util.RegistryUtil;

import dev.engine_room.flywheel.api.model.Mesh;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visual.FarVisualState;
import dev.engine_room.flywheel.api.visualization.FarVisualModel;
import dev.engine_room.flywheel.api.visualization.FarVisualRegistry;
import dev.engine_room.flywheel.lib.model.SingleMeshModel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Matrix4fc;

/**
 * Far visuals for doors: each door block state is baked into static meshes in its
 * resting pose, fully open or fully closed.
 */
final class DoorFarVisuals {
    private DoorFarVisuals() {}

    /**
     * Registers the far visual for every generic door block and for the blast door.
     */
    static void register() {
        // The stream is read once at call time, so door blocks registered later get no far visual.
        Block[] doors = BuiltInRegistries.BLOCK.stream().filter(GenericDoorBlock.class::isInstance)
                .toArray(Block[]::new);
        FarVisualRegistry.register(RegistryUtil.id("doors"), DoorFarVisuals::door, doors);
        FarVisualRegistry.register(RegistryUtil.id("blast_door"), BlastDoorVisual::farModel,
                ModBlocks.BLAST_DOOR.get());
    }

    /**
     * The cast holds because this function is registered only for GenericDoorBlock instances.
     */
    private static FarVisualModel door(BlockState state) {
        var block = (GenericDoorBlock) state.getBlock();
        var door = new DoorState();
        door.kind = block.kind;
        door.look = block.kind.getRenderDefinition();
        door.skinIndex = GenericDoorBlock.skinIndex(state);
        door.facing = state.getValue(MultiblockCoreBlock.FACING);
        // An open door is shown at its fully open pose, a closed one fully closed.
        boolean open = state.getValue(GenericDoorBlock.OPEN);
        door.doorState = open ? (byte) 1 : (byte) 0;
        // Full opening ticks put the emitted frame at the end of the opening animation.
        door.openTicks = open ? block.kind.getOpeningTicks() : 0F;
        var frame = door.emit();

        // Block centre plus the door's facing.
        var floor = new Matrix4f().translation(0.5f, 0, 0.5f)
                .rotateY(door.facingYaw() * 0.017453292F);

        var nodes = new ArrayList<FarVisualState.Node>(frame.size());
        for (int i = 0; i < frame.size(); i++) {
            var part = frame.get(i);
            if (part.hidden) {
                continue;
            }

            Mesh mesh;
            if (part.mesh != null) {
                mesh = PackedQuadMesh.of(part.mesh);
            } else {
                var model = part.model;
                var group = model.groups[part.group];
                var planes = part.cpuPlanes();
                if (planes != null) {
                    group = group.clipped(model.smoothing(), planes);
                    // A null group means clipping left nothing, so the part adds no node.
                    if (group == null) {
                        continue;
                    }
                }
                // Clipped groups are always built smooth-shaded.
                mesh = PackedQuadMesh.of(group, planes != null || model.smoothing());
            }
            // Empty meshes are dropped rather than registered.
            if (mesh.vertexCount() == 0) {
                continue;
            }

            // Only silo hatches blend their translucent textures.
            boolean blend = (block.kind == DoorTypes.SILO_HATCH || block.kind == DoorTypes.SILO_HATCH_LARGE)
                    && VisualTextures.translucentTexture(part.texture);
            var material = DoorVisual.farMaterial(part.texture, frame.cull, blend);

            // The floor transform goes on the left, so the part pose acts in door space before the
            // door is placed in the block.
            var pose = new Matrix4f(floor).mul(part.drawPose());
            nodes.add(geometry(new SingleMeshModel(mesh, material), pose));
        }

        // This can be an empty list when every part was hidden, clipped away or empty.
        return new FarVisualModel(nodes);
    }

    /**
     * Wraps a model in a group node carrying the pose and its normal matrix.
     */
    static FarVisualState.Node geometry(Model model, Matrix4fc pose) {
        // The inverse transpose of the upper 3x3 keeps normals perpendicular to surfaces under
        // non-uniform scale.
        return new FarVisualState.Group(pose, new Matrix3f(pose).invert().transpose(),
                List.of(new FarVisualState.Geometry(model, FarVisualState.Appearance.lit(0))));
    }

}
