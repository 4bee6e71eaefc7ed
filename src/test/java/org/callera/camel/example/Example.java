package org.callera.camel.example;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.function.ToIntFunction;

import org.apache.camel.CamelContext;
import org.apache.camel.Component;
import org.apache.camel.Consumer;
import org.apache.camel.Endpoint;
import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.camel.Producer;
import org.apache.camel.ProducerTemplate;
import org.apache.camel.builder.RouteBuilder;
import org.apache.camel.impl.DefaultCamelContext;
import org.apache.camel.support.DefaultComponent;
import org.apache.camel.support.DefaultEndpoint;
import org.apache.camel.support.DefaultProducer;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The SPI in use. The first part stands in for the runtime that loads a bundle's providers and
 * applies them to the CamelContext that it builds and starts; the second is what a bundle author
 * writes; {@link #main(String[])} joins them, with the system bundle of an OSGi framework
 * launched in-process as the source bundle.
 */
public class Example {

	private static final Logger LOG = LoggerFactory.getLogger(Example.class);

	// The runtime's part

	/**
	 * Builds a CamelContext, applies the providers as the SPI's javadoc says and starts it.
	 */
	public static CamelContext start(Bundle bundle, List<CamelComponentProvider> components,
			List<CamelContextConfigurer> configurers, List<RouteProvider> routes) throws Exception {
		CamelContext context = new DefaultCamelContext();
		for (CamelComponentProvider provider : sorted(components, CamelComponentProvider::getPriority)) {
			String name = provider.getComponentName();
			if (context.hasComponent(name) != null) {
				if (!provider.shouldReplace()) {
					continue;
				}
				context.removeComponent(name);
			}
			context.addComponent(name, provider.getComponent());
		}
		for (CamelContextConfigurer configurer : sorted(configurers, CamelContextConfigurer::getPriority)) {
			if (configurer.appliesTo(bundle)) {
				LOG.info("Applying configurer {}", configurer.getDescription());
				configurer.configure(context, bundle);
			}
		}
		// Camel starts routes without a startupOrder of their own in the order they were added, and
		// stops them in reverse; setting getStartupOrder() on them would clash among the defaults.
		for (RouteProvider provider : sorted(routes, RouteProvider::getStartupOrder)) {
			context.addRoutes(new RouteBuilder() {
				@Override
				public void configure() throws Exception {
					provider.configureRoutes(this);
					if (!provider.isAutoStartup()) {
						getRouteCollection().getRoutes().forEach(route -> route.autoStartup(false));
					}
				}
			});
		}
		context.start();
		return context;
	}

	/**
	 * The way back: stops and removes the provider's routes, found by its route ID.
	 */
	public static boolean removeRoutes(CamelContext context, RouteProvider provider) throws Exception {
		context.getRouteController().stopRoute(provider.getRouteId());
		return context.removeRoute(provider.getRouteId());
	}

	private static <T> List<T> sorted(List<T> providers, ToIntFunction<T> priority) {
		List<T> list = new ArrayList<>(providers);
		list.sort(Comparator.comparingInt(priority));
		return list;
	}

	// The callers' part

	/** Provides the component "shout", which replies with its URI's remainder and the body in capitals. */
	static class ShoutProvider implements CamelComponentProvider {

		final Component component = new DefaultComponent() {
			@Override
			protected Endpoint createEndpoint(String uri, String remaining, Map<String, Object> parameters) {
				return new DefaultEndpoint(uri, this) {
					@Override
					public Producer createProducer() {
						return new DefaultProducer(this) {
							@Override
							public void process(Exchange exchange) {
								String body = exchange.getMessage().getBody(String.class);
								exchange.getMessage().setBody(remaining + " " + body.toUpperCase() + "!");
							}
						};
					}

					@Override
					public Consumer createConsumer(Processor processor) {
						throw new UnsupportedOperationException("shout only sends");
					}
				};
			}
		};

		@Override
		public Component getComponent() {
			return component;
		}

		@Override
		public String getComponentName() {
			return "shout";
		}
	}

	/** Turns on message history. */
	static class HistoryConfigurer implements CamelContextConfigurer {

		@Override
		public void configure(CamelContext context, Bundle srcBundle) {
			context.setMessageHistory(true);
		}
	}

	/** A route from direct:ID that greets the body through the component "shout". */
	static class GreetingRoute implements RouteProvider {

		private final String id;
		private final String greeting;

		GreetingRoute(String id, String greeting) {
			this.id = id;
			this.greeting = greeting;
		}

		@Override
		public void configureRoutes(RouteBuilder builder) {
			builder.from("direct:" + id).routeId(getRouteId()).to("shout:" + greeting);
		}

		@Override
		public String getRouteId() {
			return id;
		}
	}

	static Framework launchFramework() throws BundleException {
		FrameworkFactory factory = ServiceLoader.load(FrameworkFactory.class).findFirst().orElseThrow();
		Framework framework = factory.newFramework(Map.of(Constants.FRAMEWORK_STORAGE, "target/framework",
				Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
		framework.start();
		return framework;
	}

	/**
	 * Sends each argument through the started route and prints the reply, shows which routes run,
	 * then removes the routes by their IDs.
	 */
	public static void main(String[] args) throws Exception {
		Framework framework = launchFramework();
		try {
			RouteProvider greet = new GreetingRoute("example.greet", "hello");
			RouteProvider standby = new GreetingRoute("example.standby", "bye") {
				@Override
				public boolean isAutoStartup() {
					return false;
				}
			};
			List<RouteProvider> routes = List.of(greet, standby);
			try (CamelContext context = start(framework, List.of(new ShoutProvider()),
					List.of(new HistoryConfigurer()), routes)) {
				System.out.println("source bundle: " + framework.getSymbolicName()
						+ ", message history: " + context.isMessageHistory());
				ProducerTemplate template = context.createProducerTemplate();
				for (String arg : args) {
					System.out.println(arg + " -> " + template.requestBody("direct:example.greet", arg, String.class));
				}
				printRoutes(context);
				for (RouteProvider provider : routes) {
					removeRoutes(context, provider);
				}
				printRoutes(context);
			}
		} finally {
			framework.stop();
			framework.waitForStop(10_000);
		}
	}

	private static void printRoutes(CamelContext context) {
		System.out.println("routes: " + context.getRoutes().stream()
				.map(route -> route.getRouteId() + " " + context.getRouteController().getRouteStatus(route.getRouteId()))
				.toList());
	}
}
