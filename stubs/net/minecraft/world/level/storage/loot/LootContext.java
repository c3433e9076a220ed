// Stand-in for Minecraft: net.minecraft.world.level.storage.loot.LootContext, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.storage.loot;

import java.util.Optional;

import org.jspecify.annotations.Nullable;

import com.mojang.serialization.Codec;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class LootContext {
    private final LootParams params;
    private final RandomSource random;

    LootContext(LootParams params, RandomSource random) {
        this.params = params;
        this.random = random;
    }

    public ServerLevel getLevel() { return params.getLevel(); }

    public RandomSource getRandom() { return random; }

    public float getLuck() { return params.getLuck(); }

    public boolean hasParameter(ContextKey<?> key) { return params.hasParameter(key); }

    public <T> T getParameter(ContextKey<T> key) { return params.getParameter(key); }

    public <T> @Nullable T getOptionalParameter(ContextKey<T> key) { return params.getOptionalParameter(key); }

    public <T> @Nullable T getOptional(ContextKey<T> key) { return params.getOptionalParameter(key); }

    public static class Builder {
        private final LootParams params;
        private @Nullable RandomSource random;

        public Builder(LootParams params) { this.params = params; }

        public Builder withOptionalRandomSeed(long seed) {
            if (seed != 0L) random = new LegacyRandomSource(seed);
            return this;
        }

        public Builder withOptionalRandomSource(RandomSource random) {
            this.random = random;
            return this;
        }

        public ServerLevel getLevel() { return params.getLevel(); }

        /**
         * The sequence argument is ignored here: with no random set, this always draws from the
         * level's random, where Minecraft would use the level's named random sequence when one is
         * given.
         */
        public LootContext create(Optional<Identifier> randomSequence) {
            return new LootContext(params, random != null ? random : params.getLevel().getRandom());
        }
    }

    public enum EntityTarget implements StringRepresentable {
        THIS("this", LootContextParams.THIS_ENTITY),
        ATTACKER("attacker", LootContextParams.ATTACKING_ENTITY),
        DIRECT_ATTACKER("direct_attacker", LootContextParams.DIRECT_ATTACKING_ENTITY),
        ATTACKING_PLAYER("attacking_player", LootContextParams.LAST_DAMAGE_PLAYER);

        public static final Codec<EntityTarget> CODEC = Codec.STRING.xmap(EntityTarget::getByName, EntityTarget::getSerializedName);
        private final String name;
        private final ContextKey<? extends Entity> param;

        EntityTarget(String name, ContextKey<? extends Entity> param) {
            this.name = name;
            this.param = param;
        }

        public ContextKey<? extends Entity> contextParam() { return param; }

        public static EntityTarget getByName(String name) {
            for (EntityTarget target : values()) if (target.name.equals(name)) return target;
            throw new IllegalArgumentException("Invalid entity target " + name);
        }

        @Override
        public String getSerializedName() { return name; }
    }
}
