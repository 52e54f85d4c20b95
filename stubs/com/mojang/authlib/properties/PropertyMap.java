// Stand-in for authlib's PropertyMap.
package com.mojang.authlib.properties;
import java.util.*;
public class PropertyMap {
    private final Map<String, List<Property>> map = new HashMap<>();
    /**
     * Keeps duplicate pairs; authlib's set-backed multimap returns false for them instead.
     */
    public boolean put(String key, Property value) { return map.computeIfAbsent(key, k -> new ArrayList<>()).add(value); }
    public Collection<Property> get(String key) { return map.getOrDefault(key, List.of()); }
}
