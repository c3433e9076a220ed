/*
 * Registers a rule over every chunk that replaces its remainder with the same value, so chunk data
 * passes through this schema step unchanged.
 */
package com.selnera.util.datafix;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;

final class FalloutJournalIntroductionFix extends DataFix {
	FalloutJournalIntroductionFix(Schema output) {
		super(output, false);
	}

	@Override
	protected TypeRewriteRule makeRule() {
		return fixTypeEverywhereTyped("FalloutJournalIntroductionFix", getInputSchema().getType(HbmDataFixers.CHUNK), chunk -> chunk.update(DSL.remainderFinder(), remainder -> remainder));
	}
}
