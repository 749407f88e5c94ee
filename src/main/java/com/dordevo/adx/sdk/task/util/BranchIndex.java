package com.dordevo.adx.sdk.task.util;

/**
 * The branches of a task, run one after another.
 */
public enum BranchIndex {
    INDEX_ONE, INDEX_TWO, INDEX_THREE
}
