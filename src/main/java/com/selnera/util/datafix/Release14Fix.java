/*
 * Bundles eleven smaller fixes, each built on this fix's output schema, into one rule that runs
 * them in the listed order.
 */
package com.selnera.util.datafix;

import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;

import java.util.stream.Stream;

final class Release14Fix extends DataFix {
	Release14Fix(Schema schema) {
		super(schema, false);
	}

	@Override
	protected TypeRewriteRule makeRule() {
		Schema schema = getOutputSchema();
		// seq passes each step the data left by the step before it, so reordering this list
		// changes what the later fixes see.
		return TypeRewriteRule.seq(Stream.of(
			new MultiblockCellLayoutFix(schema),
			new BlockStatePropertyFix(schema),
			new FallingMultiblockCellFix(schema),
			new ProjectileStateFix(schema),
			new GrenadeTimerFix(schema),
			new BulletDamageFix(schema),
			new AntiBallisticVelocityFix(schema),
			new BlastDoorLatchFix(schema),
			new ExplosionClockFix(schema),
			new StructureCellLayoutFix(schema),
			new UnpinnedLockFix(schema)
		).map(DataFix::getRule).toList());
	}
}
