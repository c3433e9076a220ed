/*
 * Drink items that apply effects keyed by their id string and hand back an empty container. Use is
 * refused while the player has potion sickness, or when a bottle is held without a bottle opener;
 * otherwise a 32-tick drink starts. On finishing, server side and for players only, apply runs the
 * id's effects, sickness is set and one item is consumed. Then the empty can or bottle, or for
 * container NONE the first answer from the EMPTY listeners, goes back along with any cap from
 * capFor.
 */
package com.selnera.items.special;

import com.selnera.advancement.HbmCriteria;
import com.selnera.capability.HbmLivingProps;
import com.selnera.config.VersatileConfig;
import com.selnera.explosion.vanillant.ExplosionVNT;
import com.selnera.explosion.vanillant.standard.BlockAllocatorStandard;
import com.selnera.explosion.vanillant.standard.BlockProcessorStandard;
import com.selnera.explosion.vanillant.standard.DropChanceMutatorStandard;
import com.selnera.explosion.vanillant.standard.EntityProcessorCross;
import com.selnera.explosion.vanillant.standard.PlayerProcessorStandard;
import com.selnera.items.ModConsumableTailItems;
import com.selnera.items.ModItems;
import com.selnera.particle.helper.ExplosionCreator;

import dev.golem.core.hook.Hook;
import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;
import dev.golem.core.world.Effects;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Drinkable cans, bottles and other beverages. Drinking applies the drink's
 * effects, sets potion sickness and hands back the empty container plus any
 * bottle cap or can ring. Bottles can only be drunk with a bottle opener.
 */
public final class ItemEnergy extends CompatItem {

	/** Empty container left behind after drinking. */
	public enum Container { NONE, CAN, BOTTLE }

	/**
	 * Key for every switch in the class: effects, cap, radium criterion and tooltip. An id
	 * matching no case gets no effects, no cap and no tooltip text.
	 */
	private final String id;
	/**
	 * Picks the empty item returned after drinking and whether a bottle opener is needed to start
	 * drinking.
	 */
	private final Container container;

	public ItemEnergy(Item.Properties properties, String id, Container container) {
		super(properties);
		this.id = id;
		this.container = container;
	}

