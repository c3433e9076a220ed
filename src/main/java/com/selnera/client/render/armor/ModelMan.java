/*
 * Builds a player body model from an OBJ file, attaching six named groups to humanoid limb pivots
 * with one shared skin texture. It also holds static state that other render code queries.
 * setPlayers replaces the set of player entity ids the model applies to, and addSkinModel records
 * humanoid models in a weakly held set, which does not keep them from being collected. posing and
 * takePosed form a one-shot handoff: posing stores a player, and the next takePosed reports
 * whether it is that same player and then clears the slot.
 */
package com.selnera.client.render.armor;

import com.selnera.client.model.WavefrontObj;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

import org.joml.Matrix4fc;

/// Renders the player body model from an OBJ, one part per humanoid limb.
public final class ModelMan extends ArmorRenderer {

    private static final Identifier OBJ = Ids.of("hbm", "models/armor/player_fem.obj");
    private static final Surface SKIN = Surface.cutout("hbm:textures/entity/player_fem.png");

    /// Entity ids of the players this model applies to.
    private static final IntOpenHashSet PLAYERS = new IntOpenHashSet();

    /// Registered skin models, held weakly.
    private static final Set<HumanoidModel<?>> SKIN_MODELS = Collections.newSetFromMap(new WeakHashMap<>());

    /// The player currently being posed, or null.
    private static Player posed;

    public static void setPlayers(List<Integer> ids) {
        // Clearing first makes each call a full replacement, so passing an empty list turns the
        // model off for every player.
        PLAYERS.clear();
        PLAYERS.addAll(ids);
    }

    public static void addSkinModel(HumanoidModel<?> model) {
        if (model != null) {
            SKIN_MODELS.add(model);
        }
    }

    static boolean isSkinModel(HumanoidModel<?> model) {
        return SKIN_MODELS.contains(model);
    }

    public static boolean isManly(Player player) {
        // Matches by entity id, so a null player, or one whose id was not in the last setPlayers
        // list, gives false.
        return player != null && PLAYERS.contains(player.getId());
    }

    public static void posing(Player player) {
        posed = player;
    }

    /// Whether the player is the one being posed; clears the posed player either way.
    public static boolean takePosed(Player player) {
        // This is a reference comparison, so it is true only for the exact Player object last
        // passed to posing. Because of the reset, a second call for the same player returns false.
        boolean thirdPerson = player == posed;
        posed = null;
        return thirdPerson;
    }

    @Override
    protected void setup(Gem.Model<ArmorPose> declaration) {
        WavefrontObj model = WavefrontObj.load(OBJ);
        part(declaration, model, "Head", Pivot.HEAD);
        part(declaration, model, "Body", Pivot.BODY);
        part(declaration, model, "LeftArm", Pivot.LEFT_ARM);
        part(declaration, model, "RightArm", Pivot.RIGHT_ARM);
        part(declaration, model, "LeftLeg", Pivot.LEFT_LEG);
        part(declaration, model, "RightLeg", Pivot.RIGHT_LEG);
    }

    private static void part(Gem.Model<ArmorPose> declaration, WavefrontObj model, String group, Pivot pivot) {
        // Each part follows its pivot's pose, computed from the render state's wearer, and its OBJ
        // coordinates are scaled by 1/16.
        declaration.part(model.part(group), SKIN).pose(state -> pivot.pose(state.wearer)).scale(0.0625F);
    }
}
