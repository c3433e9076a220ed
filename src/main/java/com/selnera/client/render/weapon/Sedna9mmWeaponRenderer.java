/*
 * Builds the part trees that draw four gun variants, each from a Wavefront model and texture named
 * by its Variant, with the model loaded once on first use. setup picks a layout by variant: a held
 * joint shown only for animated poses, whose transforms read named animation bus channels each
 * frame, plus static rest copies for non-animated poses. The akimbo layout builds two held guns
 * driven by tables 0 and 1, two rest pistols, and a set of parts for the modification table. The
 * remaining overrides tune the first-person, inventory, third-person and aiming FOV transforms per
 * variant.
 */
package com.selnera.client.render.weapon;

import com.selnera.client.model.WavefrontObj;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.mods.XWeaponModManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/** Models of the sedna 9mm tier, the Greasegun and the Lag.
 * The Uzi and its akimbo stance share a model of their own. */
public final class Sedna9mmWeaponRenderer extends WeaponRenderer {

    /** Which gun we are dressing up. */
    public enum Variant {
        GREASEGUN("greasegun", "greasegun"),
        /**
         * The model file name differs from the texture name here, so both are stored separately.
         */
        LAG("mike_hawk", "lag"),
        UZI("uzi", "uzi"),
        /**
         * Reuses the uzi model and texture; only setup and setupInv treat it differently from UZI.
         */
        UZI_AKIMBO("uzi", "uzi");

        private final String model, texture;
        Variant(String model, String texture) { this.model = model; this.texture = texture; }
    }

    private static final Surface SATURNITE = Surface.cutout("hbm:textures/models/weapons/uzi_saturnite.png");

    private final Variant variant;
    private final Identifier modelId;
    private final Surface body;
    /**
     * Null until model() first runs; every builder method reads it through model().
     */
    private WavefrontObj model;

    public Sedna9mmWeaponRenderer(Variant variant) {
        this.variant = variant;
        // For example GREASEGUN resolves to models/weapons/greasegun.obj in the hbm namespace.
        this.modelId = Ids.of("hbm", "models/weapons/" + variant.model + ".obj");
        this.body = Surface.cutout("hbm:textures/models/weapons/" + variant.texture + ".png");
    }

    private WavefrontObj model() {
        // Loads lazily, so the file is read at most once per renderer instance and not in the
        // constructor.
        if (model == null) model = WavefrontObj.load(modelId);
        return model;
    }

    /**
     * table picks which upgrade set is checked, 0 or 1 for the two akimbo guns; upgrade 201 turns
     * on the Silencer part.
     */
    private static boolean silenced(WeaponPose pose, int table) { return XWeaponModManager.hasUpgrade(pose.stack, table, 201); }

    private Gem.SurfaceOf<WeaponPose> skin(int table) {
        // Returns a lambda so the surface is chosen per pose at draw time: upgrade 215 on the
        // given table selects SATURNITE, anything else the variant's body texture.
        return pose -> XWeaponModManager.hasUpgrade(pose.stack, table, 215) ? SATURNITE : body;
    }

    @Override protected float getTurnMagnitude(ItemStack stack) {
        // While aiming, every variant turns by 2.5; otherwise the greasegun uses -0.5 and the
        // others -0.25.
        if (ItemGunBaseNT.getIsAiming(stack)) return 2.5F;
        return variant == Variant.GREASEGUN ? -0.5F : -0.25F;
    }

    @Override public void setupFirstPerson(ItemStack stack, PoseStack p) {
        p.translate(0.0, 0.0, 0.875);
        float scale = 0.8F;

        // UZI_AKIMBO has no case, so it gets only the Z push above; its aim offsets are applied
        // per gun through aimLerp in setup.
        switch (variant) {
            // The first three offsets are multiplied by 0.8, here giving -1.2, -0.8 and 1.4, while
            // the last three are passed unscaled.
            case GREASEGUN -> standardAimingTransform(stack, p, -1.5F * scale, -1.0F * scale, 1.75F * scale, 0, -0.328125, 1.125);
            case LAG -> standardAimingTransform(stack, p, -1.5F * scale, -1.0F * scale, 1.5F * scale, 0, -0.421875, 0.5);
            case UZI -> standardAimingTransform(stack, p, -1.75F * scale, -1.5F * scale, 2.5F * scale, 0, -0.546875, 1.0);
        }
    }

    @Override public float viewFov(ItemStack stack, float fov, float partialTicks) {
        // Delegates to aimingFov with a factor of 0.33 for every variant.
        return aimingFov(stack, fov, partialTicks, 0.33F);
    }

