/*
 * Draws the paired revolvers in two ways. When the pose is not animated, static parts show
 * according to DaniStaticLayout, chosen from the mod-table index or the display context. When it
 * is animated, one jointed gun per hand follows that rail's RELOAD_MOVE and RELOAD_ROT buses. Both
 * guns share the bio_revolver model, and only the skin tells them apart.
 */
package com.selnera.client.render.weapon;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import java.util.List;

/**
 * The Dani pair of light revolvers: the celestial one on rail 0, the lunar one on rail 1. At rest
 * {@link DaniStaticLayout} picks which of the two show.
 */
public final class DaniWeaponRenderer extends ObjWeaponRenderer {

    /**
     * Skin for the rail 1 gun and for the lunar static draws; the inherited body skin covers the
     * celestial ones.
     */
    private final Surface lunar = SpecialWeaponRenderers.texture("dani_lunar");

    public DaniWeaponRenderer() {
        super("bio_revolver", "dani_celestial", -1.2F, -0.6F, 0.8F, 0D, 0D, 0D);
    }

    @Override
    protected boolean akimbo() {
        return true;
    }

    private static List<DaniStaticLayout.Draw> layout(WeaponPose p) {
        return p.modTable ? DaniStaticLayout.forModTable(p.tableIndex) : DaniStaticLayout.forContext(p.context);
    }

    /**
     * True when any of the given draws is in the current layout; an animated pose always gives
     * false, so the static parts hide while the jointed guns show.
     */
    private static boolean shows(WeaponPose p, DaniStaticLayout.Draw... draws) {
        if (p.animated) return false;
        for (DaniStaticLayout.Draw draw : draws) if (layout(p).contains(draw)) return true;
        return false;
    }

    @Override
    protected void setup(Gem.Model<WeaponPose> declaration) {
        // Both guns at rest share the same rest() parts and differ only in skin and in the draws
        // that show them.
        declaration.part(rest(), body).visibleIf(p -> shows(p, DaniStaticLayout.Draw.CELESTIAL));
        declaration.part(rest(), lunar).visibleIf(p -> shows(p, DaniStaticLayout.Draw.LUNAR,
                DaniStaticLayout.Draw.THIRD_PERSON_RIGHT_LUNAR, DaniStaticLayout.Draw.THIRD_PERSON_LEFT_LUNAR));
        // In the inventory the two lie side by side.
        declaration.part(rest(), body).translate(-3F, 0F, 0F).visibleIf(p -> shows(p, DaniStaticLayout.Draw.GUI_CELESTIAL));
        declaration.part(rest(), lunar).translate(3F, 0F, 0F).visibleIf(p -> shows(p, DaniStaticLayout.Draw.GUI_LUNAR));
        // i runs -1 then 1: -1 is the celestial gun on rail 0, 1 the lunar gun on rail 1.
        for (int i = -1; i <= 1; i += 2) {
            int rail = i < 0 ? 0 : 1;
            int side = i;
            // Side mirrors the 1.2 hand offset on X and flips the Z and Y reload angles, so for
            // side -1 a RELOAD_ROT of (0, 20, 0) turns -20 about Y; the moves and the X angle are
            // not mirrored.
            Gem.Part<WeaponPose> gun = root(declaration.joint().visibleIf(p -> p.animated).translate(1.2F * side, -0.6F, 0.8F), rail)
                    .slide(Gem.Axes.X, p -> (float) p.bus("RELOAD_MOVE", rail)[0])
                    .slide(Gem.Axes.Y, p -> (float) p.bus("RELOAD_MOVE", rail)[1])
                    .slide(Gem.Axes.Z, p -> (float) p.bus("RELOAD_MOVE", rail)[2])
                    .angle(Gem.Axes.X, p -> (float) p.bus("RELOAD_ROT", rail)[0])
                    .angle(Gem.Axes.Z, p -> (float) p.bus("RELOAD_ROT", rail)[2] * side)
                    .angle(Gem.Axes.Y, p -> (float) p.bus("RELOAD_ROT", rail)[1] * side);
            // The gun's mesh hangs off the animated joint, so the joint's slides and angles carry
            // it.
            gun.child(rest(), rail == 0 ? body : lunar);
        }
    }

    @Override
    protected Gem.Part<WeaponPose> root(Gem.Part<WeaponPose> held, int rail) {
        // The same chain as the light revolver, but equipNeg gets (0, -2, -2).
        return equipNeg(recoil(held.scale(0.125F), rail, 10F), rail, 0F, -2F, -2F);
    }
}
