/*
 * Generic predicate that tests a value against an empty Options marker type.
 */
package app.match;

public interface Matcher<R> {
    boolean matches(R check, Options options);

    interface Options {
    }
}
