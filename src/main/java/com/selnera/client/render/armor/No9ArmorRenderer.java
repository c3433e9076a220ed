package com.selnera.client.render.armor;

import com.selnera.client.model.WavefrontObj;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;
import dev.golem.core.world.ArmorSlot;

import net.minecraft.resources.Identifier;

/** No. 9 helmet - textured Wavefront with a lamp flame.
 *  The flame is drawn emissive on the head pivot, only on the helmet slot and only while the
 *  lamp is switched on. */
public final class No9ArmorRenderer extends ArmorRenderer {

    private static final Identifier OBJ = Ids.of("hbm", "models/armor/no9.obj");

    /** Lamp state; read by the flame's visibleIf guard. */
    static boolean lampOn;

    /**
     * The flame is not declared through piece, so it carries its own helmet-slot check, head pose
     * and 1/16 scale (0.0625). lampOn is read inside the guard, so a change shows whenever the
     * guard is next checked.
     */
    @Override
    protected void setup(Gem.Model<ArmorPose> declaration) {
        WavefrontObj model = WavefrontObj.load(OBJ);

        // Helmet and insignia share the head pivot, so the insignia stays fixed to the helmet as
        // the head turns.
        piece(declaration, ArmorSlot.HELMET, model, "Helmet", Surface.cutout("hbm:textures/armor/no9.png"), Pivot.HEAD);
        piece(declaration, ArmorSlot.HELMET, model, "Insignia", Surface.cutout("hbm:textures/armor/no9_insignia.png"), Pivot.HEAD);
        // Full-bright white flame with a tint of -52 (0xFFFFFFCC).
        declaration.part(model.part("Flame"), Surface.emissive("hbm:textures/models/misc/white.png"))
                .visibleIf(state -> lampOn && state.slot == ArmorSlot.HELMET)
                .pose(state -> Pivot.HEAD.pose(state.wearer)).scale(0.0625f)
                .tint(state -> -52)
                .light(state -> 0xF000F0);
    }
}
