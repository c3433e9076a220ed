/*
 * Holds the loaded irradiation rules as parallel arrays indexed by rule position, plus a map from
 * entity type to that index. applyDataPack rebuilds the map and every array from the registry and
 * swaps them in only after all rules have loaded; clear empties them. apply looks up the entity's
 * type and checks the dose threshold, then rolls the chance. On a miss it deals the failure
 * damage; otherwise it spawns the result at the entity's position and discards the original.
 */
package com.selnera.handler.radiation;

import com.selnera.lib.ModDamageTypes;

import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public final class IrradiationTransformations {

    /**
     * Maps an entity type to its row index; a type with no rule returns -1.
     */
    private static Reference2IntOpenHashMap<EntityType<?>> targets = emptyTargets();

    private static double[] thresholds = new double[0];

    private static EntityType<?>[] results = new EntityType[0];

    private static int[] denominators = new int[0];

    private static float[] failureDamage = new float[0];

    private IrradiationTransformations() { }

    private static Reference2IntOpenHashMap<EntityType<?>> emptyTargets() {
        Reference2IntOpenHashMap<EntityType<?>> map = new Reference2IntOpenHashMap<>();
        // -1 marks an absent type because 0 is a valid row index.
        map.defaultReturnValue(-1);
        return map;
    }

    public static void applyDataPack(RegistryAccess registries) {
        List<Holder.Reference<IrradiationTransformation>> rows =
                registries.lookupOrThrow(IrradiationTransformation.REGISTRY).listElements().toList();
        Reference2IntOpenHashMap<EntityType<?>> nextTargets = emptyTargets();
        // Row i of every array describes the rule at position i in rows, so all the arrays share
        // one length and one order.
        double[] nextThresholds = new double[rows.size()];
        EntityType<?>[] nextResults = new EntityType[rows.size()];
        int[] nextDenominators = new int[rows.size()];
        float[] nextDamage = new float[rows.size()];
        Map<EntityType<?>, Identifier> claims = new HashMap<>();
        for (int i = 0; i < rows.size(); i++) {
            Holder.Reference<IrradiationTransformation> holder = rows.get(i);
            IrradiationTransformation rule = holder.value();
            // Duplicates are rejected outright.
            for (Holder<EntityType<?>> target : rule.targets()) {
                Identifier prior = claims.putIfAbsent(target.value(), holder.key().identifier());
                if (prior != null) throw new IllegalStateException("Duplicate irradiation target "
                        + target.unwrapKey().orElseThrow().identifier() + ": " + prior + " and "
                        + holder.key().identifier());
                nextTargets.put(target.value(), i);
            }
            nextThresholds[i] = rule.minimumDose();
            nextResults[i] = rule.result().value();
            nextDenominators[i] = rule.oneIn();
            nextDamage[i] = rule.failureDamage();
        }
        // Assigned only after the loop, so a duplicate-target exception keeps the previous rule
        // set.
        targets = nextTargets;
        thresholds = nextThresholds;
        results = nextResults;
        denominators = nextDenominators;
        failureDamage = nextDamage;
    }

    public static boolean apply(LivingEntity entity, double dose) {
        int index = targets.getInt(entity.getType());
        // Returns false when no rule applies or the dose is below the threshold, for example a
        // dose of 3.0 against a minimum_dose of 5.0.
        if (index < 0 || dose < thresholds[index]) return false;

        // The cast requires that apply is called only for entities in a server level.
        ServerLevel server = (ServerLevel) entity.level();
        // A denominator of 1 skips the roll; otherwise a nonzero nextInt(n) is a miss, which
        // happens n-1 times in n.
        if (denominators[index] > 1 && server.getRandom().nextInt(denominators[index]) != 0) {
            if (failureDamage[index] > 0.0F) entity.hurtServer(server,
                    server.damageSources().source(ModDamageTypes.RADIATION), failureDamage[index]);
            // A missed roll still returns true, which sets a rule that applied but missed apart
            // from no rule at all.
            return true;
        }
        Entity replacement = results[index].create(server, EntitySpawnReason.CONVERSION);
        // Returns false and leaves the original untouched if the result cannot be created or the
        // spawn is refused.
        if (replacement == null) return false;
        replacement.snapTo(entity.getX(), entity.getY(), entity.getZ(),
                entity.getYRot(), entity.getXRot());
        if (!server.addFreshEntity(replacement)) return false;
        // The original is discarded only after the replacement has been added, so a refused spawn
        // never removes the entity.
        entity.discard();
        return true;
    }

    public static void clear() {
        targets = emptyTargets();
        thresholds = new double[0];
        results = new EntityType[0];
        denominators = new int[0];
        failureDamage = new float[0];
    }
}
