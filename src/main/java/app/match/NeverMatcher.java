/*
 * Supplies a matcher that rejects every input, kept as one shared instance, and a factory whose
 * create ignores its arguments and hands back that instance.
 */
package app.match;

import app.spec.SourceSpec;

public class NeverMatcher<R> implements Matcher<R> {

    public static final NeverMatcher<?> INSTANCE = new NeverMatcher();

    public static final MatcherFactory<?> FACTORY = new NeverMatcherFactory();

    public static <R> MatcherFactory<R> factory() {
        // One shared stateless factory serves every type argument through this unchecked cast.
        return (MatcherFactory<R>) FACTORY;
    }

    @Override
    public boolean matches(Object check, Options options) {
        return false;
    }

    public static class NeverMatcherFactory<R> implements MatcherFactory<R> {

        @Override
        public Matcher<R> create(SourceSpec msm, boolean checkSign) {
            return (Matcher<R>) NeverMatcher.INSTANCE;
        }
    }

}