    @Override protected void setup(Gem.Model<WeaponPose> m) {
        switch (variant) {
            case GREASEGUN -> {
                greasegun(m);
                // Static copy for non-animated poses, listing the same parts greasegun mounts on
                // the held joint but without any bus-driven motion.
                rest(m, "Gun", "Stock", "Magazine", "Handle", "Flap", "Bullet");
            }
            case LAG -> { lag(m);
                // The rest copy turns 90 degrees about Y like the held gun in lag, and shows only
                // grip, slide and hammer.
                m.joint().visibleIf(pose -> !pose.animated).rotate(Gem.Axes.Y, 90.0F)
                        .child(model().parts("Grip", "Slide", "Hammer"), body);
            }
            case UZI -> {
                uzi(held(m), 0, 1, "Gun");
                var piece = m.joint().visibleIf(pose -> !pose.animated);
                piece.child(model().parts("Gun", "StockBack", "StockFront", "Slide", "Magazine"), body).skin(skin(0));
                // The silencer is added as a separate child so it can be hidden unless table 0
                // carries upgrade 201.
                piece.child(model().part("Silencer"), body).skin(skin(0)).visibleIf(pose -> silenced(pose, 0));
            }
            case UZI_AKIMBO -> {
                float scale = 0.8F;
                // s runs -1 then 1: s = -1 uses table 0 and GunMirror, s = 1 uses table 1 and Gun;
                // side copies s so the lambdas capture a fixed value.
                for (int s = -1; s <= 1; s += 2) {
                    int table = s == -1 ? 0 : 1;
                    int side = s;
                    // Only X is mirrored by side: with scale 0.8, s = -1 gives aimLerp(1.8, 0.0)
                    // and s = 1 gives aimLerp(-1.8, 0.0); Y goes from -1.2 to -0.546875 and Z from
                    // 2.0 to 1.0.
                    uzi(held(m).slide(Gem.Axes.X, p -> aimLerp(-2.25F * scale * side, 0.0))
                                    .slide(Gem.Axes.Y, p -> aimLerp(-1.5F * scale, -0.546875))
                                    .slide(Gem.Axes.Z, p -> aimLerp(2.5F * scale, 1.0)),
                            table, s, s < 0 ? "GunMirror" : "Gun");
                }
                // Rest pistols and mod table parts hang off the root, not the held joints, so they
                // are not affected by the held-gun aim slides.
                akimboRest(m);
                modTableGun(m);
            }
        }
    }

    private static Gem.Part<WeaponPose> held(Gem.Model<WeaponPose> m) {
        // Each call makes a new joint, so every held gun gets its own transform chain.
        return m.joint().visibleIf(pose -> pose.animated);
    }

    private void rest(Gem.Model<WeaponPose> m, String... names) {
        m.part(model().parts(names), body).visibleIf(pose -> !pose.animated);
    }

    private void greasegun(Gem.Model<WeaponPose> m) {
        var model = model();
        // EQUIP and LIFT each add an X spin; the TURN tilt applies only while
        // ItemGunBaseNT.aimingProgress is below 1, so a fully aimed gun is not tilted.
        var gun = held(m).scale(0.375F)
                .spin(Gem.Axes.X, 0.0F, -3.0F, -3.0F, pose -> (float) pose.bus("EQUIP")[0])
                .spin(Gem.Axes.X, 0.0F, -3.0F, -3.0F, pose -> (float) pose.bus("LIFT")[0])
                .angle(Gem.Axes.Z, pose -> ItemGunBaseNT.aimingProgress < 1.0F ? (float) pose.bus("TURN")[2] : 0.0F)
                .slide(Gem.Axes.Z, pose -> (float) pose.bus("RECOIL")[2]);
        gun.child(model.part("Gun"), body);

        // The stock starts 4 units back and slides by the negated STOCK Z value, so a positive
        // channel moves it forward.
        gun.child(model.part("Stock"), body).translate(0.0F, 0.0F, -4.0F)
                .slide(Gem.Axes.Z, pose -> (float) -pose.bus("STOCK")[2]);

        // Magazine and bullet share this joint so the MAG offsets move them together.
        var magazine = gun.joint()
                .slide(Gem.Axes.X, pose -> (float) pose.bus("MAG")[0])
                .slide(Gem.Axes.Y, pose -> (float) pose.bus("MAG")[1])
                .slide(Gem.Axes.Z, pose -> (float) pose.bus("MAG")[2]);
        magazine.child(model.part("Magazine"), body);
        // The bullet is hidden only when BULLET[0] is exactly 1.0.
        magazine.child(model.part("Bullet"), body).visibleIf(pose -> pose.bus("BULLET")[0] != 1.0);

        gun.child(model.part("Handle"), body).spin(Gem.Axes.X, 0.0F, -1.4375F, -0.125F, pose -> (float) pose.bus("HANDLE")[0]);

        // Translating up 0.53125, rotating by FLAP, then down 0.5125 hinges the flap, leaving a
        // net lift of 0.01875.
        gun.child(model.part("Flap"), body).translate(0.0F, 0.53125F, 0.0F)
                .angle(Gem.Axes.Z, pose -> (float) pose.bus("FLAP")[2]).translate(0.0F, -0.5125F, 0.0F);
    }

