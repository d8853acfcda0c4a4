/*
 * Build-time tool, not part of the runtime: writes the stand-ins of the modules that the runner
 * links and that the project does not hold.
 */
package standins;

import java.io.IOException;
import java.io.Writer;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

import org.ocamljava.runtime.annotations.markers.EntryPoint;

/**
 * For each class in a runner's @EntryPoint(linkedClasses=...) that neither the sources nor the
 * classpath hold, writes a module whose entry() gives GLOBALS an empty block.
 */
@SupportedAnnotationTypes("org.ocamljava.runtime.annotations.markers.EntryPoint")
public final class LinkedModules extends AbstractProcessor {

	private static final String STAND_IN = """
			/*
			 * Stand-in written at build time for a module that the runner links: the project does
			 * not hold its code.
			 */
			package %1$s;

			import org.ocamljava.runtime.annotations.markers.CompiledModule;
			import org.ocamljava.runtime.kernel.AbstractNativeRunner;
			import org.ocamljava.runtime.kernel.Fail;
			import org.ocamljava.runtime.kernel.Fatal;
			import org.ocamljava.runtime.kernel.OCamlJavaModule;
			import org.ocamljava.runtime.values.Value;

			@CompiledModule
			public final class %2$s implements OCamlJavaModule {

				/**
				 * The global data.
				 */
				public static Value GLOBALS = null;

				/**
				 * The module entry point: GLOBALS is an empty block.
				 *
				 * @return unit.
				 */
				public static Value entry() throws Fail.Exception, Fatal.Exception {
					GLOBALS = AbstractNativeRunner.createGlobal("%2$s", 0);
					return Value.ZERO;
				}
			}
			""";

	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.latestSupported();
	}

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment round) {
		for (final Element runner : round.getElementsAnnotatedWith(EntryPoint.class)) {
			for (final String name : runner.getAnnotation(EntryPoint.class).linkedClasses()) {
				if (this.processingEnv.getElementUtils().getTypeElement(name) == null) {
					write(name);
				}
			}
		}
		return true;
	}

	private void write(final String name) {
		final int dot = name.lastIndexOf('.');
		try (Writer out = this.processingEnv.getFiler().createSourceFile(name).openWriter()) {
			out.write(String.format(STAND_IN, name.substring(0, dot), name.substring(dot + 1)));
		} catch (final IOException error) {
			this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, "cannot write " + name + ": " + error);
		}
	}
}
