/*
 * Builds a Matcher from a SourceSpec and a checkSign flag.
 */
package app.match;

import app.spec.SourceSpec;

public interface MatcherFactory<R> {

    Matcher<R> create(SourceSpec msm, boolean checkSign);
}
