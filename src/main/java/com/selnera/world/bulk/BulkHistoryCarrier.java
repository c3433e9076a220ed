package com.selnera.world.bulk;

import org.jspecify.annotations.Nullable;

/** Holds a bulk history attached to an object. */
public interface BulkHistoryCarrier {
  /**
   * Null while no history is attached.
   */
  @Nullable BulkHistory hbm$bulkHistory();
  void hbm$bulkHistory(BulkHistory history);
}
