// Stand-in for RCT's Trainer type.
package com.gitlab.srcmc.rctapi.api.trainer;

public interface Trainer {
}
