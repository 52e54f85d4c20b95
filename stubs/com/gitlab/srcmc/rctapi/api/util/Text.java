// Stand-in for RCT's Text (a literal string).
package com.gitlab.srcmc.rctapi.api.util;

public record Text(String text) {
    public static Text literal(String text) { return new Text(text); }
}
