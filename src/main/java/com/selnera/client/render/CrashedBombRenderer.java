/*
 * Loads one dud model and a cutout skin for every dud type. It then declares a single part,
 * centred on the block and tilted 15 degrees about Z. That part's skin is picked each frame by the
 * type ordinal that extract stores.
 */
package com.selnera.client.render;

import com.selnera.blocks.bomb.BlockCrashedBomb;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.bomb.TileEntityCrashedBomb;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import java.util.Locale;

import net.minecraft.world.phys.Vec3;

/** A crashed dud, half buried and tilted, in the skin of what kind of bomb it is. */
public final class CrashedBombRenderer extends GemBER<TileEntityCrashedBomb, CrashedBombRenderer.State> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/bombs/dud.obj"));
    /**
     * Indexed by type ordinal. The constructor fills each slot from the lower-case type name, so
     * every type needs a texture file with the matching name.
     */
    private final Surface[] skins = new Surface[BlockCrashedBomb.EnumDudType.values().length];

    public CrashedBombRenderer() {
        for (BlockCrashedBomb.EnumDudType type : BlockCrashedBomb.EnumDudType.values()) {
            skins[type.ordinal()] = Surface.cutout("hbm:textures/models/bombs/dud_" + type.name().toLowerCase(Locale.ROOT) + ".png");
        }
    }

    public static final class State extends CompatRenderState {
        int type;
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        // skins[0] is only the declared default; the skin lambda replaces it each frame.
        declaration.offScreen().part(model.all(), skins[0])
                .translate(0.5F, 0F, 0.5F)
                .rotate(Gem.Axes.Z, 15F)
                .skin(s -> skins[s.type]);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityCrashedBomb be, State state, float partialTicks, Vec3 cameraPosition) {
        // A block entity whose block is not a crashed bomb falls back to ordinal 0, the first
        // skin.
        state.type = be.getBlockState().getBlock() instanceof BlockCrashedBomb dud ? dud.type.ordinal() : 0;
    }
}
