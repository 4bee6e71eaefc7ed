/**
 * Stand-in for the demo model module of the larger program, which is not served. It is empty and
 * lets the main compile resolve {@code requires static org.eclipse.fennec.demo.model}; it is never
 * packaged nor needed at run time.
 */
module org.eclipse.fennec.demo.model {
}
