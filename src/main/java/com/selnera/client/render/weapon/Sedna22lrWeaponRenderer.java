/*
 * Builds the animated and resting models for three .22 LR guns, choosing the mesh and texture from
 * a Variant fixed at construction. setup declares a Gem part tree for that variant. Parts under
 * held() joints are shown only while the pose is animated and read per-rail bus values for their
 * motion. The other parts cover the resting state and, for the akimbo variant, the mod table.
 * Meshes load lazily on first use. The remaining overrides adjust the PoseStack for first person,
 * inventory and third person and set the turn magnitude and aiming field of view.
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

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

// Renderer for the .22 LR guns: the AM-180 with its drum, and the STAR-F single and akimbo.
public final class Sedna22lrWeaponRenderer extends WeaponRenderer {

    /**
     * Shared silencer mesh and texture, used by both STAR-F variants; the AM180 uses the Silencer
     * group of its own mesh instead.
     */
    private static final Identifier SILENCER_MODEL = Ids.of("hbm", "models/weapons/uzi.obj");
    private static final Surface SILENCER = Surface.cutout("hbm:textures/models/weapons/uzi.png");

    /**
     * model selects the .obj file and rendererTexture the .png, so STAR_F_AKIMBO reuses the star_f
     * mesh with a different texture.
     */
    public enum Variant {
        AM180("am180", "am180"),
        STAR_F("star_f", "star_f"),
        STAR_F_AKIMBO("star_f", "star_f_elite");

        private final String model;
        private final String rendererTexture;

        Variant(String model, String rendererTexture) {
            this.model = model;
            this.rendererTexture = rendererTexture;
        }
    }

    /**
     * Fixed per instance; modelId and body are derived once in the constructor, while the two
     * meshes stay null until first requested.
     */
    private final Variant variant;
    private final Identifier modelId;
    private final Surface body;
    private WavefrontObj model;
    private WavefrontObj silencerModel;

    public Sedna22lrWeaponRenderer(Variant variant) {
        this.variant = variant;
        this.modelId = Ids.of("hbm", "models/weapons/" + variant.model + ".obj");
        this.body = Surface.cutout("hbm:textures/models/weapons/" + variant.rendererTexture + ".png");
    }

    /**
     * Loads on the first call and caches the result, so every later part declaration shares one
     * WavefrontObj.
     */
    private WavefrontObj model() {
        if (model == null) model = WavefrontObj.load(modelId);
        return model;
    }

    private WavefrontObj silencerModel() {
        if (silencerModel == null) silencerModel = WavefrontObj.load(SILENCER_MODEL);
        return silencerModel;
    }

    /**
     * Asks XWeaponModManager whether the stack carries upgrade 201 on the given rail index, 0 or
     * 1.
     */
    private static boolean silenced(WeaponPose state, int rail) {
        return XWeaponModManager.hasUpgrade(state.stack, rail, 201);
    }

    /**
     * True if either rail qualifies; the akimbo resting pair uses this to shrink and shift both
     * guns together.
     */
    private static boolean anySilenced(WeaponPose state) {
        return silenced(state, 0) || silenced(state, 1);
    }

    @Override
    protected float getTurnMagnitude(ItemStack stack) {
        // Aiming gives 2.5 for every variant; otherwise the AM180 gets -0.5 and both STAR-F
        // variants -0.25.
        return ItemGunBaseNT.getIsAiming(stack) ? 2.5F : this.variant == Variant.AM180 ? -0.5F : -0.25F;
    }

    @Override
    public void setupFirstPerson(ItemStack stack, PoseStack pose) {
        // 0.0625 is one sixteenth, so this moves 14/16 = 0.875 along Z before the aiming
        // transform.
        pose.translate(0.0D, 0.0D, 14.0D * 0.0625D);

        // The 0.8 factor scales only the first three offsets, for example AM180 gives -0.8, -0.8,
        // 0.8, while the last three (0, -0.5234375, 0.25) are left unscaled.
        float scale = 0.8F;
        if (this.variant == Variant.AM180) {
            standardAimingTransform(stack, pose, -1.0F * scale, -1.0F * scale, 1.0F * scale, 0.0D, -8.375D * 0.0625D, 4.0D * 0.0625D);
        } else {
            standardAimingTransform(stack, pose, -1.75F * scale, -1.75F * scale, 2.5F * scale, 0.0D, -15.25D * 0.0625D, 1.0D);
        }
    }

    @Override
    public float viewFov(ItemStack stack, float fov, float partialTick) {
        // Passes 0.33 as the factor that aimingFov applies to the field of view while aiming.
        return aimingFov(stack, fov, partialTick, 0.33F);
    }

    @Override
    protected void setup(Gem.Model<WeaponPose> declaration) {
        // In each case the held joint and the resting parts have opposite visibility on
        // state.animated, so only one set draws at a time.
        switch (variant) {
            case AM180 -> {
                am180(declaration);
                rest(declaration, "Gun", "Trigger", "Bolt", "Mag", "MagPlate");
                // The resting AM180 silencer is declared separately because rest() draws only the
                // listed groups, and it follows rail 0 only.
                declaration.part(model().part("Silencer"), body).visibleIf(state -> !state.animated && silenced(state, 0));
            }

            case STAR_F -> {
                starF(held(declaration), 0, 1);
                rest(declaration, "Gun", "Slide", "Mag", "Hammer");
                // 38/16 = 2.375 up and -4/16 = -0.25 along Z; every placement of the shared
                // silencer uses this offset.
                declaration.part(silencerModel().part("Silencer"), SILENCER)
                        .visibleIf(state -> !state.animated && silenced(state, 0))
                        .translate(0.0F, 38.0F * 0.0625F, -4.0F * 0.0625F);
            }

            case STAR_F_AKIMBO -> {
                // One held gun per side: side -1 uses rail 0, side 1 uses rail 1, mirrored on X.
                float scale = 0.8F;
                // Runs twice, side -1 and then side 1, with mirror equal to side, so the first
                // aimLerp argument on X is 1.6 and then -1.6.
                for (int side = -1; side <= 1; side += 2) {
                    // Copied into effectively final locals because the lambdas below capture them.
                    final int rail = side == -1 ? 0 : 1;
                    final int mirror = side;

                    starF(held(declaration)
                            .slide(Gem.Axes.X, state -> aimLerp(-2.0F * scale * mirror, 0.0D))
                            .slide(Gem.Axes.Y, state -> aimLerp(-1.75F * scale, -15.25D * 0.0625D))
                            .slide(Gem.Axes.Z, state -> aimLerp(2.5F * scale, 1.0D)), rail, side);
                }
                // The akimbo variant calls neither rest() nor the single silencer declaration;
                // akimboRest and modTableGun cover every non-animated case.
                akimboRest(declaration);
                modTableGun(declaration);
            }
        }
    }

    /**
     * Each call creates a new root joint, so the akimbo loop gets two independent held guns.
     */
    private static Gem.Part<WeaponPose> held(Gem.Model<WeaponPose> declaration) {
        return declaration.joint().visibleIf(state -> state.animated);
    }

    // Static parts shown whenever the gun is not animated.
    private void rest(Gem.Model<WeaponPose> declaration, String... parts) {
        // Draws all named groups as one part with the variant's body texture.
        declaration.part(model().parts(parts), body).visibleIf(state -> !state.animated);
    }

    private void am180(Gem.Model<WeaponPose> declaration) {
        WavefrontObj obj = model();
        // Scales by 3/16 = 0.1875, spins about (0, -2, -6) by EQUIP, turns on Z by TURN, then
        // slides along Z by RECOIL before applying the Gun bus.
        Gem.Part<WeaponPose> gun =
                held(declaration).scale(3.0F * 0.0625F)
                        .spin(Gem.Axes.X, 0.0F, -2.0F, -6.0F, state -> (float) state.bus("EQUIP", 0)[0])
                        .angle(Gem.Axes.Z, state -> (float) state.bus("TURN", 0)[2])
                        .slide(Gem.Axes.Z, state -> (float) state.bus("RECOIL", 0)[2])
                        .bus(state -> state.bus("Gun", 0));
        gun.child(obj.part("Gun"), body);
        // This is a child of the held gun, so it shows only while animated and rail 0 qualifies.
        gun.child(obj.part("Silencer"), body).visibleIf(state -> silenced(state, 0));
        gun.child(obj.part("Trigger"), body).bus(state -> state.bus("Trigger", 0));
        gun.child(obj.part("Bolt"), body).slide(Gem.Axes.Z, state -> (float) state.bus("BOLT", 0)[2]).bus(state -> state.bus("Bolt", 0));

        // Drum: slides with MAG, turns about its mount pivot, then spins about its own pivot.
        Gem.Part<WeaponPose> drum =
                gun.joint().slide(Gem.Axes.X, state -> (float) state.bus("MAG", 0)[0])
                        .slide(Gem.Axes.Y, state -> (float) state.bus("MAG", 0)[1])
                        .slide(Gem.Axes.Z, state -> (float) state.bus("MAG", 0)[2])
                        .translate(0.0F, 33.0F * 0.0625F, 60.0F * 0.0625F)
                        .angle(Gem.Axes.X, state -> (float) state.bus("MAGTURN", 0)[0])
                        .angle(Gem.Axes.Z, state -> (float) state.bus("MAGTURN", 0)[2])
                        .translate(0.0F, -33.0F * 0.0625F, -60.0F * 0.0625F)
                        .translate(0.0F, 37.0F * 0.0625F, 24.0F * 0.0625F)
                        .angle(Gem.Axes.X, state -> (float) state.bus("MAGSPIN", 0)[0])
                        .translate(0.0F, -37.0F * 0.0625F, -24.0F * 0.0625F)
                        .bus(state -> state.bus("Mag", 0));
        // Spin angle is -rounds / 59 * 360 about (0, 0, 1.5); 59 rounds give -360 and 30 rounds
        // about -183.05.
        drum.child(obj.part("Mag"), body).spin(Gem.Axes.Y, 0.0F, 0.0F, 24.0F * 0.0625F, state -> (float) (-rounds(state) / 59.0D * 360.0D));
        drum.child(obj.part("MagPlate"), body);
    }

    /**
     * Returns 0 when there is no client player or the item is not an ItemGunBaseNT; otherwise it
     * reports the amount in magazine 0, counted against the player's inventory.
     */
    private static int rounds(WeaponPose state) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null && state.stack.getItem() instanceof ItemGunBaseNT gun) return gun.getPrimaryMagazine(state.stack, 0).getAmount(state.stack, minecraft.player.getInventory());
        return 0;
    }

    private void starF(Gem.Part<WeaponPose> parent, int rail, int side) {
        WavefrontObj obj = model();
        // Scales to 0.25 and spins about (0, -2, -8). TURN is multiplied by side, so the two
        // akimbo guns turn in mirrored directions; the single gun passes side 1.
        Gem.Part<WeaponPose> gun = parent.scale(0.25F).spin(Gem.Axes.X, 0.0F, -2.0F, -8.0F, state -> (float) state.bus("EQUIP", rail)[0])
                // Turn and tilt about the pivot at (0, 1, -3).
                .translate(0.0F, 1.0F, -3.0F).angle(Gem.Axes.Z, state -> (float) (state.bus("TURN", rail)[2] * side))
                .angle(Gem.Axes.X, state -> (float) state.bus("TILT", rail)[0]).translate(0.0F, -1.0F, 3.0F)
                .slide(Gem.Axes.Z, state -> (float) state.bus("RECOIL", rail)[2]);
        gun.child(obj.part("Gun"), body);
        // Hammer pivot is (0, 1.75, -4.25) and the angle is 60 * (HAMMER - 1): a value of 1 gives
        // 0 and 0 gives -60.
        gun.child(obj.part("Hammer"), body).spin(Gem.Axes.X, 0.0F, 7.0F * 0.25F, -17.0F * 0.25F, state -> (float) (60.0D * (state.bus("HAMMER", rail)[0] - 1.0D)));
        // Travel is SLIDE * 9.25 * 0.25, so a value of 1 moves 2.3125 along Z.
        gun.child(obj.part("Slide"), body).slide(Gem.Axes.Z, state -> (float) (state.bus("SLIDE", rail)[2] * 9.25D * 0.25D));
        // Mag and Bullet share this joint, so both follow MAG; the bullet adds its own BULLET
        // offset on top.
        Gem.Part<WeaponPose> magazine =
                gun.joint().slide(Gem.Axes.X, state -> (float) state.bus("MAG", rail)[0])
                        .slide(Gem.Axes.Y, state -> (float) state.bus("MAG", rail)[1])
                        .slide(Gem.Axes.Z, state -> (float) state.bus("MAG", rail)[2]);
        magazine.child(obj.part("Mag"), body);
        magazine.child(obj.part("Bullet"), body).slide(Gem.Axes.X, state -> (float) state.bus("BULLET", rail)[0])
                .slide(Gem.Axes.Y, state -> (float) state.bus("BULLET", rail)[1]).slide(Gem.Axes.Z, state -> (float) state.bus("BULLET", rail)[2]);

        // Silencer from the shared uzi model, shown when this rail has one.
        gun.child(silencerModel().part("Silencer"), SILENCER).translate(0.0F, 38.0F * 0.0625F, -4.0F * 0.0625F)
                .visibleIf(state -> silenced(state, rail));
    }

    /**
     * The gun is drawn whole whenever state.modTable is set, and the silencer follows the rail
     * given by state.tableIndex.
     */
    private void modTableGun(Gem.Model<WeaponPose> declaration) {
        declaration.part(model().parts("Gun", "Slide", "Mag", "Hammer"), body).visibleIf(state -> state.modTable);
        declaration.part(silencerModel().part("Silencer"), SILENCER)
                .visibleIf(state -> state.modTable && silenced(state, state.tableIndex)).translate(0.0F, 38.0F * 0.0625F, -4.0F * 0.0625F);
    }

    private void akimboRest(Gem.Model<WeaponPose> declaration) {
        String[] parts = {"Gun", "Slide", "Mag", "Hammer"};

        // Resting pair of guns, shown outside of animation and the mod table.
        // Both shrink and move back when either rail is silenced.
        Gem.Part<WeaponPose> first =
                declaration.joint().visibleIf(state -> !state.animated && !state.modTable)
                        .rotate(Gem.Axes.Z, 180.0F + 45.0F).rotate(Gem.Axes.Y, 90.0F).rotate(Gem.Axes.X, 15.0F + 10.0F)
                        .rotate(Gem.Axes.Y, 45.0F).translate(8.0F * 0.0625F, 0.0F, 0.0F).stretch(state -> anySilenced(state) ? 5.0F / 8.0F : 1.0F)
                        .slide(Gem.Axes.Z, state -> anySilenced(state) ? -4.0F * 0.0625F : 0.0F);
        // The first resting gun shows the silencer for rail 1, and the second gun shows it for
        // rail 0.
        first.child(model().parts(parts), body);
        first.child(silencerModel().part("Silencer"), SILENCER).translate(0.0F, 38.0F * 0.0625F, -4.0F * 0.0625F)
                .visibleIf(state -> silenced(state, 1));

        // Starts 5 units along Z with its own rotations and sits at -0.5 on X where the first sits
        // at +0.5; when any rail qualifies, both scale by 5/8 = 0.625 and slide -0.25 along Z.
        Gem.Part<WeaponPose> second =
                declaration.joint().visibleIf(state -> !state.animated && !state.modTable).translate(0.0F, 0.0F, 5.0F).rotate(Gem.Axes.Z, 180.0F + 45.0F)
                        .rotate(Gem.Axes.Y, -90.0F).rotate(Gem.Axes.X, -90.0F).rotate(Gem.Axes.X, 15.0F + 10.0F)
                        .rotate(Gem.Axes.Y, 45.0F + -90.0F).translate(-8.0F * 0.0625F, 0.0F, 0.0F)
                        .stretch(state -> anySilenced(state) ? 5.0F / 8.0F : 1.0F).slide(Gem.Axes.Z, state -> anySilenced(state) ? -4.0F * 0.0625F : 0.0F);
        second.child(model().parts(parts), body);
        second.child(silencerModel().part("Silencer"), SILENCER).translate(0.0F, 38.0F * 0.0625F, -4.0F * 0.0625F)
                .visibleIf(state -> silenced(state, 0));
    }

    @Override
    protected void setupInv(PoseStack pose, ItemStack stack) {
        // Returns early, so super.setupInv is skipped; the Z scale of -1 mirrors depth before the
        // offset and 1.5 scale.
        if (this.variant == Variant.STAR_F_AKIMBO) {
            pose.scale(1, 1, -1);
            pose.translate(8.0D, 8.0D, 0.0D);
            pose.scale(1.5F, 1.5F, 1.5F);
            return;
        }

        super.setupInv(pose, stack);
        // The other variants build on the base inventory transform; the AM180 shrinks to 0.75 and
        // the STAR-F grows to 1.5, with the same 25 and 45 degree turns.
        if (this.variant == Variant.AM180) {
            pose.scale(0.75F, 0.75F, 0.75F);
            pose.mulPose(Axis.XP.rotationDegrees(25F));
            pose.mulPose(Axis.YP.rotationDegrees(45F));
            pose.translate(1.5D, 0.0D, 0.0D);
        } else {
            pose.scale(1.5F, 1.5F, 1.5F);
            pose.mulPose(Axis.XP.rotationDegrees(25F));
            pose.mulPose(Axis.YP.rotationDegrees(45F));
            pose.translate(-1.0D, -0.5D, 0.0D);
        }
    }

    @Override
    protected void setupThirdPerson(PoseStack pose, ItemStack stack) {
        // For the STAR-F the translation comes before the 0.75 scale, so that offset is not
        // shrunk.
        super.setupThirdPerson(pose, stack);
        if (this.variant == Variant.AM180) {
            pose.scale(1.0F, 1.0F, 1.0F);
            pose.translate(0.0D, -0.5D, 3.0D);
        } else {
            pose.translate(0.0D, -0.25D, 1.75D);
            pose.scale(0.75F, 0.75F, 0.75F);
        }
    }
}
