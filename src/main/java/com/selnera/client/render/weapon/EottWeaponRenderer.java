/*
 * Draws the aberrator pair in the EOTT skin: the whole model as one part when the pose is not
 * animated, and for animated poses one gun per side, built by the inherited animated method.
 */
package com.selnera.client.render.weapon;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.item.ItemStack;

/** The aberrator pair: one in each hand, in the EOTT skin, rail 0 on the right and mirrored. */
public final class EottWeaponRenderer extends AberratorWeaponRenderer {

    private final Surface skin = SpecialWeaponRenderers.texture("eott");

    @Override
    public void setupFirstPerson(ItemStack stack, PoseStack pose) {
        // In first person the pose moves one unit along Z before drawing.
        pose.translate(0F, 0F, 1F);
    }

    @Override
    protected void setup(Gem.Model<WeaponPose> declaration) {
        declaration.part(model().all(), skin).visibleIf(state -> !state.animated);
        // i is -1 then 1, giving rail 0 on side -1 and rail 1 on side 1.
        for (int i = -1; i <= 1; i += 2) animated(declaration, model(), skin, i < 0 ? 0 : 1, i);
    }

    @Override
    protected Gem.Part<WeaponPose> held(Gem.Model<WeaponPose> declaration, int side) {
        // The inherited hand joint shifts by -0.8 times the side on X, so side -1 moves +0.8, and
        // by -1 on Y and 1 on Z.
        return super.held(declaration, side).translate(-0.8F * side, -1F, 1F);
    }
}
