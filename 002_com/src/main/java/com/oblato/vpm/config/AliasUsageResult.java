/*
 * Collects rename callbacks and referenced names from package code, then runs every queued
 * callback with one new name through applyRename. Null actions and names are dropped when added,
 * and the name set ignores duplicates and is returned read-only.
 */
package com.oblato.vpm.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public final class AliasUsageResult {
    private final List<Consumer<String>> renameActions = new ArrayList<>();
    private final java.util.Set<String> referencedNames = new java.util.HashSet<>();

    void addRenameAction(Consumer<String> action) {
        if (action != null) {
            renameActions.add(action);
        }
    }

    void addReferencedName(String name) {
        if (name != null) {
            referencedNames.add(name);
        }
    }

    public java.util.Set<String> getReferencedNames() {
        return Collections.unmodifiableSet(referencedNames);
    }

    /** Apply all queued renames to referencing objects. */
    public void applyRename(String newName) {
        if (newName == null) throw new IllegalArgumentException("newName must not be null");
        // Actions run in the order they were queued.
        for (Consumer<String> a : renameActions) a.accept(newName);
    }

}
