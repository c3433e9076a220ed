/*
 * Draws a snowglobe from a declared model: a base, a scene and glass, all turned by the block's
 * rotation. The constructor builds one scene texture per globe type, and the scene part swaps to
 * the state's type each frame. The NONE type hides the scene. extract copies only the yaw and the
 * type ordinal into the state.
 */
package com.selnera.client.render;

import com.selnera.blocks.generic.BlockSnowglobe;
import com.selnera.blocks.generic.BlockTrinket;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.deco.TileEntitySnowglobe;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import java.util.Locale;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** A snowglobe: the glass and its stand, and the scene of its kind inside, turned as placed. */
public final class RenderSnowglobe extends GemBER<TileEntitySnowglobe, RenderSnowglobe.State> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/trinkets/snowglobe.obj"));
    private final Surface glass = Surface.translucent("hbm:textures/models/trinkets/snowglobe.png");
    /**
     * Indexed by SnowglobeType ordinal, one texture per type.
     */
    private final Surface[] scenes = new Surface[BlockSnowglobe.SnowglobeType.values().length];

    public RenderSnowglobe() {
        // Texture names use the lower-case type name, with the ROOT locale so the result does not
        // depend on the system language.
        for (BlockSnowglobe.SnowglobeType type : BlockSnowglobe.SnowglobeType.values()) {
            scenes[type.ordinal()] = Surface.cutout("hbm:textures/models/trinkets/snowglobe_" + type.name().toLowerCase(Locale.ROOT) + ".png");
        }
    }

    public static final class State extends CompatRenderState {
        float yaw;
        int type;
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        var globe = declaration.joint().translate(0.5F, 0F, 0.5F).angle(Gem.Axes.Y, s -> s.yaw);
        globe.child(model.part("Base"), glass);
        // scenes[0] is only the initial skin; the skin lambda replaces it with the state's type
        // each frame, and NONE hides the part.
        globe.child(model.part("Scene"), scenes[0]).visibleIf(s -> s.type != BlockSnowglobe.SnowglobeType.NONE.ordinal())
                .skin(s -> scenes[s.type]);
        // The glass part is declared with order 1; the other parts set no order.
        globe.child(model.part("Glass"), glass).order(1);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntitySnowglobe be, State state, float partialTicks, Vec3 cameraPosition) {
        BlockState block = be.getBlockState();
        // Each rotation step is 22.5°, so 16 steps make a turn; rotation 4 gives −90°, and a block
        // without the property gets 0.
        state.yaw = block.hasProperty(BlockTrinket.ROTATION) ? -block.getValue(BlockTrinket.ROTATION) * 22.5F : 0F;
        state.type = be.type().ordinal();
    }
}
