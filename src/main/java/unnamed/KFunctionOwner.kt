/*
 * Adds no members to KFunctionBase; KMutableProperty.Setter builds on it.
 */
package unnamed

interface KFunctionOwner<out R> : KFunctionBase<R> {

}