	/**
	 * Ticks the drink animation runs before finishUsingItem is called.
	 */
	protected int compatUseDuration(ItemStack stack, LivingEntity user) { return 32; }
	protected CompatItem.UseAnimation compatUseAnimation(ItemStack stack) { return CompatItem.UseAnimation.DRINK; }

	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		// Sickness is checked before the opener, and neither refusal calls startUsingItem, so the
		// drink never begins.
		if(VersatileConfig.hasPotionSickness(player)) return InteractionResult.TRY_WITH_EMPTY_HAND;
		if(container == Container.BOTTLE && !hasBottleOpener(player)) return InteractionResult.TRY_WITH_EMPTY_HAND;
		player.startUsingItem(hand);
		return InteractionResult.CONSUME;
	}

	@Override
	public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
		// Client side, or a non-player user, gets the stack back untouched with no effects or
		// sickness.
		if(!(level instanceof ServerLevel server) || !(entity instanceof Player player)) return stack;
		apply(server, player);
		// Radium coffee fires the consumed criterion.
		if(id.equals("coffee_radium") && player instanceof ServerPlayer drinker) {
			HbmCriteria.CONSUMED.fire(drinker, stack.copyWithCount(1));
		}
		VersatileConfig.applyPotionSickness(player, 5);
		// Creative players keep the full stack and get no empty or cap, though effects and
		// sickness were already applied above.
		if(player.getAbilities().instabuild) return stack;
		// Shrinking first lets the isEmpty check below tell whether this was the last drink.
		stack.shrink(1);
		ItemStack empty;
		if(container == Container.NONE) {
			Item item = null;
			// Listeners are asked in iteration order, and the loop stops at the first non-null
			// item.
			for(Function<String, Item> it : EMPTY) { item = it.apply(id); if(item != null) break; }
			// With no listener answering, the drink is still consumed, but neither an empty nor a
			// cap is given, because capFor is reached only after this return.
			if(item == null) return stack;
			empty = item.getDefaultInstance();
		} else {
			empty = (container == Container.CAN ? ModItems.can_empty.get() : ModItems.bottle_empty.get()).getDefaultInstance();
		}
		ItemStack cap = capFor(id);
		// While drinks remain, the empty goes to the inventory (or is dropped);
		// otherwise it replaces the used-up stack in the hand at once, so the cap can't land there.
		if(!stack.isEmpty()) {
			if(!player.getInventory().add(empty)) player.drop(empty, false);
		} else {
			stack = empty;
			// The used-up slot is overwritten directly, and the same stack is returned. Example:
			// drinking the last bottle_nuka turns the hand into bottle_empty, and cap_nuka then
			// goes to the inventory.
			player.setItemInHand(player.getUsedItemHand(), stack);
		}
		// The cap is handed out after the empty, so when the inventory is full the cap is dropped.
		if(cap != null && !player.getInventory().add(cap)) player.drop(cap, false);
		return stack;
	}

	/** Bottle cap or can ring left over after drinking, or null if neither. */
	private static ItemStack capFor(String id) {
		// Cans give a ring pull and bottles give their own cap. Ids such as coffee or
		// chocolate_milk fall to default and give null.
		return switch(id) {
			case "can_smart", "can_creature", "can_redbomb", "can_mrsugar", "can_overcharge",
			     "can_luna", "can_bepis", "can_breen", "can_mug" -> ModItems.ring_pull.get().getDefaultInstance();
			case "bottle_nuka", "bottle_cherry" -> ModItems.cap_nuka.get().getDefaultInstance();
			case "bottle_quantum" -> ModItems.cap_quantum.get().getDefaultInstance();
			case "bottle_sparkle" -> ModItems.cap_sparkle.get().getDefaultInstance();
			case "bottle_rad" -> ModItems.cap_rad.get().getDefaultInstance();
			case "bottle2_korl" -> ModItems.cap_korl.get().getDefaultInstance();
			case "bottle2_fritz" -> ModItems.cap_fritz.get().getDefaultInstance();
			default -> null;
		};
	}

	/**
	 * Scans every inventory slot, then the offhand, so the opener only needs to be carried, not
	 * held.
	 */
	private static boolean hasBottleOpener(Player player) {
		for(int i = 0; i < player.getInventory().getContainerSize(); i++)
			if(player.getInventory().getItem(i).is(ModConsumableTailItems.bottle_opener.get())) return true;
		return player.getOffhandItem().is(ModConsumableTailItems.bottle_opener.get());
	}

	/**
	 * Each effect is added with a duration in ticks and an amplifier, where 0 is level I. Bottles
	 * also heal, and several add radiation through HbmLivingProps.
	 */
	private void apply(ServerLevel level, Player player) {
		switch(id) {
			case "can_smart", "can_overcharge" -> { add(player, Effects.speed(), 600, 1); add(player, Effects.resistance(), 600, 2); add(player, Effects.strength(), 600, 0); }
			case "can_creature" -> { add(player, Effects.speed(), 600, 0); add(player, Effects.resistance(), 600, 2); add(player, MobEffects.REGENERATION, 600, 1); }
			case "can_redbomb" -> { add(player, Effects.speed(), 600, 0); add(player, Effects.resistance(), 600, 2); add(player, Effects.jumpBoost(), 600, 1); }
			case "can_mrsugar" -> { add(player, Effects.speed(), 600, 0); add(player, Effects.haste(), 600, 1); add(player, Effects.jumpBoost(), 600, 2); }
			case "can_luna" -> { add(player, Effects.speed(), 600, 1); add(player, Effects.resistance(), 600, 2); add(player, Effects.strength(), 600, 1); add(player, MobEffects.REGENERATION, 600, 2); }
			case "can_bepis" -> { add(player, Effects.speed(), 600, 3); add(player, Effects.resistance(), 600, 3); }
			case "can_breen" -> add(player, MobEffects.NAUSEA, 600, 0);
			case "can_mug" -> { add(player, Effects.resistance(), 3600, 2); add(player, MobEffects.REGENERATION, 1200, 2); }
			case "bottle_nuka" -> { player.heal(4); add(player, Effects.speed(), 600, 1); add(player, Effects.haste(), 600, 1); HbmLivingProps.incrementRadiation(player, 5.0); }
			case "bottle_cherry" -> { player.heal(6); add(player, Effects.speed(), 600, 0); add(player, Effects.jumpBoost(), 600, 2); HbmLivingProps.incrementRadiation(player, 5.0); }
			case "bottle_quantum" -> { player.heal(10); add(player, Effects.speed(), 600, 1); add(player, Effects.resistance(), 600, 2); add(player, Effects.strength(), 600, 1); HbmLivingProps.incrementRadiation(player, 15.0); }
			case "bottle2_korl" -> { player.heal(6); add(player, Effects.speed(), 600, 1); add(player, Effects.haste(), 600, 2); add(player, Effects.strength(), 600, 2); }
			case "bottle2_fritz" -> { player.heal(6); add(player, Effects.speed(), 600, 1); add(player, Effects.resistance(), 600, 2); add(player, Effects.jumpBoost(), 600, 2); }
			case "bottle_sparkle" -> { player.heal(10); add(player, Effects.speed(), 2400, 1); add(player, Effects.resistance(), 2400, 2); add(player, Effects.strength(), 2400, 2); add(player, Effects.haste(), 2400, 1); HbmLivingProps.incrementRadiation(player, 5.0); }
			case "bottle_rad" -> { player.heal(10); add(player, Effects.speed(), 2400, 1); add(player, Effects.resistance(), 2400, 2); add(player, MobEffects.FIRE_RESISTANCE, 2400, 0); add(player, Effects.strength(), 2400, 4); add(player, Effects.haste(), 2400, 1); HbmLivingProps.incrementRadiation(player, 15.0); }
			case "chocolate_milk" -> {
				// Centres the blast on the player's body: feet Y plus half the bounding-box
				// height.
				double y = player.getY() + player.getBbHeight() / 2.0f;
				ExplosionCreator.composeEffectStandard(level, player.getX(), y, player.getZ());
				// The strength argument works out to 50. The blast goes off right here, before
				// sickness is set and the item is consumed.
				ExplosionVNT xnt = new ExplosionVNT(level, player.getX(), y, player.getZ(), 5.0f * 10.0f);
				xnt.setBlockAllocator(new BlockAllocatorStandard(32));
				xnt.setBlockProcessor(new BlockProcessorStandard().withChance(new DropChanceMutatorStandard(0.0f)));
				xnt.setEntityProcessor(new EntityProcessorCross(5.0D));
				xnt.setPlayerProcessor(new PlayerProcessorStandard());
				xnt.explode();
			}
			// Both coffees heal 10 and give Speed III for 1200 ticks. Only coffee_radium adds 500
			// radiation, and only coffee_radium fires the criterion in finishUsingItem.
			case "coffee", "coffee_radium" -> { player.heal(10); add(player, Effects.speed(), 1200, 2); if(id.equals("coffee_radium")) HbmLivingProps.incrementRadiation(player, 500.0); }
			default -> {}
		}
	}

	/**
	 * Takes the effect as Object, so both the Effects helpers and MobEffects constants pass
	 * through to Effects.add unchanged.
	 */
	private static void add(Player player, Object effect, int duration, int amplifier) {
		Effects.add(player, effect, duration, amplifier);
	}

	/** Listeners that supply the empty container item for drinks without a can or bottle; the first non-null answer wins. */
	public static final Hook<Function<String, Item>> EMPTY = Hook.notifying();

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		// chocolate_milk adds its first line inside the switch, then yields the second, so the two
		// lines appear in that order.
		String tip = switch(id) {
			case "can_smart" -> "Cheap and full of bubbles";
			case "can_creature" -> "Basically gasoline in a tin can";
			case "can_redbomb" -> "Liquefied explosives";
			case "can_mrsugar" -> "An intellectual drink, for the chosen ones!";
			case "can_overcharge" -> "Possible side effects include heart attacks, seizures or zombification";
			case "can_luna" -> "Contains actual selenium and star metal. Tastes like night.";
			case "can_bepis" -> "beppp";
			case "can_breen" -> "Don't drink the water. They put something in it, to make you forget.";
			case "chocolate_milk" -> { tooltip.add(Component.literal("Regular chocolate milk. Safe to drink.")); yield "Totally not made from nitroglycerine."; }
			case "bottle_nuka" -> "Contains about 210 kcal and 1500 mSv.";
			case "bottle_cherry" -> "Now with severe radiation poisoning in every seventh bottle!";
			case "bottle_quantum" -> "Comes with a colorful mix of over 70 isotopes!";
			case "bottle2_korl" -> "Contains actual orange juice!";
			case "bottle2_fritz" -> "moremore caffeine";
			case "bottle_sparkle" -> "The most delicious beverage in the wasteland!";
			case "bottle_rad" -> "Tastes like radish and radiation.";
			default -> null;
		};
		if(tip != null) tooltip.add(Component.literal(tip));
		// Always added after the flavour line, and for every bottle, whatever its id.
		if(container == Container.BOTTLE) tooltip.add(Component.literal("[Requires bottle opener]"));
	}
}
