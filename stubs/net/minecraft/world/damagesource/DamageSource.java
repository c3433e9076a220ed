// Stand-in for Minecraft: net.minecraft.world.damagesource.DamageSource, which no registry serves. Only what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public class DamageSource {
    private final Holder<DamageType> type;
    private final @Nullable Entity causingEntity;
    private final @Nullable Entity directEntity;
    private final @Nullable Vec3 damageSourcePosition;

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity, @Nullable Vec3 position) {
        this.type = type;
        this.causingEntity = causingEntity;
        this.directEntity = directEntity;
        this.damageSourcePosition = position;
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) { this(type, directEntity, causingEntity, null); }
    public DamageSource(Holder<DamageType> type, Vec3 position) { this(type, null, null, position); }
    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) { this(type, entity, entity); }
    public DamageSource(Holder<DamageType> type) { this(type, null, null, null); }

    public boolean isDirect() { return causingEntity == directEntity; }
    public @Nullable Entity getDirectEntity() { return directEntity; }
    public @Nullable Entity getEntity() { return causingEntity; }
    public @Nullable Vec3 sourcePositionRaw() { return damageSourcePosition; }
    public @Nullable Vec3 getSourcePosition() { return damageSourcePosition != null ? damageSourcePosition : directEntity != null ? directEntity.position() : null; }
    public float getFoodExhaustion() { return type().exhaustion(); }
    public String getMsgId() { return type().msgId(); }
    public boolean isCreativePlayer() { return causingEntity instanceof Player player && player.getAbilities().instabuild; }
    public boolean is(TagKey<DamageType> tag) { return type.is(tag); }
    public boolean is(ResourceKey<DamageType> key) { return type.is(key); }
    public DamageType type() { return type.value(); }
    public Holder<DamageType> typeHolder() { return type; }

    public Component getLocalizedDeathMessage(LivingEntity victim) {
        String id = "death.attack." + getMsgId();
        // Minecraft here uses the victim's kill credit, if any, with the .player key; this stub
        // always gives the plain key.
        if (causingEntity == null && directEntity == null) return Component.translatable(id, victim.getDisplayName());
        Component killer = causingEntity == null ? directEntity.getDisplayName() : causingEntity.getDisplayName();
        // Minecraft gives the plain key with the killer, or .item for a custom-named held item;
        // this stub gives .player.
        return Component.translatable(id + ".player", victim.getDisplayName(), killer);
    }

    @Override public String toString() { return "DamageSource (" + getMsgId() + ")"; }
}
