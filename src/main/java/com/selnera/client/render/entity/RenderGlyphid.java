/*
 * Builds the glyphid once from every part index that GlyphidAnimationData knows, then drives it
 * each frame from a render state filled by extract. Each part hangs twice under one turned and
 * stretched root: once as the body in the skin held by the state, and once as a copy under the
 * infestation surface that shows only when the glyphid is infected. Armour parts, those with a
 * non-negative armour bit, show only while that bit is set in the state's armour byte. Subclasses
 * can swap the root through root(), which setup calls before hanging any part.
 */
package com.selnera.client.render.entity;

import com.selnera.client.render.GlyphidAnimationData;
import com.selnera.entity.mob.glyphid.GlyphidBehemothEntity;
import com.selnera.entity.mob.glyphid.GlyphidBlasterEntity;
import com.selnera.entity.mob.glyphid.GlyphidBombardierEntity;
import com.selnera.entity.mob.glyphid.GlyphidBrawlerEntity;
import com.selnera.entity.mob.glyphid.GlyphidBrendaEntity;
import com.selnera.entity.mob.glyphid.GlyphidDiggerEntity;
import com.selnera.entity.mob.glyphid.GlyphidEntity;
import com.selnera.entity.mob.glyphid.GlyphidNuclearEntity;
import com.selnera.entity.mob.glyphid.GlyphidScoutEntity;
import com.selnera.main.ResourceManager;

import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemEntityRenderer;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

/**
 * Glyphids, drawn from the parts {@link GlyphidAnimationData} names, turned to the body's heading
 * and scaled to the glyphid's size, in the skin of its kind. Armour plates that have been shot off
 * are gone, and an infected glyphid wears the infestation over its skin.
 */
public class RenderGlyphid<T extends GlyphidEntity> extends GemEntityRenderer<T, RenderGlyphid.State> {

    /**
     * One translucent surface is shared by every part's overlay.
     */
    private static final Surface INFESTATION = Surface.translucent(ResourceManager.glyphid_infestation_tex.toString());

    public static class State extends CompatEntityRenderState {
        public float yaw;
        public float scale = 1F;
        public byte armor;
        public boolean infected;
        /**
         * This default holds the base glyphid skin until extract picks the skin for the glyphid's
         * kind.
         */
        public Surface skin = surface(ResourceManager.glyphid_tex);
        public float age;
    }

    public RenderGlyphid(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 1F;
    }

    static Surface surface(Identifier texture) {
        return Surface.cutoutNoCull(texture.toString());
    }

    /** The skin of a glyphid's kind. */
    private static Identifier texture(GlyphidEntity glyphid) {
        // The tests run top down and the first match wins, so a kind that would also pass a later
        // test keeps the earlier skin. Anything that matches none gets the base skin.
        if (glyphid instanceof GlyphidNuclearEntity) return ResourceManager.glyphid_nuclear_tex;
        if (glyphid instanceof GlyphidBehemothEntity) return ResourceManager.glyphid_behemoth_tex;
        if (glyphid instanceof GlyphidBrendaEntity) return ResourceManager.glyphid_brenda_tex;
        if (glyphid instanceof GlyphidBrawlerEntity) return ResourceManager.glyphid_brawler_tex;
        if (glyphid instanceof GlyphidBombardierEntity) return ResourceManager.glyphid_bombardier_tex;
        if (glyphid instanceof GlyphidBlasterEntity) return ResourceManager.glyphid_blaster_tex;
        if (glyphid instanceof GlyphidDiggerEntity) return ResourceManager.glyphid_digger_tex;
        if (glyphid instanceof GlyphidScoutEntity) return ResourceManager.glyphid_scout_tex;
        return ResourceManager.glyphid_tex;
    }

    /** The body's root, turned and scaled; the nuclear glyphid swells on top of it. */
    protected Gem.Part<State> root(Gem.Model<State> declaration) {
        // The heading turn comes first, then the per-state scale; a scale of 1 leaves the model at
        // its own size.
        return declaration.joint().angle(Gem.Axes.Y, s -> -s.yaw).stretch(s -> s.scale);
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        Gem.Part<State> root = root(declaration);
        for (int part = 0; part < GlyphidAnimationData.PART_COUNT; part++) {
            int bit = GlyphidAnimationData.armorBit(part);
            String group = GlyphidAnimationData.group(part);
            // The body gets no fixed surface; its skin is read from the state each frame, so one
            // built model can wear every kind's skin.
            Gem.Part<State> body = root.child(NtmEntityModels.GLYPHID.part(group), null).skin(s -> s.skin);
            // The overlay repeats the same group under the infestation skin and shows only for an
            // infected glyphid.
            Gem.Part<State> overlay = root.child(NtmEntityModels.GLYPHID.part(group), INFESTATION).visibleIf(s -> s.infected).order(1);
            // A negative bit marks a part that is not armour, and that part stays shown. For bit
            // 2, armour 0b101 keeps the plate (5 & 4 is 4) and 0b001 hides it; the shift binds
            // before the &.
            if (bit >= 0) {
                // Body and overlay share the same test, so a shot-off plate takes its infestation
                // with it.
                body.visibleIf(s -> (s.armor & 1 << bit) != 0);
                overlay.visibleIf(s -> (s.armor & 1 << bit) != 0);
            }
        }
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(T entity, State state, float partialTicks) {
        // rotLerp goes the short way round, so a turn from 179 to -179 passes through 180 rather
        // than back through 0.
        state.yaw = Mth.rotLerp(partialTicks, entity.yBodyRotO, entity.yBodyRot);
        // The scale is read as a double and narrowed to float.
        state.scale = (float) entity.getGlyphidScale();
        state.armor = entity.armor();
        state.infected = entity.subtype() == GlyphidEntity.SUBTYPE_INFECTED;
        // The surface is picked again each frame, so the skin follows the entity's class.
        state.skin = surface(texture(entity));
        state.age = entity.tickCount + partialTicks;
    }
}
