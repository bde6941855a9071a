/*
 * Lets a simple type forward its member scope, arguments, constructor, attributes and nullability
 * to a delegate that the subclass supplies. Refinement refines the delegate and then rebuilds the
 * wrapper through replaceDelegate, so the subclass's wrapper survives refinement.
 */
package app.types

import app.refinement.KotlinTypeRefiner
import app.scopes.MemberScope

/**
 * Simple type that forwards its members to a delegate simple type.
 */
abstract class DelegatingSimpleType : SimpleType() {
    protected abstract fun getDelegate(): SimpleType

    override fun getMemberScope(): MemberScope = getDelegate().getMemberScope()

    override fun getArguments(): List<TypeProjection> = getDelegate().getArguments()

    override fun getConstructor(): TypeConstructor = getDelegate().getConstructor()

    override fun getAttributes(): TypeAttributes = getDelegate().getAttributes()

    override fun isMarkedNullable(): Boolean = getDelegate().isMarkedNullable()

    override fun refineUnwrapped(kotlinTypeRefiner: KotlinTypeRefiner): UnwrappedType = refine(kotlinTypeRefiner)

    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): SimpleType {
        // The cast throws ClassCastException if the refiner returns a type that is not simple.
        val delegate = kotlinTypeRefiner.refineType(getDelegate()) as SimpleType
        return replaceDelegate(delegate)
    }

    abstract fun replaceDelegate(delegate: SimpleType): DelegatingSimpleType
}
