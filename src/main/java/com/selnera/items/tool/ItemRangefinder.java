/*
 * Measures how far the player is looking, on the server only. It casts a ray from the eye along
 * the view direction, and if the ray hits a block it sends that player a packet carrying the
 * distance text and a colour. The colour is picked from the held stack's damage value.
 */
package com.selnera.items.tool;

import com.selnera.packet.PlayerInformPayload;

import dev.golem.core.net.GolemNetwork;
import dev.golem.core.world.CompatItem;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Rangefinder: right-click raycasts up to {@link #RANGE} meters and informs the player of the
 * distance to the hit block, rounded down to one decimal.
 */
public final class ItemRangefinder extends CompatItem {

    private static final double RANGE = 300.0;

    /** Damage value whose distance readout is shown in light purple instead of white. */
    public static final int META_POLARIZED = 1;

    private static final int ID_DETONATOR = 8;

    public ItemRangefinder(Item.Properties properties) {
        super(properties.stacksTo(1));
    }

    @Override
    protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
        // The client reports success without doing anything, so the raycast and the message happen
        // only once, on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        Vec3 eye = player.getEyePosition(1.0F);
        Vec3 target = eye.add(player.getViewVector(1.0F).scale(RANGE));
        // The ray stops at block collision shapes and passes through fluids, so water or lava
        // between the player and a block does not shorten the reading.
        BlockHitResult hit = level.clip(new ClipContext(eye, target, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // A miss, meaning no block within range, still returns success but sends no message.
        if (hit.getType() != HitResult.Type.BLOCK) return InteractionResult.SUCCESS;

        if (player instanceof ServerPlayer sp) {
            double dist = eye.distanceTo(hit.getLocation());
            // Truncation works as flooring here because the distance is never negative. For
            // example, 12.37 becomes 123.7, then the int 123, then 12.3, giving "12.3m".
            String text = (int) (dist * 10) / 10.0 + "m";
            // Any damage value other than META_POLARIZED falls back to white.
            ChatFormatting color = player.getItemInHand(hand).getDamageValue() == META_POLARIZED
                    ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.WHITE;
            GolemNetwork.sendToPlayer(sp, PlayerInformPayload.CODEC,
                    PlayerInformPayload.of(ID_DETONATOR, 5000, color, text));
        }
        return InteractionResult.SUCCESS;
    }
}
