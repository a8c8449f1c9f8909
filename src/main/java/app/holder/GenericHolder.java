/*
 * Declares a generic holder interface extending BaseHolder with type T.
 */
package app.holder;

import base.BaseHolder;

public interface GenericHolder<T> extends BaseHolder<T> {

}
