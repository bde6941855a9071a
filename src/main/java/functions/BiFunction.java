package functions;

/**
 * BiFunction is an interface that represents a function accepting two arguments and producing a result.
 *
 * @param <Argument1>, Defines the first argument
 * @param <Argument2>, Defines the second argument
 * @param <Result> Defines the returning object
 */
@FunctionalInterface
public interface BiFunction<Argument1, Argument2, Result> {

    /**
     * Entry method that get an Argument1 and an Argument2 as parameter
     * @param argument1 first argument
     * @param argument2 second argument
     * @return the result
     */
    Result apply(Argument1 argument1, Argument2 argument2);
}
