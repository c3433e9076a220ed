/*
 * Renders a falling block entity through Flywheel as one transformed instance of a baked block
 * model, but only for the four block states accepted by visualized. Other entities get a visual
 * with no instance and no shadow. The constructor picks model parts with a seed from the entity's
 * start position and caches the baked model in a static map, so entities with equal keys share one
 * model. Each frame, beginFrame rechecks whether to draw, moves the instance to the interpolated
 * entity position and updates the shadow. clearCache empties the shared map.
 */
package com.selnera.client.render.flywheel;

import com.selnera.blocks.ModBlocks;
import com.selnera.entity.item.FallingBlockNTEntity;

import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.impl.compat.EntityFeatureCompat;
import dev.engine_room.flywheel.lib.instance.InstanceTypes;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.engine_room.flywheel.lib.model.baked.BlockModelBuilder;
import dev.engine_room.flywheel.lib.visual.AbstractEntityVisual;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;
import dev.engine_room.flywheel.lib.visual.component.ShadowComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.MovingBlockRenderState;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.CardinalLighting;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

public final class FallingBlockNTVisual extends AbstractEntityVisual<FallingBlockNTEntity> implements SimpleDynamicVisual {
    /**
     * Shared by every visual of this class; entries are removed only by clearCache, so a model
     * built for a key stays until then.
     */
    private static final Map<Key, Model> MODELS = new ConcurrentHashMap<>();

    private final BlockState state;
    private final @Nullable TransformedInstance instance;
    private final @Nullable ShadowComponent shadow;
    private final Matrix4f pose = new Matrix4f();

    /**
     * Record equality over all four components decides model reuse, so a change in lighting mode
     * or the ambient occlusion option leads to a separate model.
     */
    private record Key(BlockState state, List<BlockStateModelPart> parts, CardinalLighting cardinalLighting, boolean ambientOcclusion) {
    }

    public FallingBlockNTVisual(VisualizationContext ctx, FallingBlockNTEntity entity, float partialTick) {
        super(ctx, entity, partialTick);
        this.state = entity.getBlockState();
        // Unsupported states leave both instance and shadow null; beginFrame and _delete check for
        // null before using them.
        if (!visualized(entity)) {
            this.instance = null;
            this.shadow = null;
            return;
        }

        ClientLevel level = (ClientLevel) this.level;
        Minecraft minecraft = Minecraft.getInstance();
        // The seed comes from the start position rather than the current one, so the chosen model
        // variant stays the same while the block falls.
        long seed = this.state.getSeed(entity.getStartPos());
        List<BlockStateModelPart> selected = new ArrayList<>(1);
        minecraft.getModelManager().getBlockStateModelSet().get(this.state)
                .collectParts(RandomSource.createThreadLocalInstance(seed), selected);
        CardinalLighting cardinal = level.cardinalLighting();
        boolean ao = minecraft.options.ambientOcclusion().get();
        // List.copyOf stores an unmodifiable copy of the parts, so the key does not depend on the
        // collecting list.
        Key key = new Key(this.state, List.copyOf(selected), cardinal, ao);
        // The lambda runs only on a cache miss, so the render position, biome and light engine
        // baked into the mesh come from the first entity that produced this key; later entities
        // with the same key reuse that mesh.
        Model model = MODELS.computeIfAbsent(key, k -> {
            MovingBlockRenderState renderState = new MovingBlockRenderState();
            // The render position is the block containing the top of the bounding box at the
            // entity's x and z.
            BlockPos renderPos = BlockPos.containing(entity.getX(), entity.getBoundingBox().maxY, entity.getZ());
            renderState.blockState = this.state;
            renderState.blockPos = renderPos;
            renderState.randomSeedPos = entity.getStartPos();
            renderState.biome = level.getBiome(renderPos);
            renderState.cardinalLighting = cardinal;
            renderState.lightEngine = level.getLightEngine();
            return BlockModelBuilder.buildMovingBlock(renderState);
        });
        this.instance = this.instancerProvider().instancer(InstanceTypes.TRANSFORMED, model).createInstance();
        this.shadow = new ShadowComponent(ctx, entity);
        // Hides the instance from its first frame when draw is false.
        this.instance.setVisible(draw());
        animate(partialTick);
    }

    public static boolean visualized(FallingBlockNTEntity entity) {
        BlockState state = entity.getBlockState();
        return state.is(ModBlocks.SELLAFIELD_SLAKED.get()) || state.is(ModBlocks.WASTE_LEAVES.get()) || state.is(Blocks.DIRT) || state.is(Blocks.STONE);
    }

    public static void clearCache() {
        MODELS.clear();
    }

    /**
     * Drawn only when the state renders as a model and the block at the entity's current position
     * is not the same state, so the instance hides once an identical block stands in that spot.
     */
    private boolean draw() {
        return this.state.getRenderShape() == RenderShape.MODEL && this.state != this.level.getBlockState(this.entity.blockPosition());
    }

    @Override
    public void beginFrame(DynamicVisual.Context frame) {
        // Culled or unsupported visuals skip both the instance and the shadow update.
        if (this.instance == null || !isVisible(frame.frustum())) {
            return;
        }

        boolean draw = draw();
        this.instance.setVisible(draw);
        // When hidden, the shadow is still updated each frame but with zero radius.
        if (!draw) {
            this.shadow.radius(0.0F);
            this.shadow.beginFrame(frame);
            return;
        }

        animate(frame.partialTick());
        this.shadow.radius(0.5F);
        // The argument falls linearly with squared camera distance: 8 blocks away gives 1 - 64/256
        // = 0.75, and 16 blocks away gives 0.
        this.shadow.strength(EntityFeatureCompat.shadowStrength((float) (1.0 - this.entity.distanceToSqr(frame.camera().position()) / 256.0)));
        this.shadow.beginFrame(frame);
    }

    private void animate(float partialTick) {
        var origin = renderOrigin();
        // Each axis is interpolated between the previous and current tick position and made
        // relative to the render origin.
        float x = (float) (Mth.lerp(partialTick, this.entity.xOld, this.entity.getX()) - origin.getX());
        float y = (float) (Mth.lerp(partialTick, this.entity.yOld, this.entity.getY()) - origin.getY());
        float z = (float) (Mth.lerp(partialTick, this.entity.zOld, this.entity.getZ()) - origin.getZ());
        // The -0.5 shift on x and z centres the model's 0..1 block footprint on the entity
        // position, while y keeps the model's bottom at the entity's feet.
        this.pose.translation(x, y, z).translate(-0.5F, 0.0F, -0.5F);
        // Light is recomputed on every call, and setChanged marks the instance for upload.
        this.instance.setTransform(this.pose)
                .light(computePackedLight(partialTick))
                .setChanged();
    }

    @Override
    protected void _delete() {
        if (this.instance != null) {
            this.instance.delete();
        }
        if (this.shadow != null) {
            this.shadow.delete();
        }
    }
}
