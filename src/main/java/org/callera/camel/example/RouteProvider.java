package org.callera.camel.example;

import org.apache.camel.builder.RouteBuilder;

/**
 * SPI for providing Camel routes to be added to a CamelContext.
 * <p>
 * Implementations of this interface allow bundles to contribute routes to
 * managed CamelContexts using dynamic OSGi services. This enables runtime-managed
 * CamelContext with pluggable route definitions from different bundles.
 * 
 * <h3>Example DSL-based route:</h3>
 * <pre>{@code
 * @Component(service = RouteProvider.class)
 * public class MyRouteProvider implements RouteProvider {
 *     
 *     @Override
 *     public void configureRoutes(RouteBuilder builder) {
 *         builder.from("timer:hello?period=1000")
 *                .to("log:hello");
 *     }
 *     
 *     @Override
 *     public String getRouteId() {
 *         return "myBundle.helloRoute";
 *     }
 * }
 * }</pre>
 * 
 * <h3>Example YAML-based route:</h3>
 * <pre>{@code
 * @Component(service = RouteProvider.class)
 * public class YamlRouteProvider implements RouteProvider {
 *     
 *     @Override
 *     public void configureRoutes(RouteBuilder builder) throws Exception {
 *         // Load YAML routes
 *         Reader reader = new InputStreamReader(
 *             getClass().getResourceAsStream("/routes/my-routes.yaml")
 *         );
 *         // Parse and add YAML routes to builder
 *     }
 *     
 *     @Override
 *     public String getRouteId() {
 *         return "myBundle.yamlRoutes";
 *     }
 * }
 * }</pre>
 * 
 * <h3>Example programmatic route:</h3>
 * <pre>{@code
 * @Component(service = RouteProvider.class)
 * public class ProgrammaticRouteProvider implements RouteProvider {
 *     
 *     @Override
 *     public void configureRoutes(RouteBuilder builder) {
 *         // Build route programmatically
 *         ModelCamelContext context = (ModelCamelContext) builder.getContext();
 *         RouteDefinition route = new RouteDefinition();
 *         route.setId("myBundle.programmaticRoute");
 *         // Configure route...
 *         context.addRouteDefinition(route);
 *     }
 *     
 *     @Override
 *     public String getRouteId() {
 *         return "myBundle.programmaticRoute";
 *     }
 * }
 * }</pre>
 * 
 * <h3>Shutdown behavior:</h3>
 * <p>
 * Routes configured by a RouteProvider should have their routeId set to the value
 * returned from the {@link #getRouteId()} method, so the respective routes can be
 * identified and removed from the CamelContext(s).
 */
public interface RouteProvider {
	
	/**
	 * Configures routes using the provided RouteBuilder.
	 * <p>
	 * <b>Important:</b> The route must have its routeId set to the value returned
	 * by {@link #getRouteId()} for proper lifecycle management.
	 * 
	 * @param builder  the route builder to add routes to
	 * @throws Exception if the route configuration fails
	 */
	void configureRoutes(RouteBuilder builder) throws Exception;
	
	/**
	 * Returns the unique route ID for this route provider's routes.
	 * <p>
	 * The route configured in {@link #configureRoutes(RouteBuilder)}
	 * must have this same route ID set.
	 * <p>
	 * For consistency, route IDs should follow the pattern BUNDLEID.routename
	 * to avoid conflicts.
	 * 
	 * @return the unique route ID for this provider's routes
	 */
	String getRouteId();
	
	/**
	 * Returns the priority for route startup ordering.
	 * <p>
	 * If multiple providers must be started / shutdown in a specific order,
	 * a priority can be assigned using this method. Lower values are started
	 * first.
	 * <p>
	 * Default startup order is 1000.
	 * 
	 * @return the startup order (lower = started first)
	 */
	default int getStartupOrder() {
		// Lower values start first, and the same ordering is meant for shutdown. All providers
		// left at 1000 share one position with no defined order among them. A provider whose
		// routes depend on another's must therefore return a distinct value, such as 900 to start
		// ahead of the defaults or 1100 to start after them.
		return 1000;
	}
	
	/**
	 * Indicates whether this route should be started automatically.
	 * <p>
	 * If this method returns {@code false}, the route will still be a part
	 * of the CamelContext but will not get started automatically. In this case,
	 * the application could do that at a suitable point in time.
	 * <p>
	 * Default implementation returns {@code true} (route starts automatically).
	 * 
	 * @return true if the route should be started automatically
	 */
	default boolean isAutoStartup() {
		// False only skips the automatic start. The route is still added under the ID from
		// getRouteId, so it can be started later and can still be found and removed by that ID. A
		// route whose ID differs from getRouteId cannot be matched, whichever value this returns.
		return true;
	}
}
