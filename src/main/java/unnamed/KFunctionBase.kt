/*
 * Function-flavoured KCallable; it adds no members of its own.
 */
package unnamed

interface KFunctionBase<out R> : KCallable<R> {

}
