/*
 * Finds the directory holding the compiled classes and reads its OSGi manifest and
 * module-info.class. It checks that the manifest exports exactly one package, at version 1.0.0,
 * and that the module descriptor, named org.apache.camel, exports that same package and no other.
 */
package org.callera.camel.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.lang.module.ModuleDescriptor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.jar.Manifest;
import java.util.stream.Collectors;

import org.eclipse.osgi.util.ManifestElement;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Constants;

class BundleTest {

	@Test
	void manifestExportsPackageAtItsVersionAndModuleExportsIt() throws Exception {
		// The code source location becomes a Path, so the file resolves below only work when the
		// classes sit in a directory rather than a jar.
		Path classes = Path.of(RouteProvider.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		try (InputStream manifest = Files.newInputStream(classes.resolve("META-INF/MANIFEST.MF"));
				InputStream module = Files.newInputStream(classes.resolve("module-info.class"))) {
			// parseHeader splits the Export-Package value at its commas into one element per
			// package, so a second exported package would fail the length check.
			ManifestElement[] exports = ManifestElement.parseHeader(Constants.EXPORT_PACKAGE,
					new Manifest(manifest).getMainAttributes().getValue(Constants.EXPORT_PACKAGE));
			assertEquals(1, exports.length);
			assertEquals("org.callera.camel.example", exports[0].getValue());
			assertEquals("1.0.0", exports[0].getAttribute(Constants.VERSION_ATTRIBUTE));

			ModuleDescriptor descriptor = ModuleDescriptor.read(module);
			assertEquals("org.apache.camel", descriptor.name());
			assertEquals(Set.of("org.callera.camel.example"),
					descriptor.exports().stream().map(ModuleDescriptor.Exports::source).collect(Collectors.toSet()));
		}
	}
}
