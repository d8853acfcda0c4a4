/*
 * Stand-in for the runtime's marker of a runner (outside code, not part of this project).
 */
package org.ocamljava.runtime.annotations.markers;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a runner, with the modules that it links in the order that it runs them.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EntryPoint {

	/**
	 * Whether the runner is a program of its own.
	 */
	boolean standalone();

	/**
	 * The names of the linked module classes.
	 */
	String[] linkedClasses();
}
