/*
 * Stand-in for the runtime's marker of a compiled module (outside code, not part of this project).
 */
package org.ocamljava.runtime.annotations.markers;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a class compiled from an OCaml module.
 */
@Target(ElementType.TYPE)
public @interface CompiledModule {
}
