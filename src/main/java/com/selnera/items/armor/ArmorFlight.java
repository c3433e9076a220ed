package com.selnera.items.armor;

import com.selnera.extprop.PlayerState;

import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

/**
 * Flight mode derived from a player's worn jetpack and wings.
 */
public final class ArmorFlight {
    /**
     * The resolved flight state of a player.
     */
    public enum Mode {
        NONE(false),
        LIFT(false),
        HOVER(false),
        DIRECTIONAL(true),
        GLIDE(true),
        DESCEND(false),
        PARACHUTE(false);

        /**
         * Cached so ordinal lookups of a stored intent do not allocate a new array each call.
         */
        public static final Mode[] VALUES = values();

        /** Whether this mode puts the player into the prone pose. */
        public final boolean prone;

        Mode(boolean prone) {
            this.prone = prone;
        }
    }

    private ArmorFlight() {
    }

    /**
     * Resolves the flight mode from the jetpack and wings; a prone wing mode, or a wing mode with no jetpack mode,
     * wins over the jetpack's mode.
     */
    public static Mode mode(Player player, ArmorSuitEffects.@Nullable Jetpack jetpack, WingsMurk.@Nullable Kind wings) {
        return mode(
            player,
            jetpack,
            wings,
            player.getDeltaMovement().y,
            player.getDeltaMovement().horizontalDistanceSqr() > 0 || player.zza != 0 || player.xxa != 0
        );
    }

    private static Mode mode(
        Player player,
        ArmorSuitEffects.@Nullable Jetpack jetpack,
        WingsMurk.@Nullable Kind wings,
        double verticalVelocity,
        boolean moving
    ) {
        var props = PlayerState.getOrCreate(player);
        boolean jetpackOn = props.jetpackActive();
        boolean descending = player.isShiftKeyDown();
        var mode = Mode.NONE;
        // A BRAKE jetpack gives way while sneaking, so the player drops through to the
        // hover/descend rules below instead of thrusting.
        if (jetpack != null && jetpackOn && !(jetpack == ArmorSuitEffects.Jetpack.BRAKE && descending)) {
            // Any positive look thrust makes the mode directional and prone; otherwise the jetpack
            // only lifts.
            mode = jetpack.lookThrust > 0 ? Mode.DIRECTIONAL : Mode.LIFT;
        } else if ((!player.isFallFlying() || jetpackOn) && !player.onGround()) {
            if (jetpack == ArmorSuitEffects.Jetpack.BRAKE && props.enableBackpack && (!descending || jetpackOn)) {
                mode = Mode.HOVER;
            }
            // DNS overrides the BRAKE result above; sneaking descends even with the backpack
            // disabled.
            if (jetpack == ArmorSuitEffects.Jetpack.DNS) {
                mode = !descending && props.enableBackpack ? (moving ? Mode.GLIDE : Mode.HOVER)
                    : descending ? Mode.DESCEND
                    : Mode.NONE;
            }
            // Checked last, so it overrides an earlier result; a BJ glides only when sneaking and
            // already falling faster than 0.08 per tick.
            if (jetpack == ArmorSuitEffects.Jetpack.BJ && descending && verticalVelocity < -0.08) {
                mode = Mode.GLIDE;
            }
        }
        // Wings are ignored during elytra flight unless they are not LIMP and the jetpack is on.
        if (wings != null && !player.onGround()
            && (!player.isFallFlying() || wings != WingsMurk.Kind.LIMP && jetpackOn)) {
            var wingsMode = wings == WingsMurk.Kind.LIMP
                ? (descending && verticalVelocity < -0.08 ? Mode.GLIDE : Mode.PARACHUTE)
                : (!props.enableBackpack ? Mode.NONE
                : jetpackOn && descending ? Mode.HOVER
                : moving ? Mode.GLIDE : jetpackOn ? Mode.LIFT : Mode.HOVER);
            // A prone wing mode always wins; a non-prone one only fills in when the jetpack
            // produced nothing.
            return wingsMode.prone || mode == Mode.NONE ? wingsMode : mode;
        }
        return mode;
    }

    /**
     * Whether the player's declared flight intent is a prone mode that their current equipment still resolves to.
     */
    public static boolean prone(Player player) {
        if (!player.isAlive() || player.onGround() || player.isPassenger() || player.isSleeping() || player.isInWater()
            || player.isInLava() || player.isSwimming() || player.isAutoSpinAttack()
            || player.getAbilities().flying || player.isSpectator()) {
            return false;
        }
        int intent = PlayerState.getOrCreate(player).flightIntent;
        // The intent is a stored ordinal; out-of-range values count as no prone intent rather than
        // throwing.
        if (intent < 0 || intent >= Mode.VALUES.length || !Mode.VALUES[intent].prone) {
            return false;
        }
        // Assumes falling and moving so that only the equipment and key state decide.
        return Mode.VALUES[intent] == mode(
            player,
            ArmorSuitEffects.jetpackKind(player),
            ArmorSuitEffects.wingsKind(player),
            Double.NEGATIVE_INFINITY,
            true
        );
    }

    /**
     * Whether to render the player prone: computed locally for the local player, otherwise read from the
     * replicated appearance bits.
     */
    public static boolean renderProne(Player player) {
        // Bit 4 of the replicated appearance carries the prone flag for other players.
        return player.isLocalPlayer() ? prone(player) : (player.hbm$appearance() & 4) != 0;
    }
}
