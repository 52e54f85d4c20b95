// Stand-in for RCT's TrainerBag: item ids with counts.
package com.gitlab.srcmc.rctapi.api.trainer;

import java.util.LinkedHashMap;
import java.util.Map;

public class TrainerBag {
    private final Map<String, Integer> items = new LinkedHashMap<>();
    public TrainerBag add(String itemId, int count) { items.merge(itemId, count, Integer::sum); return this; }
}