    private void lag(Gem.Model<WeaponPose> m) {
        var model = model();
        // Scaled to 0.25 and turned 90 degrees about Y before the EQUIP spin, which uses the
        // negated channel, and before the ADD_TRANS and ADD_ROT offsets.
        var gun = held(m).scale(0.25F).rotate(Gem.Axes.Y, 90.0F)
                .spin(Gem.Axes.Z, 4.0F, -4.0F, 0.0F, pose -> (float) -pose.bus("EQUIP")[0])
                .slide(Gem.Axes.X, pose -> (float) pose.bus("ADD_TRANS")[0])
                .slide(Gem.Axes.Y, pose -> (float) pose.bus("ADD_TRANS")[1])
                .slide(Gem.Axes.Z, pose -> (float) pose.bus("ADD_TRANS")[2])
                .angle(Gem.Axes.Z, pose -> (float) pose.bus("ADD_ROT")[2])
                .angle(Gem.Axes.Y, pose -> (float) pose.bus("ADD_ROT")[1]);

        // Slide, hammer, bullet and magazine are children of the grip, so they follow its motion
        // on top of their own named bus channel.
        var grip = gun.child(model.part("Grip"), body).bus(pose -> pose.bus("Grip"));
        grip.child(model.part("Slide"), body).bus(pose -> pose.bus("Slide"));
        // Translate, rotate -25 degrees about Z, translate back: the hammer's rest tilt pivots
        // around the point (3.125, 0.125).
        grip.child(model.part("Hammer"), body).translate(3.125F, 0.125F, 0.0F).rotate(Gem.Axes.Z, -25.0F).translate(-3.125F, -0.125F, 0.0F)
                .bus(pose -> pose.bus("Hammer"));
        grip.child(model.part("Bullet"), body).visibleIf(Sedna9mmWeaponRenderer::chambered).bus(pose -> pose.bus("Bullet"));
        grip.child(model.part("Magazine"), body).bus(pose -> pose.bus("Magazine"));
    }

    private static boolean chambered(WeaponPose pose) {
        // Only a stack whose item is an ItemGunBaseNT with more than zero rounds in primary
        // magazine 0 shows the bullet; any other item hides it.
        return pose.stack.getItem() instanceof ItemGunBaseNT gun && gun.getPrimaryMagazine(pose.stack, 0).getAmount(pose.stack, null) > 0;
    }

    private void uzi(Gem.Part<WeaponPose> piece, int table, int direction, String gunName) {
        var model = model();
        // Every channel is read for the given table; SPEEN is multiplied by direction, so with
        // akimbo the two guns spin opposite ways, and plain UZI passes 1.
        var gun = piece.scale(0.25F)
                .slide(Gem.Axes.X, pose -> (float) pose.bus("YEET", table)[0])
                .slide(Gem.Axes.Y, pose -> (float) pose.bus("YEET", table)[1])
                .slide(Gem.Axes.Z, pose -> (float) pose.bus("YEET", table)[2])
                .angle(Gem.Axes.Z, pose -> (float) (pose.bus("SPEEN", table)[0] * direction))
                .spin(Gem.Axes.X, 0.0F, -2.0F, -4.0F, pose -> (float) pose.bus("EQUIP", table)[0])
                .spin(Gem.Axes.X, 0.0F, 0.0F, -6.0F, pose -> (float) pose.bus("LIFT", table)[0])
                .slide(Gem.Axes.Z, pose -> (float) pose.bus("RECOIL", table)[2]);
        gun.child(model.part(gunName), body).skin(skin(table));
        gun.child(model.part("Silencer"), body).skin(skin(table)).visibleIf(pose -> silenced(pose, table));

        // The front stock pivots around (0, 0.3125, -5.75); a STOCKFRONT value of 0 leaves it at
        // 180 degrees.
        var front = gun.joint().translate(0.0F, 0.3125F, -5.75F)
                .angle(Gem.Axes.X, pose -> (float) (180.0 - pose.bus("STOCKFRONT", table)[0])).translate(0.0F, -0.3125F, 5.75F);
        front.child(model.part("StockFront"), body).skin(skin(table));
        // This joint hangs off front, so the back stock takes the front's rotation first and then
        // its own, -200 degrees minus STOCKBACK, about (0, -0.3125, -3).
        var back = front.joint().translate(0.0F, -0.3125F, -3.0F)
                .angle(Gem.Axes.X, pose -> (float) (-200.0 - pose.bus("STOCKBACK", table)[0])).translate(0.0F, 0.3125F, 3.0F);
        back.child(model.part("StockBack"), body).skin(skin(table));

        gun.child(model.part("Slide"), body).skin(skin(table)).slide(Gem.Axes.Z, pose -> (float) pose.bus("SLIDE", table)[2]);

        var magazine = gun.joint()
                .slide(Gem.Axes.X, pose -> (float) pose.bus("MAG", table)[0])
                .slide(Gem.Axes.Y, pose -> (float) pose.bus("MAG", table)[1])
                .slide(Gem.Axes.Z, pose -> (float) pose.bus("MAG", table)[2]);
        magazine.child(model.part("Magazine"), body).skin(skin(table));
        // The bullet is shown only when BULLET for this table is exactly 1.0.
        magazine.child(model.part("Bullet"), body).visibleIf(pose -> pose.bus("BULLET", table)[0] == 1.0);
    }

