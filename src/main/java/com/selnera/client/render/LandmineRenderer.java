/*
 * Renders every landmine block entity from one shared Gem tree: a root joint places and turns the
 * model, and each mine type has one child part that is visible only when the extracted type
 * matches it. setup declares the tree, and extract fills a State whose type and apSkin the part
 * lambdas read. Anti-personnel mines also get one of four textures, chosen from the terrain above
 * the mine and from its biome.
 */
package com.selnera.client.render;

import com.selnera.blocks.bomb.Landmine;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.bomb.TileEntityLandmine;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/// One Gem tree holding every landmine model; the mine type picks the visible part.
public final class LandmineRenderer extends GemBER<TileEntityLandmine, LandmineRenderer.State> {

    /**
     * Models and textures are static, so they load once per class. The AP model is shared by the
     * AP part and the shrapnel part, which use different surfaces.
     */
    private static final WavefrontObj MINE_AP = WavefrontObj.load(Ids.of("hbm", "models/bombs/ap_mine.obj"));
    private static final WavefrontObj MINE_MARELET = WavefrontObj.load(Ids.of("hbm", "models/bombs/marelet.obj"));
    private static final WavefrontObj MINE_FAT = WavefrontObj.load(Ids.of("hbm", "models/bombs/mine_fat.obj"));
    private static final WavefrontObj MINE_NAVAL = WavefrontObj.load(Ids.of("hbm", "models/bombs/naval_mine.obj"));

    /**
     * Indexed by State.apSkin as extract assigns it: 0 grass, 1 desert, 2 snow, 3 stone.
     */
    private static final Surface[] AP_SKINS = {
        Surface.cutout("hbm:textures/models/bombs/mine_ap_grass.png"),
        Surface.cutout("hbm:textures/models/bombs/mine_ap_desert.png"),
        Surface.cutout("hbm:textures/models/bombs/mine_ap_snow.png"),
        Surface.cutout("hbm:textures/models/bombs/mine_ap_stone.png"),
    };
    private static final Surface MARELET = Surface.cutout("hbm:textures/models/bombs/mine_marelet.png");
    private static final Surface SHRAPNEL = Surface.cutout("hbm:textures/models/bombs/mine_shrapnel.png");
    private static final Surface FAT = Surface.cutout("hbm:textures/models/bombs/mine_fat.png");
    private static final Surface NAVAL = Surface.cutout("hbm:textures/models/bombs/mine_naval.png");

    @Override
    protected void setup(Gem.Model<State> declaration) {
        // The root is a joint with no geometry. It moves the origin to the block centre and turns
        // everything 180 degrees about Y, and each child's own scale, rotation and translation
        // apply inside that frame.
        Gem.Part<State> root = declaration.offScreen().viewDistance(256).joint().translate(0.5F, 0F, 0.5F)
            .rotate(Gem.Axes.Y, 180F);
        // AP_SKINS[0] is only the declared surface; the skin lambda replaces it with
        // AP_SKINS[apSkin].
        root.child(MINE_AP.all(true), AP_SKINS[0])
            .visibleIf(state -> state.type == Landmine.Type.AP)
            .skin(state -> AP_SKINS[state.apSkin])
            .scale(0.375F)
            .translate(0F, -0.21875F, 0F);
        root.child(MINE_MARELET.all(true), MARELET)
            .visibleIf(state -> state.type == Landmine.Type.HE)
            .rotate(Gem.Axes.Y, -90F);
        // Same mesh, scale and offset as the AP part, but with a fixed shrapnel texture.
        root.child(MINE_AP.all(true), SHRAPNEL)
            .visibleIf(state -> state.type == Landmine.Type.SHRAP)
            .scale(0.375F)
            .translate(0F, -0.21875F, 0F);
        root.child(MINE_FAT.all(true), FAT)
            .visibleIf(state -> state.type == Landmine.Type.FAT)
            .scale(0.25F);
        root.child(MINE_NAVAL.all(true), NAVAL)
            .visibleIf(state -> state.type == Landmine.Type.NAVAL)
            .translate(0F, 0.5F, 0F);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityLandmine be, State state, float partialTicks, Vec3 cameraPosition) {
        // A block that is not a Landmine falls back to AP, so this method never leaves type null.
        state.type = be.getBlockState().getBlock() instanceof Landmine landmine ? landmine.type : Landmine.Type.AP;
        Level level = be.getLevel();
        BlockPos pos = be.getBlockPos();
        // apSkin matters only for AP mines. A null level also falls through to skin 0.
        if (state.type == Landmine.Type.AP && level != null) {
            Biome biome = level.getBiome(pos).value();
            // The checks run in order, so cover beats climate. For a mine at y 66, a
            // motion-blocking height of 70 in that column is above 68, so stone is chosen in any
            // biome.
            if (level.getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) > pos.getY() + 2) {
                state.apSkin = 3;
            } else if (biome.getBaseTemperature() < 0.15F) {
                state.apSkin = 2;
            } else if (biome.getBaseTemperature() >= 1.5F && !biome.hasPrecipitation()) {
                state.apSkin = 1;
            } else {
                state.apSkin = 0;
            }
        } else {
            state.apSkin = 0;
        }
    }

    /// Extracted by value from the block entity.
    public static final class State extends CompatRenderState {
        /**
         * These defaults match the fallbacks in extract: AP with skin 0.
         */
        Landmine.Type type = Landmine.Type.AP;
        int apSkin;
    }
}
