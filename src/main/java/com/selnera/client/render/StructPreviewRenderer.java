/*
 * Draws the unbuilt remainder of a machine's structure pattern as translucent inset cubes. extract
 * rebuilds the list of missing cells from the level each frame by asking the pattern whether each
 * cell is satisfied. submit then groups the missing cells' offsets by texture: side walls are
 * keyed by the side texture and top and bottom caps by the top texture. It then issues one
 * submission per distinct texture per group, using SmallBlockPronter.sideFaces or endFaces.
 * Visibility checks are overridden to always draw.
 */
package com.selnera.client.render;

import com.selnera.blocks.machine.struct.StructPattern;
import com.selnera.tileentity.machine.struct.TileEntityStructBase;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatBER;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The structure ghost: replays a machine's {@link StructPattern} against the level, skips
 * every cell that is already built, and draws each missing cell as a translucent
 * small-pronter cube.
 *
 * <p>Always rendered, regardless of the camera's view of the block entity.
 */
public class StructPreviewRenderer<T extends TileEntityStructBase> implements CompatBER<T, StructPreviewRenderState> {

    private static final int FULL_BRIGHT = 0xF000F0;
    private static final float ALPHA = 0.75F;

    @Override
    public StructPreviewRenderState createRenderState() {
        return new StructPreviewRenderState();
    }

    public boolean shouldRenderOffScreen() {
        return true;
    }

    /**
     * Returning true unconditionally means this method never culls the ghost, whatever the camera
     * position.
     */
    @Override
    public boolean shouldRender(T blockEntity, Vec3 cameraPosition) {
        return true;
    }

    /** View distance in blocks. */
    public int getViewDistance() {
        return 256;
    }

    @Override
    public void extract(T blockEntity, StructPreviewRenderState state, float partialTicks, Vec3 cameraPosition) {
        // Cleared first because the state object carries over its previous contents; without this,
        // cells built since the last frame would still show.
        state.missing.clear();

        Level level = blockEntity.getLevel();
        // With no level nothing can be checked, so the list stays empty and submit returns early.
        if (level == null) {
            return;
        }
        BlockPos origin = blockEntity.getBlockPos();
        StructPattern pattern = blockEntity.pattern();
        for (StructPattern.Cell cell : pattern.cells()) {
            // Built cells are skipped, so once every cell is satisfied nothing is drawn at all.
            if (pattern.isSatisfied(level, origin, cell)) {
                continue;
            }
            state.missing.add(new StructPreviewRenderState.Ghost(cell.offset(), cell.top(), cell.side()));
        }
    }

    @Override
    public void submit(StructPreviewRenderState state, PoseStack poseStack, SubmitSink sink, CameraInfo camera) {
        // Skips building the maps and submitting geometry when the structure is complete or has no
        // level.
        if (state.missing.isEmpty()) {
            return;
        }
        // Group the cubes by texture so each texture is one draw: side walls by the side
        // texture, top and bottom caps by the top texture.
        Map<Identifier, List<BlockPos>> sides = new LinkedHashMap<>();
        // Insertion-ordered maps keep the submission order equal to the order in which each
        // texture first appears in the pattern.
        Map<Identifier, List<BlockPos>> ends = new LinkedHashMap<>();
        for (StructPreviewRenderState.Ghost ghost : state.missing) {
            // Each offset lands in exactly one side list and one end list. For example, ghosts
            // (o1, top B, side A) and (o2, top C, side A) give sides {A: [o1, o2]} and ends {B:
            // [o1], C: [o2]}, which is three submissions.
            sides.computeIfAbsent(ghost.side(), k -> new ArrayList<>()).add(ghost.offset());
            ends.computeIfAbsent(ghost.top(), k -> new ArrayList<>()).add(ghost.offset());
        }
        // All side walls are emitted first, then all caps, using the non-cull translucent type;
        // each offset's cube is split across the two passes so each half can use its own texture.
        sides.forEach((texture, offsets) -> sink.submitCustomGeometry(poseStack,
                CompatRenderTypes.entityTranslucent(texture),
                (pose, buffer) -> {
                    for (BlockPos o : offsets) {
                        SmallBlockPronter.sideFaces(pose, buffer, o.getX(), o.getY(), o.getZ(),
                                1F, 1F, 1F, ALPHA, FULL_BRIGHT);
                    }
                }));
        ends.forEach((texture, offsets) -> sink.submitCustomGeometry(poseStack,
                CompatRenderTypes.entityTranslucent(texture),
                (pose, buffer) -> {
                    for (BlockPos o : offsets) {
                        SmallBlockPronter.endFaces(pose, buffer, o.getX(), o.getY(), o.getZ(),
                                1F, 1F, 1F, ALPHA, FULL_BRIGHT);
                    }
                }));
    }
}
