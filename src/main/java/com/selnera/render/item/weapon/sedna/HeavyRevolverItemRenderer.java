/*
 * Builds the heavy revolver's render definition: a shifted rig, one of two aim poses chosen by
 * whether the stack counts as scoped, and a gun body that twirls and flicks about a hinge. The
 * scope part and its texture are added only when scoped, and the same scoped test narrows the
 * field of view.
 */
package com.selnera.render.item.weapon.sedna;

import com.selnera.client.weapon.GunClientState;
import com.selnera.items.ModItems;
import com.selnera.items.weapon.sedna.mods.XWeaponModManager;
import com.selnera.main.ResourceManager;
import com.mojang.math.Axis;

import java.util.function.Predicate;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class HeavyRevolverItemRenderer extends AnimatedGunItemRenderer {

    public HeavyRevolverItemRenderer(Identifier texture) {
        super(body(texture));
    }

    /**
     * Scoped means the lilmac item itself, or any stack with the scope upgrade in mod slot 0.
     */
    private static boolean scoped(GunRenderDefinition.Reading r) {
        return r.stack().getItem() == ModItems.GUN_HEAVY_REVOLVER_LILMAC.get() || XWeaponModManager.hasUpgrade(r.stack(), 0, XWeaponModManager.ID_SCOPE);
    }

    private static GunRenderDefinition body(Identifier texture) {
        Predicate<GunRenderDefinition.Reading> scoped = HeavyRevolverItemRenderer::scoped;
        return GunRenderDefinition.on(LilmacGunModel.RIG)
                .shift(0, 0, 1)
                .either(scoped,
                        s -> s.aim(-0.800000011920929, -0.6000000238418579, 0.800000011920929, 0, -0.59375, -0.25),
                        s -> s.aim(-0.800000011920929, -0.6000000238418579, 0.800000011920929, 0, -0.484375, 0))
                .body()
                // The gun itself is hidden while a scoped variant is steadily aimed
                .when(scoped.and(GunRenderDefinition.Reading::steadyAim).negate(), gun -> {
                    gun.size(0.125)
                            .turn(Axis.YP, 90)
                            .spin(Axis.ZP, LilmacGunModel.TWIRL)
                            .hinge(6, -3, 0, Axis.ZP, LilmacGunModel.FLICK);
                    LilmacGunModel.gun(gun, texture, f -> f.when(scoped, s -> s.skin(ResourceManager.lilmac_scope_tex).part("Scope")));
                })
                .build();
    }

    @Override
    public float getViewFOV(ItemStack stack, float fov) {
        float aimingProgress = GunClientState.getHandAim();
        // The scoped test is repeated on the bare stack here because no Reading exists. At full
        // aim, 70 becomes 70 × 0.34 = 23.8 when scoped, otherwise 70 × 0.67 = 46.9.
        return fov * (1.0F - aimingProgress * (stack.getItem() == ModItems.GUN_HEAVY_REVOLVER_LILMAC.get() || XWeaponModManager.hasUpgrade(stack, 0, XWeaponModManager.ID_SCOPE) ? 0.66F : 0.33F));
    }
}
