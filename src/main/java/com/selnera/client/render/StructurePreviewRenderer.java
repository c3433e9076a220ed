/*
 * Draws a structure assembly's pattern as ghost cubes around its block. The first time a pattern
 * is seen, ghost positions and sprites are built for every facing and variant and cached. Each
 * frame, extraction uses the block entity's facing and its variant for the current time to pick
 * one list into the render state. Submit then emits those cubes as custom geometry with the ghost
 * render type. Bounds come from the preview box, and off-screen rendering with a 256 view distance
 * keeps the ghosts drawn when the block itself is out of frame.
 */
package com.selnera.client.render;

import com.selnera.blockentity.StructureAssemblyBlockEntity;
import com.selnera.blocks.multiblock.AssemblyPattern;
import com.selnera.blocks.multiblock.MultiblockMaskTable;
import com.selnera.util.GameTime;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.engine_room.flywheel.api.visualization.ConcurrentRenderStateExtraction;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Draws the ghost blocks of a structure assembly's pattern around its block.
 */
public final class StructurePreviewRenderer<T extends StructureAssemblyBlockEntity>
        implements BlockEntityRenderer<T, StructurePreviewRenderer.State>,
        ConcurrentRenderStateExtraction {
    
    /**
     * The order matches `Direction.get2DDataValue` (south 0, west 1, north 2, east 3), so table
     * indices built here line up with the facing value read during extraction.
     */
    private static final Direction[] FACINGS = {
            Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST
    };
    /**
     * A concurrent map, since extraction may run concurrently; `computeIfAbsent` builds each
     * pattern's table at most once.
     */
    private final Map<AssemblyPattern, List<List<StructGhost>>> tables = new ConcurrentHashMap<>();

    /**
     * Builds the ghost list of every facing and variant, indexed by
     * {@code facing * variantCount + variant}. Unrotatable patterns only get the south-facing set.
     */
    private static List<List<StructGhost>> buildTables(AssemblyPattern pattern) {
        List<List<StructGhost>> built = new ArrayList<>();
        // Shared across all facings and variants, so each distinct block looks up its sprite only
        // once per pattern.
        Map<Block, TextureAtlasSprite> sprites = new IdentityHashMap<>();
        // Unrotatable patterns build one facing, so their table holds just `getVariantCount()`
        // lists; extraction uses facing 0 for them to stay in range.
        for (int facingIndex = 0, facings = pattern.isRotatable() ? 4 : 1; facingIndex < facings; facingIndex++) {
            Direction facing = pattern.isRotatable() ? FACINGS[facingIndex] : Direction.SOUTH;
            for (int variant = 0; variant < pattern.getVariantCount(); variant++) {
                ArrayList<StructGhost> ghosts = new ArrayList<>();
                for (int cell = 0; cell < pattern.size(); cell++) {
                    // Skips cells whose mask lacks this variant's bit; e.g. mask 0b101 puts a cell
                    // in variants 0 and 2 only.
                    if ((pattern.getVariantMask(cell) & 1 << variant) == 0) continue;
                    // The offset is a packed relative position; x and z are rotated for the
                    // facing, and y is kept as is.
                    long offset = pattern.getOffset(cell);
                    int x = BlockPos.getX(offset);
                    int y = BlockPos.getY(offset);
                    int z = BlockPos.getZ(offset);
                    ghosts.add(new StructGhost(
                            MultiblockMaskTable.worldX(x, y, z, facing), y,
                            MultiblockMaskTable.worldZ(x, y, z, facing),
                            sprites.computeIfAbsent(pattern.getBlock(cell), StructGhost::sprite)
                    ));
                }
                // List position follows insertion order, giving `facingIndex * variantCount +
                // variant`; e.g. with 3 variants, west variant 2 sits at 1*3+2 = 5.
                built.add(List.copyOf(ghosts));
            }
        }
        return List.copyOf(built);
    }

    /**
     * Starts as an empty list, so a state submitted before extraction draws nothing.
     */
    public static final class State extends BlockEntityRenderState {
        public List<StructGhost> ghosts = List.of();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    public boolean shouldRenderOffScreen() {
        return true;
    }

    public int getViewDistance() {
        return 256;
    }

    /**
     * The preview box is relative to the block, so it is moved to the block's position to cover
     * the whole ghost area for culling.
     */
    @Override
    public AABB getRenderBoundingBox(T seed) {
        return seed.getPreviewBounds().move(seed.getBlockPos());
    }

    @Override
    public void extractRenderState(T seed, State state, float tickProgress, Vec3 cameraPos,
                                   ModelFeatureRenderer.@Nullable CrumblingOverlay overlay) {
        BlockEntityRenderer.super.extractRenderState(seed, state, tickProgress, cameraPos, overlay);
        AssemblyPattern pattern = seed.getPattern();
        // For unrotatable patterns this must be 0, matching the single facing built in
        // `buildTables`.
        int facing = pattern.isRotatable() ? seed.getAssemblyFacing().get2DDataValue() : 0;
        // The block entity picks the variant from the current time in milliseconds.
        int variant = seed.getPreviewVariant(GameTime.millis());
        state.ghosts = tables.computeIfAbsent(pattern, StructurePreviewRenderer::buildTables)
                .get(facing * pattern.getVariantCount() + variant);
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState) {
        // Read into locals so the geometry callback uses the values current at submit time rather
        // than the mutable state object.
        List<StructGhost> ghosts = state.ghosts;
        int light = state.lightCoords;
        collector.submitCustomGeometry(poseStack, HologramRenderTypes.GHOST, (pose, buffer) -> {
            for (StructGhost ghost : ghosts) StructGhost.cube(pose, buffer, light, ghost);
        });
    }
}
