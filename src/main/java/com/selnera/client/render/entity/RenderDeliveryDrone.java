/*
 * Draws the Drone group of the delivery drone model, turned to its heading with no pitch. Four
 * rotor groups, Rotor1 to Rotor4, each spin about Y with age.
 */
package com.selnera.client.render.entity;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;

/** Delivery and request drones, hovering the way they head, their rotors spinning. */
public class RenderDeliveryDrone<T extends Entity> extends ObjEntityRenderer<T> {

    public RenderDeliveryDrone(EntityRendererProvider.Context context) {
        super(context, NtmEntityModels.DELIVERY_DRONE, Surface.cutout("hbm:textures/models/machines/drone.png"));
    }

    @Override
    protected Gem.Part<State> place(Gem.Part<State> root) {
        return root.angle(Gem.Axes.Y, s -> -s.yaw);
    }

    @Override
    protected void parts(Gem.Part<State> placed) {
        placed.child(model.part("Drone"), surface);
        // Each rotor turns 45 degrees a tick and starts a quarter turn ahead of the one before: at
        // age 2, rotor index 3 gives 90 plus 270, wrapped to 0. Copying i into rotor gives each
        // lambda its own fixed index.
        for (int i = 0; i < 4; i++) {
            int rotor = i;
            placed.child(model.part("Rotor" + (i + 1)), surface).angle(Gem.Axes.Y, s -> (s.age * 45F + rotor * 90F) % 360F);
        }
    }
}
