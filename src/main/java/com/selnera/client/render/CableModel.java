package com.selnera.client.render;

import com.selnera.blocks.network.BlockCable;
import com.selnera.client.model.WavefrontObj;

import dev.golem.core.Ids;
import dev.golem.core.render.Disguises;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

/**
 * Chunk-baked model of the red power cable ({@code cable_neo.obj}): a straight connector for a pass-through, else
 * the core plus one arm per connection. One mesh per set of visible pieces. The block-entity counterpart is
 * {@link CableObjRenderer}, which picks the same pieces.
 */
public final class CableModel implements Disguises.Look {

    /** The OBJ meshes are centred on the origin; this moves them to the block centre. Shared by the other
     *  origin-centred pipe models. */
    public static final Matrix4fc CENTRE = new Matrix4f().translation(0.5F, 0.5F, 0.5F);

    private static final String SPRITE = "hbm:blocks/cable_neo";

    private WavefrontObj model;

    private synchronized WavefrontObj model() {
        if (model == null) model = WavefrontObj.load(Ids.of("hbm", "models/blocks/cable_neo.obj"));
        return model;
    }

    @Override
    public Object meshKey(BlockGetter level, BlockPos pos, BlockState state) {
        if (!state.hasProperty(BlockCable.EAST)) return Set.of("Core");
        return selectParts(state.getValue(BlockCable.EAST), state.getValue(BlockCable.WEST),
                state.getValue(BlockCable.UP), state.getValue(BlockCable.DOWN),
                state.getValue(BlockCable.SOUTH), state.getValue(BlockCable.NORTH));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void mesh(Object key, Disguises.Meshes out) {
        for (String part : (Set<String>) key) out.add(model().part(part), SPRITE, -1, CENTRE);
    }

    @Override
    public boolean ambientOcclusion() {
        return false;
    }

    /** The visible pieces for the six connections: a lone connector for a straight run, else core and arms. */
    static Set<String> selectParts(boolean px, boolean nx, boolean py, boolean ny, boolean pz, boolean nz) {
        if (px && nx && !py && !ny && !pz && !nz) return Set.of("CX");
        if (!px && !nx && py && ny && !pz && !nz) return Set.of("CY");
        if (!px && !nx && !py && !ny && pz && nz) return Set.of("CZ");
        Set<String> visible = new HashSet<>();
        visible.add("Core");
        if (px) visible.add("posX");
        if (nx) visible.add("negX");
        if (py) visible.add("posY");
        if (ny) visible.add("negY");
        // As in the block-entity renderer, north shows posZ and south negZ.
        if (nz) visible.add("posZ");
        if (pz) visible.add("negZ");
        // Immutable, so the key's equality and hash stay stable while it keys a cached mesh.
        return Set.copyOf(visible);
    }
}
