/*
 * Draws a diode cable as up to six arms taken from one shared cable model. `setup` declares each
 * named arm once, centred in the block and visible only when the state's name set contains it.
 * `extract` rebuilds that set each frame by probing the six neighbours through `connects`.
 * `connects` accepts either a connector block or a connector block entity.
 */
package com.selnera.client.render;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.energymk2.IEnergyConnectorMK2;
import com.selnera.client.model.WavefrontObj;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.network.TileEntityDiode;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Directional cable appearance: six per-side arms from one model, each shown only while the
 * neighbour on that side connects.
 */
public class RenderCableDiode extends GemBER<TileEntityDiode, CableRenderState> {

    /**
     * These strings serve both as the model's part names and as the keys `extract` adds to
     * `parts`, so they must match exactly.
     */
    private static final String[] ARMS = {"posX", "negX", "posY", "negY", "posZ", "negZ"};

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/blocks/cable_neo.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/blocks/cable_neo.png");

    protected void setup(Gem.Model<CableRenderState> declaration) {
        for (String name : ARMS) {
            // Each lambda captures its own `name` from the loop, so every arm checks only its own
            // key.
            declaration.part(model.part(name), surface)
                    .visibleIf(s -> s.parts.contains(name))
                    .translate(0.5f, 0.5f, 0.5f);
        }
    }

    @Override
    public CableRenderState createRenderState() {
        return new CableRenderState();
    }

    @Override
    public void extract(TileEntityDiode be, CableRenderState state, float partialTicks, Vec3 cameraPosition) {
        Level level = be.getLevel();
        // Without a level there are no neighbours to probe, so an empty set hides every arm.
        if (level == null) {
            state.parts = Set.of();
            return;
        }
        BlockPos pos = be.getBlockPos();
        // A fresh set is built every time, so an arm disappears as soon as its neighbour stops
        // connecting.
        Set<String> parts = new HashSet<>();
        if (connects(level, pos, Direction.EAST)) parts.add("posX");
        if (connects(level, pos, Direction.WEST)) parts.add("negX");
        if (connects(level, pos, Direction.UP)) parts.add("posY");
        if (connects(level, pos, Direction.DOWN)) parts.add("negY");
        if (connects(level, pos, Direction.NORTH)) parts.add("posZ");
        if (connects(level, pos, Direction.SOUTH)) parts.add("negZ");
        state.parts = parts;
    }

    /**
     * An arm is drawn toward direction {@code dir} if the block in that direction is an energy
     * connector that accepts a connection on the face we'd touch it from.
     */
    private static boolean connects(Level level, BlockPos pos, Direction dir) {
        BlockPos n = pos.relative(dir);
        // This is the neighbour's face that touches this block: probing EAST looks at x+1 and asks
        // about its WEST side.
        ForgeDirection side = ForgeDirection.getOrientation(dir.getOpposite());

        // The block's own connector check comes first; the block entity is consulted only when the
        // block does not accept.
        if (level.getBlockState(n).getBlock() instanceof IEnergyConnectorBlock connector
                && connector.canConnect(level, n, side)) {
            return true;
        }
        BlockEntity t = level.getBlockEntity(n);
        return t instanceof IEnergyConnectorMK2 connector && connector.canConnect(side);
    }
}
