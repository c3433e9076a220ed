/*
 * Draws barbed wire and spike block entities from two OBJ models. setup first fills a map from
 * each block to its mesh and cutout texture. It then declares one joint whose mesh and skin are
 * chosen per frame by looking up the block that extract stored in the state. A block missing from
 * the map, or a null block, draws as the plain barbed wire piece.
 */
package com.selnera.client.render;

import com.selnera.blocks.ModSecurityBlocks;
import com.selnera.blocks.generic.BarbedWire;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.TileEntitySecurityObj;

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
 * The security blocks: barbed wire and spikes, rendered from their models.
 * Per-block mesh and skin resolve through the {@code mesh} and {@code skin}
 * seams, the yaw comes from the facing property.
 */
public class SecurityObjRenderer extends GemBER<TileEntitySecurityObj, SecurityObjRenderState> {

    /**
     * Filled once by build, keyed by the registered block instances.
     */
    private final Map<Block, Piece> pieces = new HashMap<>();
    /**
     * Assigned by build. child uses it as the initial mesh and skin.
     */
    private Piece fallback;

    protected void setup(Gem.Model<SecurityObjRenderState> declaration) {
        // build must run before the declaration because fallback is read right below.
        build();
        declaration.joint().translate(0.5F, 0.0F, 0.5F)
                .angle(Gem.Axes.Y, state -> state.yaw)
                .child(fallback.mesh(), fallback.surface())
                .mesh(state -> piece(state).mesh()).skin(state -> piece(state).surface());
    }

    /**
     * getOrDefault covers both unregistered blocks and a null block, since HashMap accepts a null
     * key.
     */
    private Piece piece(SecurityObjRenderState state) {
        return pieces.getOrDefault(state.block, fallback);
    }

    private void build() {
        Geometry wire = WavefrontObj.load(
                Ids.of("hbm", "models/blocks/barbed_wire.obj")).all();
        Geometry spikes = WavefrontObj.load(
                Ids.of("hbm", "models/blocks/spikes.obj")).all();
        // Every barbed wire kind shares the wire mesh but gets its own texture, named from its
        // kind's texture field plus "_model.png".
        for (RegistryObject<BarbedWire> block
                : ModSecurityBlocks.BARBED_WIRES) {
            pieces.put(block.get(), new Piece(wire, Surface.cutout(
                    "hbm:textures/blocks/" + block.get().kind().texture + "_model.png")));
        }
        pieces.put(ModSecurityBlocks.spikes.get(),
                new Piece(spikes, Surface.cutout("hbm:textures/blocks/spikes.png")));
        fallback = pieces.get(ModSecurityBlocks.barbed_wire.get());
    }

    @Override
    public SecurityObjRenderState createRenderState() {
        return new SecurityObjRenderState();
    }

    @Override
    public void extract(TileEntitySecurityObj blockEntity, SecurityObjRenderState state,
                        float partialTicks, Vec3 cameraPosition) {
        BlockState bs = blockEntity.getBlockState();
        state.block = bs.getBlock();
        // A state without FACING keeps a yaw of 0.
        state.yaw = 0.0F;
        if (bs.hasProperty(BarbedWire.FACING)) {
            Direction facing = bs.getValue(BarbedWire.FACING);
            // X-axis facings turn a quarter, Z-axis facings a half.
            state.yaw = facing.getAxis() == Direction.Axis.X ? -90.0F : -180.0F;
        }
    }

    /**
     * Pairs a mesh with the texture drawn on it.
     */
    private record Piece(Geometry mesh, Surface surface) {}
}
