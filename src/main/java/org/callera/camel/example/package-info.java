/**
 * Marks the package for OSGi bundle export with its declared semantic version.
 */
@Export
@Version("1.0.0")
package org.callera.camel.example;

import org.osgi.annotation.bundle.Export;
import org.osgi.annotation.versioning.Version;