    /** Shown on the modification table: the selected gun with its stock, slide, magazine and silencer. */
    private void modTableGun(Gem.Model<WeaponPose> m) {
        var model = model();
        // Unlike skin(table), this reads pose.tableIndex, so one set of parts follows whichever
        // gun the table has selected.
        Gem.SurfaceOf<WeaponPose> skin = pose ->
                XWeaponModManager.hasUpgrade(pose.stack, pose.tableIndex, 215) ? SATURNITE : body;
        // Index 0 shows GunMirror and any other index shows Gun, the same pairing the held guns
        // use.
        m.part(model.part("GunMirror"), body).skin(skin).visibleIf(pose -> pose.modTable && pose.tableIndex == 0);
        m.part(model.part("Gun"), body).skin(skin).visibleIf(pose -> pose.modTable && pose.tableIndex != 0);
        m.part(model.parts("StockBack", "StockFront", "Slide", "Magazine"), body).skin(skin).visibleIf(pose -> pose.modTable);
        m.part(model.part("Silencer"), body).skin(skin)
                .visibleIf(pose -> pose.modTable && silenced(pose, pose.tableIndex));
    }

    private void akimboRest(Gem.Model<WeaponPose> m) {
        var model = model();
        String[] upper = {"StockBack", "StockFront", "Slide", "Magazine"};

        // left pistol
        var left = m.joint().visibleIf(pose -> !pose.animated && !pose.modTable)
                .rotate(Gem.Axes.Z, 225.0F).rotate(Gem.Axes.Y, 90.0F).rotate(Gem.Axes.X, 25.0F).rotate(Gem.Axes.Y, 45.0F).translate(0.0F, 1.0F, 0.0F);
        left.child(model.part("Gun"), body).skin(skin(1));
        left.child(model.parts(upper), body).skin(skin(1));
        left.child(model.part("Silencer"), body).skin(skin(1)).visibleIf(pose -> silenced(pose, 1));

        // right pistol, moved over before rotating
        var right = m.joint().visibleIf(pose -> !pose.animated && !pose.modTable).translate(0.0F, 0.0F, 5.0F)
                .rotate(Gem.Axes.Z, 225.0F).rotate(Gem.Axes.Y, -90.0F).rotate(Gem.Axes.X, -90.0F)
                .rotate(Gem.Axes.X, 25.0F).rotate(Gem.Axes.Y, -45.0F).translate(0.0F, 1.0F, 0.0F);
        right.child(model.part("GunMirror"), body).skin(skin(0));
        right.child(model.parts(upper), body).skin(skin(0));
        right.child(model.part("Silencer"), body).skin(skin(0)).visibleIf(pose -> silenced(pose, 0));
    }

    @Override protected void setupInv(PoseStack p, ItemStack stack) {
        if (variant == Variant.UZI_AKIMBO) {
            // mirrored along Z instead of the default inventory transform
            p.scale(1.0F, 1.0F, -1.0F);
            p.translate(8.0F, 8.0F, 0.0F);
            p.scale(1.5F, 1.5F, 1.5F);
            return;
        }
        // Reached only by GREASEGUN, LAG and UZI, since the akimbo branch returned above.
        super.setupInv(p, stack);
        p.scale(1.5F, 1.5F, 1.5F);
        p.mulPose(Axis.XP.rotationDegrees(25.0F));
        p.mulPose(Axis.YP.rotationDegrees(45.0F));
        switch (variant) {
            case GREASEGUN -> p.translate(-0.5F, 2.0F, 0.0F);
            case LAG -> p.translate(2.5F, 1.0F, 0.0F);
            // Only UZI can reach default here.
            default -> p.translate(0.0F, 1.0F, 0.0F);
        }
    }

    @Override protected void setupThirdPerson(PoseStack p, ItemStack stack) {
        super.setupThirdPerson(p, stack);
        // The greasegun is pushed 3 units along Z; every other variant 1.
        p.translate(0.0F, 1.0F, this.variant == Variant.GREASEGUN ? 3.0F : 1.0F);
    }
}
