/**
 * Open module, so every package allows deep reflection; it exports only the example package, and
 * each requirement is static, so it is needed at compile time but optional at run time.
 */
open module org.apache.camel {
	exports org.callera.camel.example;
	
	requires static camel.core.osgi;
	requires static org.slf4j;
	requires static org.eclipse.emf.common;
	requires static org.eclipse.emf.ecore;
	requires static org.eclipse.fennec.demo.model;
	// Transitive makes these modules readable by any module that reads this one.
	requires transitive static org.osgi.framework;
	requires static org.osgi.service.condition;
	requires transitive static camel.core.model;
	requires transitive static camel.api;
}
