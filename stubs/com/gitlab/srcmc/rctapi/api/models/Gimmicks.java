// Stand-in for RCT's Gimmicks (tera type, dynamax, z-move).
package com.gitlab.srcmc.rctapi.api.models;

public record Gimmicks(String teraType, boolean dynamax, boolean zMove) {
}
