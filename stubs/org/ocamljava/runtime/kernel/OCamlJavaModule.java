/*
 * Stand-in for the runtime's module marker (outside code, not part of this project).
 */
package org.ocamljava.runtime.kernel;

/**
 * Implemented by every compiled module.
 */
public interface OCamlJavaModule {
}
