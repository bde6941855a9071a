package app.types

/**
 * Returns given type cast to [FlexibleType]; fails if it is not one.
 */
public fun KotlinType.asFlexibleType(): FlexibleType = unwrap() as FlexibleType

/**
 * Returns true if given type is an instance of [FlexibleType], false otherwise.
 */
public val KotlinType.isFlexible: Boolean
    get() = unwrap() is FlexibleType

/**
 * Returns lower bound if given type is a [FlexibleType] instance.
 * Returns itself otherwise.
 */
public fun KotlinType.lowerIfFlexible(): SimpleType = when (val type = unwrap()) {
    is FlexibleType -> type.getLowerBound()
    is SimpleType -> type
}

/**
 * Returns upper bound if given type is a [FlexibleType] instance.
 * Returns itself otherwise.
 */
public fun KotlinType.upperIfFlexible(): SimpleType = when (val type = unwrap()) {
    is FlexibleType -> type.getUpperBound()
    is SimpleType -> type
}
