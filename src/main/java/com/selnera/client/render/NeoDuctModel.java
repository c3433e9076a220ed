package com.selnera.client.render;

import com.selnera.blocks.network.BlockFluidDuct;
import com.selnera.blocks.network.FluidDuctNeo;
import com.selnera.client.model.WavefrontObj;

import dev.golem.core.Ids;
import dev.golem.core.render.Disguises;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

/**
 * Model for the NEO pipe: picks the pipe pieces from the connection state and emits them with
 * the skin's sprite, followed by slightly enlarged "_overlay" copies around the block centre.
 * Meshes are keyed by the parts set plus the skin.
 */
public final class NeoDuctModel implements Disguises.Look {

    private static final String[] SKINS = {"pipe_neo", "pipe_silver", "pipe_colored"};
    /**
     * The overlay is scaled up 2% about the block centre so it sits just outside the base pipe and
     * does not z-fight with it.
     */
    private static final Matrix4fc OVERLAY = new Matrix4f().translation(0.5F, 0.5F, 0.5F).scale(1.02F);

    private record Key(Set<String> parts, int skin) {}

    /**
     * Loaded lazily under the lock on first use and then reused for every mesh.
     */
    private WavefrontObj model;

    private synchronized WavefrontObj model() {
        if (model == null) model = WavefrontObj.load(Ids.of("hbm", "models/blocks/pipe_neo.obj"));
        return model;
    }

    @Override public Object meshKey(BlockGetter level, BlockPos pos, BlockState state) {
        Set<String> parts = selectParts(
                state.getValue(BlockFluidDuct.EAST), state.getValue(BlockFluidDuct.WEST),
                state.getValue(BlockFluidDuct.UP), state.getValue(BlockFluidDuct.DOWN),
                state.getValue(BlockFluidDuct.SOUTH), state.getValue(BlockFluidDuct.NORTH));
        // Skin indices above the table are clamped to the last skin; blocks that are not
        // FluidDuctNeo use the first.
        int skin = state.getBlock() instanceof FluidDuctNeo neo ? Math.min(neo.skin, SKINS.length - 1) : 0;
        return new Key(parts, skin);
    }

    @Override public void mesh(Object key, Disguises.Meshes out) {
        Key k = (Key) key;
        String sprite = "hbm:blocks/" + SKINS[k.skin()];
        // Base pieces are emitted before their overlays, each with its own tint index.
        for (String part : k.parts()) out.add(model().part(part), sprite, -1, CableModel.CENTRE);
        for (String part : k.parts()) out.add(model().part(part), sprite + "_overlay", 0, OVERLAY);
    }

    @Override public boolean ambientOcclusion() { return false; }

    /**
     * Which model pieces show for a six-sided neighbour mask, packed east, west, up, down,
     * south, north. No connections shows all six arms; a single connection shows the straight
     * run along its axis; otherwise the connected arms plus the corner pieces where none of the
     * three adjacent sides connect.
     */
    static Set<String> selectParts(boolean east, boolean west, boolean up, boolean down, boolean south, boolean north) {
        // Example: east plus up gives 32|8 = 40, which falls to the default branch.
        int mask = (east ? 32 : 0) | (west ? 16 : 0) | (up ? 8 : 0) | (down ? 4 : 0) | (south ? 2 : 0) | (north ? 1 : 0);
        Set<String> parts = new HashSet<>();
        switch (mask) {
            case 0 -> {
                parts.add("pX"); parts.add("nX");
                parts.add("pY"); parts.add("nY");
                parts.add("pZ"); parts.add("nZ");
            }
            case 1, 2 -> { parts.add("pZ"); parts.add("nZ"); } // south or north only
            case 4, 8 -> { parts.add("pY"); parts.add("nY"); } // up or down only
            case 16, 32 -> { parts.add("pX"); parts.add("nX"); } // east or west only
            default -> {
                if (east) parts.add("pX");
                if (west) parts.add("nX");
                if (up) parts.add("pY");
                if (down) parts.add("nY");
                // South maps to nZ and north to pZ, the reverse of the X and Y pairs.
                if (south) parts.add("nZ");
                if (north) parts.add("pZ");
                // corner pieces where none of the three adjacent sides connect
                if (!east && !up && !south) parts.add("ppn");
                if (!east && !up && !north) parts.add("ppp");
                if (!west && !up && !south) parts.add("npn");
                if (!west && !up && !north) parts.add("npp");
                if (!east && !down && !south) parts.add("pnn");
                if (!east && !down && !north) parts.add("pnp");
                if (!west && !down && !south) parts.add("nnn");
                if (!west && !down && !north) parts.add("nnp");
            }
        }
        // An immutable copy keeps the record key's equality and hash stable while it is used as a
        // mesh key.
        return Set.copyOf(parts);
    }
}
