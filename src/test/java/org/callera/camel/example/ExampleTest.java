/*
 * Launches one OSGi framework for the whole class and passes it to Example.start as the source
 * bundle, then checks how components, configurers and routes are each applied. Every test closes
 * its CamelContext through try-with-resources, while the framework is stopped only once, after all
 * tests.
 */
package org.callera.camel.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.apache.camel.CamelContext;
import org.apache.camel.ServiceStatus;
import org.callera.camel.example.Example.GreetingRoute;
import org.callera.camel.example.Example.ShoutProvider;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;

/** Each SPI job through the example's runtime part, with providers that keep the defaults where they can. */
class ExampleTest {

	/**
	 * This field holds the Framework, which is itself a Bundle, so it can be passed as the source
	 * bundle.
	 */
	static Framework bundle;

	@BeforeAll
	static void launch() throws Exception {
		bundle = Example.launchFramework();
	}

	@AfterAll
	static void stop() throws Exception {
		bundle.stop();
		// This waits up to 10,000 ms for the framework to finish stopping.
		bundle.waitForStop(10_000);
	}

	@Test
	void componentsAreAddedInAscendingPriorityAndTheFirstKeepsItsNameUnlessReplaced() throws Exception {
		ShoutProvider byDefault = new ShoutProvider();
		ShoutProvider early = new ShoutProvider() {
			@Override
			public int getPriority() {
				return 100;
			}
		};
		ShoutProvider replacing = new ShoutProvider() {
			@Override
			public int getPriority() {
				return 2000;
			}

			@Override
			public boolean shouldReplace() {
				return true;
			}
		};
		// The assertion holds only if early, with priority 100, registers "shout" first and
		// byDefault then leaves that name alone.
		try (CamelContext context = Example.start(bundle, List.of(byDefault, early), List.of(), List.of())) {
			assertSame(early.component, context.getComponent("shout"));
		}
		// replacing, with priority 2000, is expected to sort after byDefault, and because
		// shouldReplace returns true it removes the existing component and adds its own.
		try (CamelContext context = Example.start(bundle, List.of(replacing, byDefault), List.of(), List.of())) {
			assertSame(replacing.component, context.getComponent("shout"));
		}
	}

	@Test
	void configurersForTheBundleApplyInAscendingPriorityBeforeStart() throws Exception {
		// These checks run inside start, before context.start(), and confirm that the framework
		// arrives as the source bundle.
		CamelContextConfigurer byDefault = (context, srcBundle) -> {
			assertFalse(context.isStarted());
			assertSame(bundle, srcBundle);
			context.setMessageHistory(true);
		};
		CamelContextConfigurer early = new CamelContextConfigurer() {
			@Override
			public void configure(CamelContext context, Bundle srcBundle) {
				context.setMessageHistory(false);
			}

			@Override
			public int getPriority() {
				return 100;
			}
		};
		CamelContextConfigurer elsewhere = new CamelContextConfigurer() {
			@Override
			public void configure(CamelContext context, Bundle srcBundle) {
				context.setMessageHistory(false);
			}

			@Override
			public int getPriority() {
				return 2000;
			}

			@Override
			public boolean appliesTo(Bundle srcBundle) {
				return srcBundle != bundle;
			}
		};
		// early, at 100, turns history off and elsewhere is skipped because appliesTo returns
		// false for this bundle, so the final true shows byDefault ran after early.
		try (CamelContext context = Example.start(bundle, List.of(), List.of(byDefault, early, elsewhere), List.of())) {
			assertTrue(context.isMessageHistory());
		}
	}

	@Test
	void routesStartInAscendingOrderUnlessNotAutoStartedAndAreRemovedByTheirId() throws Exception {
		RouteProvider one = new GreetingRoute("test.one", "hi");
		RouteProvider two = new GreetingRoute("test.two", "hi");
		RouteProvider first = new GreetingRoute("test.first", "hi") {
			@Override
			public int getStartupOrder() {
				return 900;
			}
		};
		RouteProvider standby = new GreetingRoute("test.standby", "hi") {
			@Override
			public boolean isAutoStartup() {
				return false;
			}
		};
		// The providers are passed out of order, and start sorts a copy by getStartupOrder, so
		// first, at 900, is expected to be added and started before the rest.
		try (CamelContext context = Example.start(bundle, List.of(new ShoutProvider()), List.of(),
				List.of(one, standby, first, two))) {
			List<String> started = context.getCamelContextExtension().getRouteStartupOrder().stream()
					.map(order -> order.getRoute().getRouteId()).toList();
			assertEquals("test.first", started.get(0));
			// Comparing as a set ignores the order of one and two and shows that standby never
			// started.
			assertEquals(Set.of("test.first", "test.one", "test.two"), Set.copyOf(started));
			// standby's routes were marked autoStartup false, so the route is added but stays
			// Stopped.
			assertEquals(ServiceStatus.Stopped, context.getRouteController().getRouteStatus("test.standby"));

			// removeRoutes stops and then removes by route ID, and returns true here even though
			// standby was never started.
			assertTrue(Example.removeRoutes(context, standby));
			assertTrue(Example.removeRoutes(context, one));
			assertNull(context.getRoute("test.standby"));
			assertNull(context.getRoute("test.one"));
			// Of the four routes, test.first and test.two remain.
			assertEquals(2, context.getRoutes().size());
		}
	}
}
