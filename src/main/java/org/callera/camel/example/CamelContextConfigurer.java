package org.callera.camel.example;

import org.apache.camel.CamelContext;
import org.osgi.framework.Bundle;

/**
 * SPI for customizing CamelContext configuration before it starts.
 * <p>
 * Implementations of this interface allow bundles to customize their CamelContext
 * in ways not supported by the CamelContext model (e.g., setting flags, registering
 * beans, configuring properties that aren't fields of the CamelContext model).
 * 
 * <h3>Example:</h3>
 * <pre>{@code
 * @Component(service = CamelContextConfigurer.class)
 * public class MyContextConfigurer implements CamelContextConfigurer {
 *     
 *     @Override
 *     public void configure(CamelContext context, Bundle bundle) {
 *         context.setMessageHistory(true);
 *         context.setAllowUseOriginalMessage(true);
 *     }
 *     
 *     @Override
 *     public int getPriority() {
 *         return 100; // higher priority runs later
 *     }
 * }
 * }</pre>
 */
public interface CamelContextConfigurer {
	
	/**
	 * Configures the CamelContext before it starts.
	 * <p>
	 * If the configuration can be expressed through the CamelContext model
	 * (i.e., it's a documented field of the model), it should be added to the
	 * model instead of being applied here.
	 *
	 * @param context  the CamelContext to configure
	 * @param srcBundle  the source bundle, which can be used for resolution
	 * @throws Exception if the configuration fails
	 */
	void configure(CamelContext context, Bundle srcBundle) throws Exception;
	
	/**
	 * Returns the priority for configuration ordering.
	 * <p>
	 * Configurers are applied in ascending priority order. Higher priority
	 * configurers are applied later, allowing them to override settings from
	 * lower priority configurers.
	 * <p>
	 * Default priority is 1000. Use values below 1000 for early configurations
	 * (like auto-discovering components) and above 1000 for late overrides.
	 * 
	 * @return the priority (higher = applied later)
	 */
	default int getPriority() {
		// Configurers run in ascending order, so one returning 1100 runs after those left at this
		// default and can overwrite their settings. Setup that others rely on, such as discovering
		// components, belongs below 1000.
		return 1000;
	}
	
	/**
	 * Indicates whether this configurer applies to the given bundle.
	 * <p>
	 * This allows conditional configuration based on the source bundle.
	 * <p>
	 * Default implementation returns {@code true} (applies to all bundles).
	 * 
	 * @param bundle  the bundle to check
	 * @return true if this configurer should be applied to the specified bundle
	 */
	default boolean appliesTo(Bundle bundle) {
		// True means every bundle's context gets this configurer; override to limit it to selected
		// bundles.
		return true;
	}
	
	/**
	 * Returns an optional description of what this configurer does.
	 * <p>
	 * This is useful for logging and debugging purposes.
	 * 
	 * @return a description of the configuration
	 */
	default String getDescription() {
		// This is the simple name of the runtime class, so an anonymous implementation yields an
		// empty description. Override it when log output must identify the configurer.
		return getClass().getSimpleName();
	}
}
