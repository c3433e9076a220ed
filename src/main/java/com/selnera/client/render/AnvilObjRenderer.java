/*
 * Draws each anvil tile entity with its own OBJ mesh and cutout texture. `setup` loads one Tier
 * per registered anvil, keyed by block and named by its registry path. It then declares a single
 * part whose mesh and skin are picked each frame from the state's block. `extract` copies the
 * block and a facing yaw into the state every frame. The part lambdas read the `tiers` map, so
 * `setup` must fill it before any state is drawn.
 */
package com.selnera.client.render;

import com.selnera.blocks.ModAnvilBlocks;
import com.selnera.blocks.machine.NTMAnvil;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.TileEntityAnvil;

import dev.golem.core.Ids;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Surface;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Each anvil block gets its own OBJ model and texture, looked up by the block's
 * registry path. The model is rotated about the block centre (0.5, 0, 0.5) by
 * the negated facing yaw.
 */
public class AnvilObjRenderer extends GemBER<TileEntityAnvil, AnvilRenderState> {

    /**
     * The part is rotated by the negated value, so NORTH (90) turns the model -90 degrees about Y.
     * Facings missing from the table, such as UP or DOWN, fall back to 0 in `extract`.
     */
    private static final Map<Direction, Float> YAW = Map.of(
            Direction.WEST, 0f, Direction.NORTH, 90f, Direction.EAST, 180f, Direction.SOUTH, 270f);

    private record Tier(Geometry mesh, Surface surface) {}

    private final Map<Block, Tier> tiers = new HashMap<>();

    protected void setup(Gem.Model<AnvilRenderState> declaration) {
        for (RegistryObject<NTMAnvil> registryObject : ModAnvilBlocks.ANVILS) {
            String path = registryObject.getId().getPath();
            tiers.put(registryObject.get(), new Tier(WavefrontObj.load(Ids.of("hbm", "models/anvils/" + path + ".obj")).all(),
                    Surface.cutout("hbm:textures/models/anvils/" + path + ".png")));
        }

        // The first registered anvil's tier is the declared default. The per-frame lookups use it
        // for blocks missing from the map.
        Tier fallback = tiers.get(ModAnvilBlocks.ANVILS.get(0).get());
        // Blocks without a tier are hidden rather than drawn with the fallback. The translate,
        // rotate, translate-back order pivots the rotation on the block centre instead of the
        // corner.
        declaration.part(fallback.mesh(), fallback.surface()).visibleIf(state -> tiers.containsKey(state.block))
                .mesh(state -> tiers.getOrDefault(state.block, fallback).mesh())
                .skin(state -> tiers.getOrDefault(state.block, fallback).surface())
                .translate(0.5f, 0f, 0.5f)
                .angle(Gem.Axes.Y, state -> -state.yaw)
                .translate(-0.5f, 0f, -0.5f);
    }

    @Override
    public AnvilRenderState createRenderState() {
        return new AnvilRenderState();
    }

    @Override
    public void extract(TileEntityAnvil blockEntity, AnvilRenderState state, float partialTicks, Vec3 cameraPosition) {
        BlockState bs = blockEntity.getBlockState();
        state.block = bs.getBlock();
        // Blocks without a FACING property get yaw 0, so the model stays unrotated.
        state.yaw = bs.hasProperty(NTMAnvil.FACING)
                ? YAW.getOrDefault(bs.getValue(NTMAnvil.FACING), 0f) : 0f;
    }
}
