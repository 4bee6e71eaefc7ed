package org.callera.camel.example;

import org.apache.camel.Component;

/**
 * SPI for providing Camel components to be registered with a CamelContext.
 * 
 * <h3>Example:</h3>
 * <pre>{@code
 * @Component(service = CamelComponentProvider.class)
 * public class MyComponentProvider implements CamelComponentProvider {
 *     
 *     @Override
 *     public String getComponentName() {
 *         return "my-custom-component";
 *     }
 *     
 *     @Override
 *     public Component getComponent() {
 *         MyCustomComponent component = new MyCustomComponent();
 *         // Configure if needed
 *         return component;
 *     }
 *     
 *     @Override
 *     public int getPriority() {
 *         return 100; // optional: higher priority components are added last
 *     }
 * }
 * }</pre>
 */
public interface CamelComponentProvider {
	
	/**
	 * Returns the component to be registered with the CamelContext.
	 * <p>
	 * The component should be fully configured before returning it from
	 * this method.
	 * 
	 * @return the Camel component
	 */
	Component getComponent();
	
	/**
	 * Returns the name with which the component should be registered in CamelContext.
	 * <p>
	 * This name will be used in Camel endpoint URIs to reference the component.
	 * For example, if the name is "order", endpoints would be created like:
	 * {@code order:ProcessOrder:client123}
	 * 
	 * @return the component name (e.g., "order", "timer", "http")
	 */
	String getComponentName();
	
	/**
	 * Returns the priority for component registration ordering.
	 * <p>
	 * Components are added to the CamelContext in ascending priority order.
	 * Higher priority components are added later, which matters when:
	 * <ul>
	 * <li>A component depends on another being available</li>
	 * <li>Components override each other's names (last wins)</li>
	 * </ul>
	 * <p>
	 * Default priority is 1000, allowing for flexible ordering.
	 * 
	 * @return the priority (higher = added later)
	 */
	default int getPriority() {
		// This default sits in the middle so providers can sort before or after it. Components are
		// added in ascending order, so one returning 100 is added before any left at 1000. The
		// contract here defines no order between equal priorities.
		return 1000;
	}
	
	/**
	 * Indicates whether this provider should replace an existing component with the same name.
	 * <p>
	 * If {@code true} and another provider has already registered a component with the
	 * same name, this component will replace it. If {@code false} (default), the first
	 * registered component with that name wins.
	 * 
	 * @return true if this component should replace existing ones with the same name
	 */
	default boolean shouldReplace() {
		// False keeps whichever component took the name first. To take over an existing name, a
		// provider must return true; a higher priority alone does not replace it.
		return false;
	}
}
