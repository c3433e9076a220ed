package com.selnera.handler.ability;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;

/** What a use does with the drops of the blocks it harvests. */
public final class ToolHarvestAbility extends BaseAbility {

	/** Fortune levels of the luck ability, indexed by ability level. */
	private static final int[] LUCK_LEVELS = {1, 2, 3, 4, 5, 9};

	// The ids are persisted by CODEC.
	public static final ToolHarvestAbility NONE = new ToolHarvestAbility(0, "none", "", BaseAbility.oneLevel());
	public static final ToolHarvestAbility SILK = new ToolHarvestAbility(1, "silk", "tool.ability.silktouch", BaseAbility.oneLevel());
	public static final ToolHarvestAbility LUCK = new ToolHarvestAbility(2, "luck", "tool.ability.luck", BaseAbility.levelText(LUCK_LEVELS));
	public static final ToolHarvestAbility SMELTER = new ToolHarvestAbility(3, "smelter", "tool.ability.smelter", BaseAbility.oneLevel());
	public static final ToolHarvestAbility SHREDDER = new ToolHarvestAbility(4, "shredder", "tool.ability.shredder", BaseAbility.oneLevel());
	public static final ToolHarvestAbility CENTRIFUGE = new ToolHarvestAbility(5, "centrifuge", "tool.ability.centrifuge", BaseAbility.oneLevel());
	public static final ToolHarvestAbility CRYSTALLIZER = new ToolHarvestAbility(6, "crystallizer", "tool.ability.crystallizer", BaseAbility.oneLevel());
	public static final ToolHarvestAbility MERCURY = new ToolHarvestAbility(7, "mercury", "tool.ability.mercury", BaseAbility.oneLevel());

	/** In sort order, which the stream codec sends as the index. */
	private static final ToolHarvestAbility[] MEMBERS = {NONE, SILK, LUCK, SMELTER, SHREDDER, CENTRIFUGE, CRYSTALLIZER, MERCURY};

	public static final Codec<ToolHarvestAbility> CODEC = AbilityCodecs.byId(MEMBERS, ToolHarvestAbility::id);
	public static final StreamCodec<ByteBuf, ToolHarvestAbility> STREAM_CODEC = AbilityCodecs.byIndex(MEMBERS);

	private final String id;

	private ToolHarvestAbility(int index, String id, String translationKey, String[] levelText) {
		super(translationKey, index, levelText, null);
		this.id = id;
	}

	/** The fortune level the luck ability gives at {@code level}. */
	public static int fortune(int level) { return LUCK_LEVELS[level]; }

	/** What the persisted codec writes. */
	public String id() { return this.id; }

	@Override int index() { return this.sortOrder(); }
}
