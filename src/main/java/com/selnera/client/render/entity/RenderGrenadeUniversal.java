/*
 * Draws a thrown grenade by hanging every shell's group from one model and showing only the group
 * whose ordinal extract stores in the Shell state. Skins are built once per shell kind, in a
 * static table indexed by ordinal. The grenade turns with its heading and tumbles about X with
 * age, at a quarter of its size.
 */
package com.selnera.client.render.entity;

import com.selnera.client.model.WavefrontObj;
import com.selnera.entity.grenade.GrenadeUniversalEntity;
import com.selnera.items.weapon.grenade.ItemGrenadeShell;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import java.util.Locale;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** A thrown universal grenade, in the shape and skin of its shell, tumbling as it flies. */
public class RenderGrenadeUniversal extends ObjEntityRenderer<GrenadeUniversalEntity> {

    static final WavefrontObj MODEL = WavefrontObj.load(Ids.of("hbm", "models/weapons/grenades.obj"));
    /**
     * The table holds one slot per shell kind, indexed by ordinal.
     */
    private static final Surface[] SHELLS = new Surface[ItemGrenadeShell.EnumGrenadeShell.VALUES.length];

    static {
        for (ItemGrenadeShell.EnumGrenadeShell shell : ItemGrenadeShell.EnumGrenadeShell.VALUES) {
            // Locale.ROOT keeps the lower-casing independent of the default locale.
            SHELLS[shell.ordinal()] = Surface.cutout("hbm:textures/models/grenades/" + shell.name().toLowerCase(Locale.ROOT) + ".png");
        }
    }

    /** The shell a grenade is drawn with, kept per state. */
    public static final class Shell extends State {
        int shell;
    }

    public RenderGrenadeUniversal(EntityRendererProvider.Context context) {
        // The constructor reads slot 0, so there must be at least one shell kind.
        super(context, MODEL, SHELLS[0]);
    }

    @Override
    protected Gem.Part<State> place(Gem.Part<State> root) {
        // The grenade tumbles 25 degrees per tick in place of the entity's pitch: age 20 gives
        // 500, wrapped to 140.
        return root.angle(Gem.Axes.Y, s -> -s.yaw).angle(Gem.Axes.X, s -> s.age * 25F % 360F).scale(0.25F);
    }

    @Override
    protected void parts(Gem.Part<State> placed) {
        for (ItemGrenadeShell.EnumGrenadeShell shell : ItemGrenadeShell.EnumGrenadeShell.VALUES) {
            int index = shell.ordinal();
            // A group name keeps the first letter of the constant and lower-cases the rest, so
            // ABC_DEF gives Abc_def.
            String part = shell.name().charAt(0) + shell.name().substring(1).toLowerCase(Locale.ROOT);
            // Each lambda holds its own index, so for a valid ordinal exactly one group shows per
            // frame.
            placed.child(model.part(part), SHELLS[index]).visibleIf(s -> ((Shell) s).shell == index);
        }
    }

    @Override
    public State createRenderState() {
        // Returns the Shell subclass, which the casts in parts and extract rely on.
        return new Shell();
    }

    @Override
    public void extract(GrenadeUniversalEntity entity, State state, float partialTicks) {
        // The base call fills heading, pitch and age first.
        super.extract(entity, state, partialTicks);
        ((Shell) state).shell = entity.getShell().ordinal();
    }
}
